package com.evderix.jcoplus.base.mvp;

/**
 * Common type of the MVP model interfaces; each declares the platform calls of its area as rx
 * Observables.
 */
public interface IBaseModel {
}
