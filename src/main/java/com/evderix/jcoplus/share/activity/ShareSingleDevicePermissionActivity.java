/*
 * Lets the user pick which permissions on one device to grant another account, then sends the
 * share. loadData reads the user and device extras, fills the account and device header, looks up
 * the Device in DeviceCache and asks the presenter for the permissions of its product types.
 * queryProductTypesPermission merges those into sharePermissionList, builds the adapter and only
 * then enables the list and the OK button. Tapping a row toggles that permission, and switching on
 * an SD card or cloud record permission opens a dialog whose chosen time is stored on it.
 * clickShareDevice sends one share request, and shareDeviceSucc reports the result and closes the
 * screen.
 */
package com.evderix.jcoplus.share.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.danale.sdk.platform.share.UserDeviceShareRequest;
import com.danale.sdk.platform.share.UserDeviceShareResult;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.share.adapter.EditDevSharePermissionAdapter;
import com.evderix.jcoplus.share.presenter.ISharePresenter;
import com.evderix.jcoplus.share.presenter.impl.SharePresenterImpl;
import com.evderix.jcoplus.share.ui.RecordTimeDialog;
import com.evderix.jcoplus.share.view.IShareView;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareSingleDevicePermissionActivity extends BaseActivity implements IShareView {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.list_lv)
    ListView listView;

    @BindView(R.id.btn_ok)
    Button btnOk;

    @BindView(R.id.account_head)
    CircleImageView accountHead;
    @BindView(R.id.account_nick)
    TextView accountNick;
    @BindView(R.id.account_name)
    TextView accountName;
    @BindView(R.id.device_head)
    CircleImageView deviceHead;
    @BindView(R.id.device_nick)
    TextView deviceNick;


    private String mDeviceId;
    private String mUserName;
    private String mUserAlias;

    private ISharePresenter sharePresenter;
    /**
     * Holds the merged permissions without duplicates. Row taps and the time dialog change these
     * objects in place, and the adapter shows the same list.
     */
    private List<DevSharePermission> sharePermissionList;
    private EditDevSharePermissionAdapter permissionAdapter;

    private Device mDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_single_device_permission);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.permission_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(ShareSingleDevicePermissionActivity.this);
            }
        });

        // Both stay disabled until permissions arrive, because the click handlers use
        // permissionAdapter and sharePermissionList, which are null before then.
        listView.setEnabled(false);
        btnOk.setEnabled(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!DataUtil.isEmpty(sharePermissionList)) {
                    DevSharePermission per = sharePermissionList.get(position);
                    if (per.getType() == 2) {// permissions of type 2 are not toggled
                        return;
                    }

                    // Status 1 becomes 0, and any other value becomes 1.
                    if (per.getStatus() == 1) {
                        per.setStatus(0);
                    } else {
                        per.setStatus(1);
                    }

                    permissionAdapter.notifyDataSetChanged();

                    SharePermission p = SharePermission.getSharePermission(per.getPermissionValue());
                    // The time dialog opens only when a record permission is switched on.
                    // Switching it off leaves any stored update time unchanged.
                    if ((p == SharePermission.SD_CARD_RECORD || p == SharePermission.CLOUD_RECORD) && per.getStatus() == 1) {// pick the record time
                        showTimeDialog(position, p == SharePermission.SD_CARD_RECORD ? R.string.look_sd_record : R.string.look_cloud_record);
                    }
                }

            }
        });
        loadData();
    }

    /**
     * position is captured so the chosen time is written to the permission that was tapped.
     */
    private void showTimeDialog(final int position, int titleId) {
        RecordTimeDialog.create(mContext, titleId)
                .setOnDialogCallback(new RecordTimeDialog.OnDialogCallback() {
                    @Override
                    public void onOk(RecordTimeDialog dialog, long time) {
                        sharePermissionList.get(position).setUpdateTime(time);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void loadData() {
        if (getCurrentIntent() == null) {
            ActivityStackUtil.remove(this);
        }

        mUserName = getCurrentIntent().getStringExtra("user_name");
        mDeviceId = getCurrentIntent().getStringExtra("device_id");
        mUserAlias = getCurrentIntent().getStringExtra("user_alias");

        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);

        String photoUrl = getIntent().getStringExtra("user_head");
        // Placeholder and error both use the default header, so a missing photo URL or a failed
        // load shows the same image.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_header);
        options.error(R.drawable.default_header);
        Glide.with(mContext).setDefaultRequestOptions(options).load(photoUrl).into(accountHead);
        accountName.setText(mUserName);
        accountNick.setText(mUserAlias);

        deviceNick.setText(mDevice.getAlias());
        deviceHead.setImageResource(DeviceUtil.getDeviceImg(mDevice));

        sharePresenter = new SharePresenterImpl(this);

        loading();

        // The answer arrives in queryProductTypesPermission or in
        // queryProductTypesPermissionError.
        sharePresenter.getProductTypesPermission(mDevice.getProductTypes());
    }

    @OnClick(R.id.btn_ok)
    void clickShareDevice() {
        // Builds a single Share for this device and user, with action 1 and the adapter's shared
        // list encoded as a JSON string. The presenter answers through shareDeviceSucc or
        // shareDeviceError.
        List<DevSharePermission> permissions = permissionAdapter.getSharedPermissionList();
        List<UserDeviceShareRequest.Share> shareList = new ArrayList<>();
        String per = DevSharePermission.convertToJsonStr(permissions);

        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.device_id = mDeviceId;
        share.user_name = mUserName;
        share.permission = per;
        share.action = 1;
        shareList.add(share);

        loading();

        sharePresenter.shareDevices(shareList);
    }

    @Override
    public void queryShareUserList(List<ListDeviceSharerResult.DeviceSharedUserInfo> firstPageSharedUserInfoList) {

    }

    @Override
    public void queryShareUserListError(Throwable e) {

    }

    @Override
    public void cancelDevice(Throwable e, String deviceId) {

    }

    @Override
    public void queryProductTypesPermission(Map<ProductType, List<DevSharePermission>> productTypesPermissionListMap) {
        // Walks the device's product types in order and appends each permission not already
        // present, using List.contains and therefore equals. For example, types A→[p1,p2] and
        // B→[p2,p3] give [p1,p2,p3]. A type with no entry in the map is skipped.
        if (productTypesPermissionListMap != null) {
            sharePermissionList = new ArrayList<>();
            List<ProductType> pts = mDevice.getProductTypes();
            for (ProductType type : pts) {
                List<DevSharePermission> listValue = productTypesPermissionListMap.get(type);
                if (listValue != null) {
                    for (DevSharePermission permission : listValue) {
                        if (!sharePermissionList.contains(permission)) {
                            sharePermissionList.add(permission);
                        }
                    }
                }
            }
            permissionAdapter = new EditDevSharePermissionAdapter(mContext, sharePermissionList);
            // The adapter gets the list that backs its rows as its shared list too, so row toggles
            // act on what clickShareDevice later reads.
            permissionAdapter.setSharedPermissionList(sharePermissionList);

            listView.setAdapter(permissionAdapter);
            listView.setEnabled(true);
            btnOk.setEnabled(true);
            cancelLoading();
        } else {
            // A null map counts as a failure: a toast is shown and the screen closes.
            cancelLoading();
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(this);
        }

    }

    @Override
    public void queryProductTypesPermissionError(Throwable e) {
        cancelLoading();
        showError(e);
        ActivityStackUtil.remove(this);
    }

    @Override
    public void getSharedToOtherPermission(List<DevSharePermission> listValue) {

    }

    @Override
    public void getSharedToOtherPermissionError(Throwable e) {

    }

    @Override
    public void updateSharedPermission(Throwable e) {

    }

    @Override
    public void shareDeviceError(Throwable e) {
        // The screen stays open after a share error, so the user can press OK again.
        cancelLoading();
        showError(e);
    }

    @Override
    public void shareDeviceSucc(UserDeviceShareResult result) {
        // Shows one toast for each response entity, either sent or waiting. The screen closes in
        // every case, including a null result or a null result list.
        cancelLoading();
        if (result != null && result.getShareDevicesResult() != null) {
            List<UserDeviceShareResult.UserDeviceShareResponseEntity> list = result.getShareDevicesResult();
            for (UserDeviceShareResult.UserDeviceShareResponseEntity entity : list) {
                if (entity.isSuccessful) {
                    ToastUtil.show(R.string.share_send_invitation_ok);
                } else
                    ToastUtil.show(R.string.share_send_invitation_wait);
            }
        }

        ActivityStackUtil.remove(this);
    }
}
