/*
 * Passes message text or an int message id straight to ToastUtils.show.
 */
package com.evderix.jcoplus.util;

import com.hjq.toast.ToastUtils;

/**
 * Toast 工具类
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }

    public static void show(int msg) {
        ToastUtils.show(msg);
    }

}
