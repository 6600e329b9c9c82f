// Stands in for the Danale SDK class DevSharePermission.
package com.danale.sdk.sharepermission;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One permission of a shared device. type 2 marks one that is always granted and can't be
 * changed, status 1 granted and 0 not; updateTime is when it was set, or for record watching the
 * time from which the records may be watched.
 */
public class DevSharePermission {
    /** Type of a permission the owner may grant or take back. */
    public static final int TYPE_OPTIONAL = 1;
    /** Type of a permission every share has. */
    public static final int TYPE_FIXED = 2;

    private int permissionValue;
    private int type;
    private int status;
    private long updateTime;

    public DevSharePermission(SharePermission permission, int type, int status) {
        this.permissionValue = permission.getValue();
        this.type = type;
        this.status = status;
    }

    public int getPermissionValue() {
        return permissionValue;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isGiven() {
        return status == 1;
    }

    /** A copy the caller may change without touching this one. */
    public DevSharePermission getNewObj() {
        DevSharePermission copy = new DevSharePermission(SharePermission.getSharePermission(permissionValue), type, status);
        copy.updateTime = updateTime;
        return copy;
    }

    public static String convertToJsonStr(List<DevSharePermission> permissions) {
        return new Gson().toJson(permissions);
    }

    public static List<DevSharePermission> parseJsonStr(String json) {
        return new Gson().fromJson(json, new TypeToken<List<DevSharePermission>>() {
        }.getType());
    }

    /** Two entries are the same permission when their values match, whatever their state. */
    @Override
    public boolean equals(Object o) {
        return o instanceof DevSharePermission && ((DevSharePermission) o).permissionValue == permissionValue;
    }

    @Override
    public int hashCode() {
        return permissionValue;
    }
}
