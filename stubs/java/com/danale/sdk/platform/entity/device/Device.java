// Stands in for the Danale SDK class Device.
package com.danale.sdk.platform.entity.device;

import com.danale.sdk.device.bean.CmdDeviceInfo;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.platform.constant.device.Feature;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.sharepermission.DevSharePermission;

import java.util.List;

/**
 * A device as the platform lists it to the logged-in user: its own (MINE) or shared with it
 * (SHARE_WITH_ME, then with the permissions its owner gave). Plain fields: the app keeps lists of
 * these as JSON.
 */
public class Device {
    private String deviceId;
    private String alias;
    private String ownerAccount;
    private String ownerAlias;
    private GetType getType;
    private OnlineType onlineType;
    private DeviceType deviceType;
    private List<ProductType> productTypes;
    private List<Feature> features;
    private int channelNum = 1;
    private List<DevSharePermission> sharePermissions;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** The name the SDK's local device table keeps for the device: its alias. */
    public String getLikename() {
        return alias;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public String getOwnerAlias() {
        return ownerAlias;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public GetType getGetType() {
        return getType;
    }

    public void setGetType(GetType getType) {
        this.getType = getType;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    /** For a device shared with the user: what its owner lets the user do. */
    public List<DevSharePermission> getSharePermissions() {
        return sharePermissions;
    }

    public void setSharePermissions(List<DevSharePermission> sharePermissions) {
        this.sharePermissions = sharePermissions;
    }

    /** Where device commands for this device go. */
    public CmdDeviceInfo getCmdDeviceInfo() {
        CmdDeviceInfo info = new CmdDeviceInfo(deviceId);
        if (deviceType != null) {
            info.setDevice_type(deviceType);
        }
        return info;
    }
}
