package com.evderix.jcoplus.base.mvp;

public interface IBaseModel {
}
