/*
 * Lists the device ids shared with one user and lets the owner edit or revoke each share, or share
 * more devices. loadData reads the user fields and the device id list from the intent, connects
 * the adapter's row actions to gotoEditPermission and gotoDeviceTip, and sets up the add button
 * depending on whether the owner has devices not yet in the list. A revoke goes through a
 * confirmation dialog, then the presenter, and cancelDevice removes the id and closes the screen
 * when none remain. The other IShareView callbacks have empty bodies here.
 */
package com.evderix.jcoplus.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.danale.sdk.platform.share.UserDeviceShareResult;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.share.adapter.SharedDeviceAdapter;
import com.evderix.jcoplus.share.presenter.ISharePresenter;
import com.evderix.jcoplus.share.presenter.impl.SharePresenterImpl;
import com.evderix.jcoplus.share.view.IShareView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyShareDeviceListActivity extends BaseActivity implements IShareView {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.share_list_lv)
    ListView listView;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.ll_friends_device_tip)
    LinearLayout llDeviceTip;

    private String mUserId;
    private String mUserName;
    private String mUserAlias;

    /**
     * Device ids shared with the user; adapter rows and the positions passed to its listener index
     * into it, and it is passed on to the select screen.
     */
    private List<String> infoList;
    private SharedDeviceAdapter sharedDeviceAdapter;

    /**
     * Created on the first revoke, the only presenter call this screen makes.
     */
    private ISharePresenter sharePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share_devicelist);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.share_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(MyShareDeviceListActivity.this);
            }
        });
        loadData();
    }

    /**
     * Passes the user fields plus the device id at pos under the extra keys that
     * EditSharePermissionActivity reads.
     */
    private void gotoEditPermission(int pos) {
        Intent intent = new Intent(mContext, EditSharePermissionActivity.class);
        intent.putExtra("user_name", mUserName);
        intent.putExtra("user_id", mUserId);
        intent.putExtra("device_id", infoList.get(pos));
        intent.putExtra("user_alias", mUserAlias);
        startActivity(intent);
    }

    /**
     * Both buttons dismiss the dialog, but only OK starts the revoke, so cancelling leaves the
     * list unchanged.
     */
    private void gotoDeviceTip(final String deviceId) {
        SureDialog.create(this, getResources().getString(R.string.share_cancel))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        deleteSharedDevice(deviceId);
                    }
                })
                .show();
    }

    private void deleteSharedDevice(String deviceId) {
        // Loading is cleared in cancelDevice; the presenter receives the user name, not the user
        // id, together with the device id.
        loading();
        if (sharePresenter == null)
            sharePresenter = new SharePresenterImpl(this);
        {
            sharePresenter.cancelDevice(mUserName, deviceId);
        }
    }

    private void loadData() {
        if (getCurrentIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        mUserId = getCurrentIntent().getStringExtra("user_id");
        mUserName = getCurrentIntent().getStringExtra("user_name");
        mUserAlias = getCurrentIntent().getStringExtra("user_alias");
        infoList = getCurrentIntent().getStringArrayListExtra("device_list");

        sharedDeviceAdapter = new SharedDeviceAdapter(infoList, this);
        sharedDeviceAdapter.setOnHolderSelectListener(new SharedDeviceAdapter.OnHolderSelectListener() {
            @Override
            public void onSelectSet(int pos) {
                gotoEditPermission(pos);
            }

            @Override
            public void onSelectDelete(int pos) {
                gotoDeviceTip(infoList.get(pos));
            }
        });
        listView.setAdapter(sharedDeviceAdapter);
        // The add button compares counts: with 5 owned devices and 3 shared, the tip with the
        // highlighted alias is shown; when the counts are equal the button is disabled and the tip
        // is hidden.
        if (DeviceCache.getInstance().getAllMyDevices().size() > infoList.size()) {
            btnAdd.setText(R.string.share_other_device);
            llDeviceTip.setVisibility(View.VISIBLE);
            String tip = String.format(mContext.getString(R.string.share_to_user_device), "<font color='#00BCD4'> " + mUserAlias + "</font>");
            tvFriend.setText(Html.fromHtml(tip));
        } else {
            btnAdd.setText(R.string.share_no_device);
            llDeviceTip.setVisibility(View.GONE);
            btnAdd.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_add)
    void clickShareDevice() {
        // Passes the user fields and the current id list under the same keys loadData reads.
        Intent toSelectIntent = new Intent(this, MyShareSelectDeviceActivity.class);
        toSelectIntent.putExtra("from", MyShareSelectDeviceActivity.USER_SHARED_DEVICE);
        toSelectIntent.putExtra("user_name", mUserName);
        toSelectIntent.putExtra("user_alias", mUserAlias);
        // The cast works because getStringArrayListExtra returns an ArrayList.
        toSelectIntent.putStringArrayListExtra("device_list", (ArrayList<String>) infoList);
        startActivity(toSelectIntent);
    }

    @Override
    public void queryShareUserList(List<ListDeviceSharerResult.DeviceSharedUserInfo> shareUserList) {

    }

    @Override
    public void queryShareUserListError(Throwable e) {

    }

    @Override
    public void queryProductTypesPermission(Map<ProductType, List<DevSharePermission>> permissionMap) {

    }

    @Override
    public void queryProductTypesPermissionError(Throwable e) {

    }

    @Override
    public void shareDeviceSucc(UserDeviceShareResult userDeviceShareResult) {

    }

    @Override
    public void shareDeviceError(Throwable e) {

    }

    @Override
    public void getSharedToOtherPermission(List<DevSharePermission> result) {

    }

    @Override
    public void getSharedToOtherPermissionError(Throwable e) {

    }

    @Override
    public void updateSharedPermission(Throwable e) {
    }

    /**
     * deviceId is the id passed to cancelDevice, so it is removed from the list by value.
     */
    @Override
    public void cancelDevice(Throwable e, String deviceId) {
        cancelLoading();
        if (e == null) {
            infoList.remove(deviceId);
            // Removing the last id closes the screen; otherwise at least one owned device is now
            // unshared, so the add button goes back to offering other devices and is enabled.
            if (DataUtil.isEmpty(infoList)) {
                ActivityStackUtil.remove(this);
            } else {
                sharedDeviceAdapter.notifyDataSetChanged();
                btnAdd.setText(R.string.share_other_device);
                btnAdd.setEnabled(true);
            }
        } else {
            showError(e);
        }
    }
}
