/*
 * Lets the user pick devices to share with one user and then sends the share request. loadData
 * reads the target user and the "from" mode from the launching intent, builds infoList of
 * candidate device ids from DeviceCache, and asks the presenter for IPC share permissions.
 * queryProductTypesPermission merges those permissions, builds the adapter and enables the add
 * button. clickSendInfo turns the selected devices' permissions into Share requests.
 * shareDeviceSucc shows a toast for each device result and closes the screen.
 */
package com.evderix.jcoplus.share.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.danale.sdk.platform.share.UserDeviceShareRequest;
import com.danale.sdk.platform.share.UserDeviceShareResult;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.share.adapter.AddShareDeviceAdapter;
import com.evderix.jcoplus.share.presenter.ISharePresenter;
import com.evderix.jcoplus.share.presenter.impl.SharePresenterImpl;
import com.evderix.jcoplus.share.view.IShareView;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyShareSelectDeviceActivity extends BaseActivity implements IShareView {

    /**
     * These are values for the "from" extra. Mode 1 offers all cached devices. Mode 2 offers
     * cached devices whose ids are not in the "device_list" extra.
     */
    public final static int USER_NO_SHARED_DEVICE = 1;
    public final static int USER_SHARED_DEVICE    = 2;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout       tlTitle;
    @BindView(R.id.share_list_lv)
    HeaderExpandableListView     listView;
    @BindView(R.id.btn_add)
    Button                       btnAdd;
    @BindView(R.id.tv_user_tip)
    TextView                     tvUserTip;

    /**
     * Stays null until the permission query succeeds with a non-null map.
     */
    private AddShareDeviceAdapter shareDeviceAdapter;
    private ISharePresenter       sharePresenter;
    private String                mUserName, mUserAlias;

    /**
     * The device ids handed to the adapter as the selectable items.
     */
    private List<String>          infoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_select_device);
        // Binding has to happen before initViews, because initViews uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.share_select_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(MyShareSelectDeviceActivity.this);
            }
        });
        // The button stays disabled until queryProductTypesPermission returns.
        btnAdd.setEnabled(false);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                        int childPosition, long id) {

                // Returning true consumes the click, so the list's default child-click handling
                // does not run.
                shareDeviceAdapter.updateSelectedItem(groupPosition, childPosition);
                shareDeviceAdapter.notifyDataSetChanged();
                return true;
            }
        });
        loadData();
    }

    @OnClick(R.id.btn_add)
    void clickSendInfo() {
        // If the add button is clicked while no adapter exists, a generic error toast is shown and
        // the screen closes.
        if (shareDeviceAdapter == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return;
        }

        // Each selected device becomes one Share with action 1 and its permission list serialized
        // to JSON. The request order follows the map's key iteration order.
        Map<String, List<DevSharePermission>> map = shareDeviceAdapter.getSelectDevicePermission();
        List<UserDeviceShareRequest.Share> shares = new ArrayList<>();
        String deviceId;
        String permission;
        if (map != null && map.size() > 0) {
            Set<String> devIds = map.keySet();
            Iterator<String> iterator = devIds.iterator();
            while (iterator.hasNext()) {
                deviceId = iterator.next();
                permission = DevSharePermission.convertToJsonStr(map.get(deviceId));

                UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
                share.device_id = deviceId;
                share.user_name = mUserName;
                share.permission = permission;
                share.action = 1;
                shares.add(share);
            }
        }
        // With nothing selected, only a toast is shown and no request is sent.
        if (shares.size() == 0) {
            ToastUtil.show(R.string.share_no_devices_selected);
        } else {
            loading();
            sharePresenter.shareDevices(shares);
        }
    }

    /**
     * 数据导入
     */
    private void loadData() {
        if (getCurrentIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        // A missing "from" extra gives 0, which matches neither mode.
        int from = getCurrentIntent().getIntExtra("from", 0);

        infoList = new ArrayList<>();
        mUserName = getCurrentIntent().getStringExtra("user_name");
        mUserAlias = getCurrentIntent().getStringExtra("user_alias");
        if (TextUtils.isEmpty(mUserName)) {
            ActivityStackUtil.remove(this);
        } else {
            loading();
            // The alias is shown when it is non-null, otherwise the user name. It is HTML-escaped
            // before going into the coloured font tag, so a name like a<b appears as text, encoded
            // as a&lt;b.
            String tip = (getString(R.string.share_select_device_share_to_user) + ": ")
                    + "<font color='#00BCD4'> "
                    + TextUtils.htmlEncode(mUserAlias == null ? mUserName : mUserAlias) + "</font>";

            tvUserTip.setText(Html.fromHtml(tip));

            if (from == USER_NO_SHARED_DEVICE) {
                infoList = DeviceCache.getInstance().getAllMyDeviceIds();
            } else if (from == USER_SHARED_DEVICE) {
                List<String> list = getCurrentIntent()
                        .getStringArrayListExtra("device_list");
                List<Device> deviceList = DeviceCache.getInstance().getAllMyDevices();
                if (deviceList != null && deviceList.size() > 0) {

                    for (Device device : deviceList) {
                        boolean isContains = false;
                        for (String id : list) {
                            if (device.getDeviceId().equals(id)) {
                                isContains = true;
                                break;
                            }
                        }
                        if (!isContains) {
                            infoList.add(device.getDeviceId());
                        }
                    }
                }
            } else {
                ActivityStackUtil.remove(this);
            }

            // The presenter's answers arrive through the IShareView callbacks below.
            sharePresenter = new SharePresenterImpl(this);
            List<ProductType> types = new ArrayList<>();
            // Permissions are requested for the IPC product type alone.
            types.add(ProductType.IPC);
            sharePresenter.getProductTypesPermission(types);
        }
    }


    @Override
    public void queryShareUserList(List<ListDeviceSharerResult.DeviceSharedUserInfo> listUser) {

    }

    @Override
    public void queryShareUserListError(Throwable e) {

    }

    /**
     * Merges the permission lists of all product types into one list without duplicates, using
     * contains and therefore equals. The first-seen order is kept. A null map gives only a toast
     * and leaves the adapter null.
     */
    @Override
    public void queryProductTypesPermission(Map<ProductType, List<DevSharePermission>> map) {
        cancelLoading();
        btnAdd.setEnabled(true);
        if (map != null) {
            List<DevSharePermission> sharePermissionList = new ArrayList<>();
            Set<ProductType> keys = map.keySet();
            Iterator<ProductType> iterator = keys.iterator();
            ProductType type;
            List<DevSharePermission> devSharePermissionList;
            while (iterator.hasNext()) {
                type = iterator.next();
                devSharePermissionList = map.get(type);
                if (devSharePermissionList != null) {
                    for (DevSharePermission permission : devSharePermissionList) {
                        if (!(sharePermissionList.contains(permission))) {
                            sharePermissionList.add(permission);
                        }
                    }
                }
            }
            shareDeviceAdapter = new AddShareDeviceAdapter(this, listView, infoList,
                    sharePermissionList);
            listView.setAdapter(shareDeviceAdapter);
        } else {
            ToastUtil.show(R.string.get_info_error);
        }
    }

    @Override
    public void queryProductTypesPermissionError(Throwable e) {
        cancelLoading();
        showError(e);
    }

    @Override
    public void getSharedToOtherPermission(List<DevSharePermission> listPermission) {

    }

    @Override
    public void getSharedToOtherPermissionError(Throwable e) {

    }

    @Override
    public void updateSharedPermission(Throwable throwable) {

    }

    @Override
    public void shareDeviceError(Throwable throwable) {
        // On failure the screen stays open, so the selection can be sent again.
        cancelLoading();
        showError(throwable);
    }

    @Override
    public void shareDeviceSucc(UserDeviceShareResult shareResult) {
        cancelLoading();
        // One toast is shown per device result. The screen then closes whatever the outcome, and
        // also when the result is null.
        if (shareResult != null && shareResult.getShareDevicesResult() != null) {
            for (
                    UserDeviceShareResult.UserDeviceShareResponseEntity entity : shareResult.getShareDevicesResult()) {
                if (entity.isSuccessful) {
                    ToastUtil.show(R.string.share_send_invitation_ok);
                } else {
                    ToastUtil.show(R.string.share_send_invitation_wait);
                }
            }
        }
        ActivityStackUtil.remove(this);
    }

    @Override
    public void cancelDevice(Throwable throwable, String deviceId) {

    }
}
