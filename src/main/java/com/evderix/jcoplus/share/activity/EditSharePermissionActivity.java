/*
 * Screen for changing which permissions on one device are shared with one user. loadData reads the
 * user and device ids from the intent, looks up the device in DeviceCache and asks the presenter
 * for each product type's permissions. queryProductTypesPermission merges these into
 * mPermissionList, builds the adapter and then requests the permissions already shared, which
 * getSharedToOtherPermission stores in mSharedList before enabling OK. Row taps toggle the status
 * of the matching mSharedList entry, OK sends the adapter's list, and updateSharedPermission
 * closes the screen on success.
 */
package com.evderix.jcoplus.share.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.danale.sdk.platform.share.UserDeviceShareResult;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.share.adapter.EditDevSharePermissionAdapter;
import com.evderix.jcoplus.share.presenter.ISharePresenter;
import com.evderix.jcoplus.share.presenter.impl.SharePresenterImpl;
import com.evderix.jcoplus.share.ui.RecordTimeDialog;
import com.evderix.jcoplus.share.view.IShareView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditSharePermissionActivity extends BaseActivity implements IShareView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.list_lv)
    ListView listView;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private String mUserId;
    private String mUserName;
    private String mUserAlias;
    /**
     * Merged permissions the device supports, in adapter row order, so list positions index into
     * it.
     */
    private List<DevSharePermission> mPermissionList;
    /**
     * Permissions already shared with the user, as returned by the presenter; row taps edit its
     * entries in place, and it stays null until the second load returns.
     */
    private List<DevSharePermission> mSharedList;

    private EditDevSharePermissionAdapter permissionAdapter;
    private ISharePresenter sharePresenter;
    private String mDeviceId;
    private Device mDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_permission_edit);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.permission_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(EditSharePermissionActivity.this);
            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps are ignored until the shared list has arrived, so toggling only works after
                // both loads finish.
                if (mSharedList == null || mSharedList.size() <= 0)
                    return;
                // The tapped row is matched to its shared entry by permission value rather than by
                // position, because the two lists come from separate requests.
                for (final DevSharePermission permission : mSharedList) {
                    if (permission.getPermissionValue() == mPermissionList.get(position).getPermissionValue()) {
                        // type 2 marks a permission that cannot be changed
                        if (permission.getType() == 2)
                            return;
                        // Each tap flips the status between 1 and 0; any value other than 1
                        // becomes 1.
                        if (permission.getStatus() == 1) {
                            permission.setStatus(0);
                        } else {
                            permission.setStatus(1);
                        }
                        permissionAdapter.notifyDataSetChanged();
                        SharePermission per = SharePermission.getSharePermission(permission.getPermissionValue());
                        // Only switching an SD card or cloud record permission on opens a time
                        // dialog, which is given that entry's index in mSharedList.
                        if ((per == SharePermission.SD_CARD_RECORD || per == SharePermission.CLOUD_RECORD) && permission.getStatus() == 1){
                            int textId = per == SharePermission.SD_CARD_RECORD ? R.string.look_sd_record : R.string.look_cloud_record;
                            showTimeDialog(mSharedList.indexOf(permission), textId);
                        }
                        // Returning after the first match means only the first entry with a
                        // duplicate permission value is toggled.
                        return;
                    }
                }
            }
        });

        // OK stays disabled until getSharedToOtherPermission has filled the adapter, so no update
        // goes out before the current shares are known.
        btnOk.setEnabled(false);

        loadData();
    }

    /**
     * position is an index into mSharedList; the time picked in the dialog is written to that
     * entry's update time.
     */
    private void showTimeDialog(final int position, int textId){
        RecordTimeDialog.create(mContext, textId)
                .setOnDialogCallback(new RecordTimeDialog.OnDialogCallback() {
                    @Override
                    public void onOk(RecordTimeDialog dialog, long time) {
                        mSharedList.get(position).setUpdateTime(time);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void loadData() {
        if (getCurrentIntent() == null){
            ActivityStackUtil.remove(this);
        }
        mUserId = getCurrentIntent().getStringExtra("user_id");
        mUserName = getCurrentIntent().getStringExtra("user_name");
        mDeviceId = getCurrentIntent().getStringExtra("device_id");
        mUserAlias = getCurrentIntent().getStringExtra("user_alias");

        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);

        // The alias is wrapped in a coloured font tag and the string is parsed as HTML, so only
        // the name is highlighted.
        String tip = String.format(mContext.getString(R.string.update_share_permission), "<font color='#00BCD4'> " + mUserAlias + "</font>");
        tvTip.setText(Html.fromHtml(tip));

        sharePresenter = new SharePresenterImpl(this);
        // The loading indicator spans both presenter calls and is cleared on either error, on a
        // null map, or when the shared list arrives.
        loading();
        sharePresenter.getProductTypesPermission(mDevice.getProductTypes());//获取能力集

    }

    @OnClick(R.id.btn_ok)
    void clickShareDevice() {
        // Sends the list the adapter reports as shared; the outcome comes back through
        // updateSharedPermission.
        List<DevSharePermission> sharedPermissions =  permissionAdapter.getSharedPermissionList();
        loading();
        sharePresenter.updateSharedPermission(mUserId, mDeviceId, sharedPermissions);
    }

    @Override
    public void queryShareUserList(List<ListDeviceSharerResult.DeviceSharedUserInfo> shareUserList) {

    }

    @Override
    public void queryShareUserListError(Throwable e) {

    }

    @Override
    public void queryProductTypesPermission(Map<ProductType, List<DevSharePermission>> permissionListMap) {
        // A null map ends loading with an error toast, and the shared-permission request is not
        // made.
        if (permissionListMap != null) {
            List<DevSharePermission> permissionList = new ArrayList<>();
            //去除能力集重复的部分
            for (ProductType productType : mDevice.getProductTypes()) {
                List<DevSharePermission> list = permissionListMap.get(productType);
                if (list == null)
                    continue;
                for (DevSharePermission permission : list) {
                    if (!permissionList.contains(permission))
                        permissionList.add(permission);
                }
            }
            mPermissionList = permissionList;
            //加载adapter
            permissionAdapter = new EditDevSharePermissionAdapter(mContext, permissionList);
            listView.setAdapter(permissionAdapter);
            //获取已分享权限列表
            sharePresenter.getSharedToOtherPermission(mUserId, mDeviceId);
        } else {
            cancelLoading();
            ToastUtil.show(R.string.get_info_error);
        }
    }

    @Override
    public void queryProductTypesPermissionError(Throwable e) {
        cancelLoading();
        showError(e);
    }

    @Override
    public void shareDeviceSucc(UserDeviceShareResult userDeviceShareResult) {

    }

    @Override
    public void shareDeviceError(Throwable e) {

    }

    @Override
    public void getSharedToOtherPermission(List<DevSharePermission> result) {
        cancelLoading();
        // Without an adapter the result is dropped and OK stays disabled.
        if (permissionAdapter != null) {
            mSharedList = result;
            permissionAdapter.setSharedPermissionList(result);
            permissionAdapter.notifyDataSetChanged();

            btnOk.setEnabled(true);
        }
    }

    @Override
    public void getSharedToOtherPermissionError(Throwable e) {
        cancelLoading();
        showError(e);
    }

    @Override
    public void updateSharedPermission(Throwable e) {
        cancelLoading();
        if (e == null) {
            ToastUtil.show(R.string.update_share_permission_succ);
            ActivityStackUtil.remove(this);
        }else {
            showError(e);
        }
    }


    @Override
    public void cancelDevice(Throwable e, String deviceId) {

    }
}
