package com.evderix.jcoplus.base.mvp;

/**
 * Common type of the MVP presenter interfaces; each declares the requests its view can make.
 */
public interface IBasePresenter {
}
