package com.evderix.jcoplus.base.mvp;

/**
 * Common type of the MVP view interfaces. The screens that implement them (BaseActivity,
 * BaseFragment and their subclasses) bring the loading and error helpers; each view interface
 * adds the callbacks of its own presenter.
 */
public interface IBaseView {
}
