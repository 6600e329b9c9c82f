// Stands in for the Danale cloud platform (the server behind the SDK's services): one in-process store.
package com.danale.sdk.platform;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.platform.constant.device.Feature;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.constant.v3.message.ShareActionType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.entity.v5.PushPlatformInfo;
import com.danale.sdk.platform.message.system.SdkBaseSysMsg;
import com.danale.sdk.platform.message.system.SdkShareSysMsg;
import com.danale.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.danale.sdk.platform.message.system.SdkSysMsgType;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.SharePermission;
import com.danale.sdk.throwable.PlatformApiError;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds what the platform's server holds: accounts, the verification codes it sent, the session,
 * devices and their owners, shares, alarm and system messages, push tokens. The SDK's services
 * act on it; nothing changes but through them (or through the test entries below).
 *
 * From tests: {@link #reset()} empties it; {@link #lastVerifyCode(String)} reads the code last
 * "sent" to an account (its SMS or mail box); {@code get().addAccount(name, password)} and
 * {@code get().addDevice(owner, deviceId)} put an account or an owned device in directly;
 * {@link #addAlarmMessage(String, PushMsgType, long)} records an alarm as the device's camera
 * raises it; {@link #reportedPushInfos(String)} reads back the push channels an account reported.
 * Sharing is immediate: the device shows in the receiver's list at once, and the receiver gets a
 * share notice (system message); refusing that notice drops the share.
 */
public class PlatformStore {
    /** Version of the user agreement the platform currently asks users to accept. */
    public static final String AGREEMENT_VERSION = "1";

    private static PlatformStore instance = new PlatformStore();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, DeviceRecord> devices = new LinkedHashMap<>();
    private final Map<String, List<PushMsg>> alarms = new HashMap<>();
    private final Map<String, List<SdkBaseSysMsg>> sysMsgs = new HashMap<>();
    private final Map<String, List<PushPlatformInfo>> pushTokens = new HashMap<>();
    private String currentUser;

    public static synchronized PlatformStore get() {
        return instance;
    }

    /** Forgets everything: no accounts, devices, messages, no one logged in. */
    public static synchronized void reset() {
        instance = new PlatformStore();
    }

    /** The verification code last sent to this account, or null. */
    public static String lastVerifyCode(String userName) {
        synchronized (get()) {
            return get().verifyCodes.get(userName);
        }
    }

    static class Account {
        String userId;
        String userName;
        String password;
        String alias;
        String photoUrl;
        String acceptedAgreement;
    }

    static class DeviceRecord {
        String deviceId;
        String owner;
        String alias;
        /** user name to what that user was granted, in the order the shares were made */
        final Map<String, List<DevSharePermission>> shares = new LinkedHashMap<>();
        /** user name to the time up to which that user has read the device's alarms */
        final Map<String, Long> readTimes = new HashMap<>();
    }

    // ---------------------------------------------------------------- accounts and session

    public synchronized void addAccount(String userName, String password) {
        Account account = new Account();
        account.userId = String.valueOf(100000 + accounts.size() + 1);
        account.userName = userName;
        account.password = password;
        accounts.put(userName, account);
    }

    public synchronized boolean hasAccount(String userName) {
        return accounts.containsKey(userName);
    }

    /** Sends (stores) a new code for registering userName, which must be free. */
    public synchronized String sendRegisterCode(String userName) throws PlatformApiError {
        if (accounts.containsKey(userName)) {
            throw new PlatformApiError(PlatformApiError.ACCOUNT_EXISTS, "account already registered");
        }
        return newCode(userName);
    }

    /** Sends (stores) a new code for resetting the password of userName, which must exist. */
    public synchronized String sendResetCode(String userName) throws PlatformApiError {
        account(userName);
        return newCode(userName);
    }

    private String newCode(String userName) {
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(userName, code);
        return code;
    }

    public synchronized void checkVerifyCode(String userName, String code) throws PlatformApiError {
        String sent = verifyCodes.get(userName);
        if (sent == null || !sent.equals(code)) {
            throw new PlatformApiError(PlatformApiError.WRONG_VERIFY_CODE, "wrong verification code");
        }
    }

    public synchronized void register(String userName, String password, String code) throws PlatformApiError {
        checkVerifyCode(userName, code);
        if (accounts.containsKey(userName)) {
            throw new PlatformApiError(PlatformApiError.ACCOUNT_EXISTS, "account already registered");
        }
        verifyCodes.remove(userName);
        addAccount(userName, password);
    }

    public synchronized void resetPassword(String userName, String password, String code) throws PlatformApiError {
        checkVerifyCode(userName, code);
        Account account = account(userName);
        verifyCodes.remove(userName);
        account.password = password;
    }

    public synchronized void login(String userName, String password) throws PlatformApiError {
        Account account = account(userName);
        if (!account.password.equals(password)) {
            throw new PlatformApiError(PlatformApiError.WRONG_PASSWORD, "wrong password");
        }
        currentUser = userName;
    }

    public synchronized void logout() {
        currentUser = null;
    }

    /** The logged-in user's name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized void changePassword(String password) throws PlatformApiError {
        me().password = password;
    }

    public synchronized void setAlias(String alias) throws PlatformApiError {
        me().alias = alias;
    }

    public synchronized void setPhotoUrl(String photoUrl) throws PlatformApiError {
        me().photoUrl = photoUrl;
    }

    /** An account (by name or user id): {userName, alias, photoUrl, userId}. */
    public synchronized String[] userInfo(String user) throws PlatformApiError {
        Account account = account(user);
        return new String[]{account.userName, account.alias, account.photoUrl, account.userId};
    }

    public synchronized boolean hasAcceptedAgreement() throws PlatformApiError {
        return AGREEMENT_VERSION.equals(me().acceptedAgreement);
    }

    public synchronized void acceptAgreement(String version, boolean accept) throws PlatformApiError {
        me().acceptedAgreement = accept ? version : null;
    }

    /** The account of this name, or of this user id. */
    private Account account(String userName) throws PlatformApiError {
        Account account = userName == null ? null : accounts.get(userName);
        if (account == null && userName != null) {
            for (Account each : accounts.values()) {
                if (userName.equals(each.userId)) {
                    account = each;
                }
            }
        }
        if (account == null) {
            throw new PlatformApiError(PlatformApiError.USER_NOT_EXIST, "user does not exist");
        }
        return account;
    }

    public synchronized void checkLoggedIn() throws PlatformApiError {
        me();
    }

    private Account me() throws PlatformApiError {
        if (currentUser == null) {
            throw new PlatformApiError(PlatformApiError.NOT_LOGGED_IN, "not logged in");
        }
        return account(currentUser);
    }

    // ---------------------------------------------------------------- devices

    /** Puts a device owned by owner in directly (as if owner had added it). */
    public synchronized void addDevice(String owner, String deviceId) {
        DeviceRecord record = new DeviceRecord();
        record.deviceId = deviceId;
        record.owner = owner;
        StandInCamera camera = StandInCameras.get(deviceId);
        record.alias = camera != null ? camera.getName() : deviceId;
        devices.put(deviceId, record);
    }

    /** Adds a camera the platform knows to the logged-in user's devices. */
    public synchronized void addDeviceForMe(String deviceId, String alias) throws PlatformApiError {
        String me = me().userName;
        if (StandInCameras.get(deviceId) == null) {
            throw new PlatformApiError(PlatformApiError.DEVICE_NOT_EXIST, "device does not exist");
        }
        DeviceRecord record = devices.get(deviceId);
        if (record != null && !record.owner.equals(me)) {
            throw new PlatformApiError(PlatformApiError.DEVICE_ADDED_BY_OTHER, "device added by another user");
        }
        if (record == null) {
            addDevice(me, deviceId);
            record = devices.get(deviceId);
        }
        if (alias != null && alias.length() > 0) {
            record.alias = alias;
        }
    }

    /** The owner removes a device (with its shares); a user it was shared with drops the share. */
    public synchronized void deleteDevice(String deviceId) throws PlatformApiError {
        String me = me().userName;
        DeviceRecord record = devices.get(deviceId);
        if (record == null) {
            throw new PlatformApiError(PlatformApiError.DEVICE_NOT_EXIST, "device does not exist");
        }
        if (record.owner.equals(me)) {
            devices.remove(deviceId);
            alarms.remove(deviceId);
        } else if (record.shares.remove(me) == null) {
            throw new PlatformApiError(PlatformApiError.NOT_DEVICE_OWNER, "not your device");
        }
    }

    public synchronized void setDeviceAlias(String deviceId, String alias) throws PlatformApiError {
        owned(deviceId).alias = alias;
    }

    /** Owner's account name of a device the platform holds, or null. */
    public synchronized String ownerOf(String deviceId) {
        DeviceRecord record = devices.get(deviceId);
        return record == null ? null : record.owner;
    }

    /** Whether the platform knows a camera of this id. */
    public boolean deviceExists(String deviceId) {
        return StandInCameras.get(deviceId) != null;
    }

    /** The logged-in user's own devices, then those shared with them. */
    public synchronized List<Device> myDevices() throws PlatformApiError {
        String me = me().userName;
        List<Device> mine = new ArrayList<>();
        List<Device> shared = new ArrayList<>();
        for (DeviceRecord record : devices.values()) {
            if (record.owner.equals(me)) {
                mine.add(toDevice(record, me));
            } else if (record.shares.containsKey(me)) {
                shared.add(toDevice(record, me));
            }
        }
        mine.addAll(shared);
        return mine;
    }

    /** The device as the logged-in user sees it, or null when it is neither theirs nor shared. */
    public synchronized Device findDevice(String deviceId) {
        DeviceRecord record = devices.get(deviceId);
        if (record == null || currentUser == null
                || !(record.owner.equals(currentUser) || record.shares.containsKey(currentUser))) {
            return null;
        }
        return toDevice(record, currentUser);
    }

    public OnlineType onlineType(String deviceId) {
        StandInCamera camera = StandInCameras.get(deviceId);
        return camera != null && camera.isOnline() ? OnlineType.ONLINE : OnlineType.OFFLINE;
    }

    public static ProductType productType(DeviceType type) {
        if (type == null) {
            return ProductType.IPC;
        }
        switch (type) {
            case RING:
                return ProductType.DOORBELL;
            case NVR:
            case NVR_SPLIT:
            case NVR_NO_MIX_MULTI_CHANNEL:
            case NVR_NO_MIX_NO_MULTI_CHANNEL:
                return ProductType.NVR;
            case DVR:
            case DVR_SPLIT:
            case DVR_NO_MIX_MULTI_CHANNEL:
            case DVR_NO_MIX_NO_MULTI_CHANNEL:
                return ProductType.DVR;
            default:
                return ProductType.IPC;
        }
    }

    private Device toDevice(DeviceRecord record, String viewer) {
        Device device = new Device();
        device.setDeviceId(record.deviceId);
        device.setAlias(record.alias);
        device.setOwnerAccount(record.owner);
        Account owner = accounts.get(record.owner);
        device.setOwnerAlias(owner != null && owner.alias != null ? owner.alias : record.owner);
        StandInCamera camera = StandInCameras.get(record.deviceId);
        DeviceType type = camera != null ? camera.getType() : DeviceType.IPC;
        device.setDeviceType(type);
        device.setProductTypes(new ArrayList<>(Collections.singletonList(productType(type))));
        List<Feature> features = new ArrayList<>();
        if (camera != null && camera.hasPtz()) {
            features.add(Feature.SUPPORT_PTZ_L_R_U_D);
            features.add(Feature.PSP);
        }
        device.setFeatures(features);
        device.setChannelNum(camera != null ? camera.getChannelNum() : 1);
        device.setOnlineType(onlineType(record.deviceId));
        if (record.owner.equals(viewer)) {
            device.setGetType(GetType.MINE);
        } else {
            device.setGetType(GetType.SHARE_WITH_ME);
            device.setSharePermissions(copy(record.shares.get(viewer)));
        }
        return device;
    }

    private DeviceRecord owned(String deviceId) throws PlatformApiError {
        String me = me().userName;
        DeviceRecord record = devices.get(deviceId);
        if (record == null) {
            throw new PlatformApiError(PlatformApiError.DEVICE_NOT_EXIST, "device does not exist");
        }
        if (!record.owner.equals(me)) {
            throw new PlatformApiError(PlatformApiError.NOT_DEVICE_OWNER, "not your device");
        }
        return record;
    }

    // ---------------------------------------------------------------- shares

    /** What a user may be granted on a device of this product type; live watching always. */
    public static List<DevSharePermission> classPermissions(ProductType type) {
        List<DevSharePermission> list = new ArrayList<>();
        list.add(new DevSharePermission(SharePermission.LIVE_WATCH, DevSharePermission.TYPE_FIXED, 1));
        list.add(new DevSharePermission(SharePermission.LIVE_TALK, DevSharePermission.TYPE_OPTIONAL, 0));
        if (type == ProductType.IPC) {
            list.add(new DevSharePermission(SharePermission.LIVE_CONTROL, DevSharePermission.TYPE_OPTIONAL, 0));
        }
        list.add(new DevSharePermission(SharePermission.ALARM_PUSH, DevSharePermission.TYPE_OPTIONAL, 0));
        list.add(new DevSharePermission(SharePermission.DEV_SETTINGS, DevSharePermission.TYPE_OPTIONAL, 0));
        list.add(new DevSharePermission(SharePermission.CLOUD_RECORD, DevSharePermission.TYPE_OPTIONAL, 0));
        list.add(new DevSharePermission(SharePermission.SD_CARD_RECORD, DevSharePermission.TYPE_OPTIONAL, 0));
        return list;
    }

    /** The owner shares one of their devices with an existing user, with these permissions. */
    public synchronized void share(String deviceId, String userName, List<DevSharePermission> permissions)
            throws PlatformApiError {
        DeviceRecord record = owned(deviceId);
        userName = account(userName).userName;
        if (userName.equals(record.owner)) {
            throw new PlatformApiError(PlatformApiError.FAILED, "can't share a device with its owner");
        }
        List<DevSharePermission> given = permissions != null ? copy(permissions)
                : classPermissions(productType(typeOf(deviceId)));
        record.shares.put(userName, given);
        shareNotice(record, userName, ShareActionType.SHARE);
    }

    /** The owner takes a share back. */
    public synchronized void cancelShare(String deviceId, String userName) throws PlatformApiError {
        DeviceRecord record = owned(deviceId);
        userName = account(userName).userName;
        if (record.shares.remove(userName) != null) {
            shareNotice(record, userName, ShareActionType.CANCEL_SHARE);
        }
    }

    /** What the owner (logged in) granted a user (by name or user id) on the device. */
    public synchronized List<DevSharePermission> getSharedPermissions(String userName, String deviceId)
            throws PlatformApiError {
        DeviceRecord record = owned(deviceId);
        userName = account(userName).userName;
        List<DevSharePermission> given = record.shares.get(userName);
        if (given == null) {
            throw new PlatformApiError(PlatformApiError.FAILED, "device is not shared with this user");
        }
        return copy(given);
    }

    public synchronized void setSharedPermissions(String userName, String deviceId, List<DevSharePermission> permissions)
            throws PlatformApiError {
        DeviceRecord record = owned(deviceId);
        userName = account(userName).userName;
        if (!record.shares.containsKey(userName)) {
            throw new PlatformApiError(PlatformApiError.FAILED, "device is not shared with this user");
        }
        record.shares.put(userName, copy(permissions));
    }

    /** The users the logged-in user shares devices with, each with those devices' ids. */
    public synchronized Map<String, List<String>> mySharedUsers() throws PlatformApiError {
        String me = me().userName;
        Map<String, List<String>> result = new LinkedHashMap<>();
        for (DeviceRecord record : devices.values()) {
            if (record.owner.equals(me)) {
                for (String user : record.shares.keySet()) {
                    if (!result.containsKey(user)) {
                        result.put(user, new ArrayList<String>());
                    }
                    result.get(user).add(record.deviceId);
                }
            }
        }
        return result;
    }

    public ProductType productTypeOf(String deviceId) {
        return productType(typeOf(deviceId));
    }

    private DeviceType typeOf(String deviceId) {
        StandInCamera camera = StandInCameras.get(deviceId);
        return camera != null ? camera.getType() : DeviceType.IPC;
    }

    private void shareNotice(DeviceRecord record, String receiver, ShareActionType action) {
        SdkShareSysMsg msg = new SdkShareSysMsg();
        msg.msgId = UUID.randomUUID().toString();
        msg.msgType = SdkSysMsgType.SHARE_DEVICE;
        msg.createTime = System.currentTimeMillis();
        msg.status = SdkSysMsgHandleStatus.UNHANDLED;
        msg.senderId = record.owner;
        Account owner = accounts.get(record.owner);
        msg.senderName = owner != null && owner.alias != null ? owner.alias : record.owner;
        msg.receiverName = receiver;
        msg.deviceId = record.deviceId;
        msg.deviceName = record.alias;
        msg.shareType = action;
        addSysMsg(receiver, msg);
    }

    private static List<DevSharePermission> copy(List<DevSharePermission> list) {
        List<DevSharePermission> result = new ArrayList<>();
        if (list != null) {
            for (DevSharePermission permission : list) {
                result.add(permission.getNewObj());
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- alarm messages

    /** Records an alarm the camera deviceId raised at timeMs (unread for everyone who sees the device). */
    public static PushMsg addAlarmMessage(String deviceId, PushMsgType type, long timeMs) {
        return get().addAlarm(deviceId, type, timeMs);
    }

    private synchronized PushMsg addAlarm(String deviceId, PushMsgType type, long now) {
        PushMsg msg = new PushMsg();
        msg.setPushId(UUID.randomUUID().toString());
        msg.setMsgId(msg.getPushId());
        msg.setDeviceId(deviceId);
        msg.setAlarmDeviceId(deviceId);
        msg.setMsgType(type);
        msg.setCreateTime(now);
        msg.setAlarmTime(now / 1000);
        msg.setChannel(1);
        List<PushMsg> list = alarms.get(deviceId);
        if (list == null) {
            list = new ArrayList<>();
            alarms.put(deviceId, list);
        }
        list.add(msg);
        Collections.sort(list, (x, y) -> Long.compare(x.getCreateTime(), y.getCreateTime()));
        return msg;
    }

    /** A device's alarms created before endTime, newest first, at most count, read marks for the user. */
    public synchronized List<PushMsg> alarms(String deviceId, long endTime, int count) throws PlatformApiError {
        visible(deviceId);
        List<PushMsg> result = new ArrayList<>();
        List<PushMsg> list = alarms.get(deviceId);
        if (list != null) {
            long readTime = readTime(deviceId);
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                PushMsg msg = list.get(i);
                if (msg.getCreateTime() < endTime) {
                    PushMsg copy = msg.copy();
                    copy.setRead(msg.getCreateTime() <= readTime);
                    result.add(copy);
                }
            }
        }
        return result;
    }

    /** How many of the device's alarms (of this type, or any when null) the user hasn't read. */
    public synchronized int unreadCount(String deviceId, PushMsgType type) throws PlatformApiError {
        visible(deviceId);
        int count = 0;
        List<PushMsg> list = alarms.get(deviceId);
        if (list != null) {
            long readTime = readTime(deviceId);
            for (PushMsg msg : list) {
                if (msg.getCreateTime() > readTime && (type == null || msg.getMsgType() == type)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The device's newest alarm, or null. */
    public synchronized PushMsg lastAlarm(String deviceId) throws PlatformApiError {
        List<PushMsg> list = alarms(deviceId, Long.MAX_VALUE, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Marks the device's alarms up to time as read by the user. */
    public synchronized void setReadTime(String deviceId, long time) throws PlatformApiError {
        DeviceRecord record = visible(deviceId);
        record.readTimes.put(currentUser, time);
    }

    /** Deletes these alarms of one of the user's own devices. */
    public synchronized void deleteAlarms(String deviceId, List<String> pushIds) throws PlatformApiError {
        owned(deviceId);
        List<PushMsg> list = alarms.get(deviceId);
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (pushIds.contains(list.get(i).getPushId())) {
                    list.remove(i);
                }
            }
        }
    }

    private long readTime(String deviceId) {
        Long time = devices.get(deviceId).readTimes.get(currentUser);
        return time == null ? 0 : time;
    }

    private DeviceRecord visible(String deviceId) throws PlatformApiError {
        String me = me().userName;
        DeviceRecord record = devices.get(deviceId);
        if (record == null || !(record.owner.equals(me) || record.shares.containsKey(me))) {
            throw new PlatformApiError(PlatformApiError.DEVICE_NOT_EXIST, "device does not exist");
        }
        return record;
    }

    // ---------------------------------------------------------------- system messages

    public synchronized void addSysMsg(String userName, SdkBaseSysMsg msg) {
        List<SdkBaseSysMsg> list = sysMsgs.get(userName);
        if (list == null) {
            list = new ArrayList<>();
            sysMsgs.put(userName, list);
        }
        list.add(msg);
    }

    /** The user's system messages created before endTime, newest first, at most count. */
    public synchronized List<SdkBaseSysMsg> sysMsgs(long endTime, int count) throws PlatformApiError {
        String me = me().userName;
        List<SdkBaseSysMsg> result = new ArrayList<>();
        List<SdkBaseSysMsg> list = sysMsgs.get(me);
        if (list != null) {
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                if (list.get(i).createTime < endTime) {
                    result.add(list.get(i));
                }
            }
        }
        return result;
    }

    public synchronized void setSysMsgStatus(String msgId, SdkSysMsgHandleStatus status) throws PlatformApiError {
        SdkBaseSysMsg msg = sysMsg(msgId);
        msg.status = status;
        if (status == SdkSysMsgHandleStatus.REFUSED) {
            refuse(msg);
        }
    }

    public synchronized void setSysMsgRead(String msgId) throws PlatformApiError {
        sysMsg(msgId).hasRead = true;
    }

    /** A refused share notice takes the share back. */
    private void refuse(SdkBaseSysMsg msg) {
        if (msg instanceof SdkShareSysMsg && ((SdkShareSysMsg) msg).shareType == ShareActionType.SHARE) {
            DeviceRecord record = devices.get(((SdkShareSysMsg) msg).deviceId);
            if (record != null) {
                record.shares.remove(currentUser);
            }
        }
    }

    public synchronized void deleteSysMsg(String msgId) throws PlatformApiError {
        sysMsgs.get(currentUser).remove(sysMsg(msgId));
    }

    private SdkBaseSysMsg sysMsg(String msgId) throws PlatformApiError {
        List<SdkBaseSysMsg> list = sysMsgs.get(me().userName);
        if (list != null) {
            for (SdkBaseSysMsg msg : list) {
                if (msg.msgId.equals(msgId)) {
                    return msg;
                }
            }
        }
        throw new PlatformApiError(PlatformApiError.FAILED, "no such message");
    }

    // ---------------------------------------------------------------- push

    /** Keeps the push channels the logged-in user's phone reported, replacing earlier ones of the same platform. */
    public synchronized void reportPushTokens(List<PushPlatformInfo> infos) throws PlatformApiError {
        String me = me().userName;
        List<PushPlatformInfo> list = pushTokens.get(me);
        if (list == null) {
            list = new ArrayList<>();
            pushTokens.put(me, list);
        }
        for (PushPlatformInfo info : infos) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getPlatformId().equals(info.getPlatformId())) {
                    list.remove(i);
                }
            }
            list.add(info);
        }
    }

    /** The push channels reported for an account. */
    public static List<PushPlatformInfo> reportedPushInfos(String userName) {
        synchronized (get()) {
            List<PushPlatformInfo> list = get().pushTokens.get(userName);
            return list == null ? new ArrayList<PushPlatformInfo>() : new ArrayList<>(list);
        }
    }
}
