package com.evderix.jcoplus.util;

import java.util.List;

/**
 * 权限申请处理功能监听器
 *
 */

public interface OnPermissionCallbackListener {
    /** 允许授权 */
    void onGranted();
    /** 拒绝授权 */
    void onDenied(List<String> deniedpermisstionList);
}
