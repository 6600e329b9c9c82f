/*
 * Shows the users a device is already shared with, and lets the owner choose one of them, or add a
 * new account from the capture screen, to grant permissions on the device named by the "device_id"
 * extra. initViews reads that id, wires the title, pull-to-refresh, scroll and item listeners,
 * creates the presenter and calls loadData. The presenter answers through queryShareUserList or
 * queryShareUserListError, which end the loading state and redraw the screen. sharedUserInfoList
 * is the shared state: loadData clears it, showData sets and sorts it, and both click paths read
 * it before calling shareSingleDevice, which opens ShareSingleDevicePermissionActivity.
 */
package com.evderix.jcoplus.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.user.UserInfo;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.danale.sdk.platform.share.UserDeviceShareResult;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.util.ShareUserComparatorUtil;
import com.evderix.jcoplus.scan.UserCaptureActivity;
import com.evderix.jcoplus.share.adapter.SharedUserAdapter;
import com.evderix.jcoplus.share.presenter.ISharePresenter;
import com.evderix.jcoplus.share.presenter.impl.SharePresenterImpl;
import com.evderix.jcoplus.share.view.IShareView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class NewShareDeviceActivity extends BaseActivity implements IShareView {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.share_list_lv)
    ListView listView;

    @BindView(R.id.rl_empty)
    View emptyView;

    @BindView(R.id.share_refresh_swl)
    SwipeRefreshLayout refreshSwl;

    @BindView(R.id.btn_add)
    Button btnAdd;

    @BindView(R.id.tv_friends_select)
    TextView tvFriendsSelect;

    @BindView(R.id.tv_no_share)
    TextView tvNoShare;


    /**
     * Null before the first result and while a reload is pending, and item clicks are ignored in
     * that state. Once set, it is the same list the adapter shows, so a row position indexes it
     * directly.
     */
    private List<ListDeviceSharerResult.DeviceSharedUserInfo> sharedUserInfoList;

    private ISharePresenter sharePresenter;

    /**
     * Read once from the intent; it is passed to the adapter, checked against each user's device
     * ids, and forwarded to the permission screen.
     */
    private String mCurrDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_share);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mCurrDeviceId = getIntent().getStringExtra("device_id");
        // With a missing or empty id the activity is removed and none of the setup below runs, so
        // no presenter is created and loadData is never called.
        if (TextUtils.isEmpty(mCurrDeviceId)) {
            ActivityStackUtil.remove(this);
        } else {
            tvFriendsSelect.setVisibility(View.GONE);
            btnAdd.setText(R.string.add_user);
            tlTitle.setTitle(R.string.my_share);
            tlTitle.setLeftButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityStackUtil.remove(NewShareDeviceActivity.this);
                }
            });
            refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                // Pull-to-refresh is enabled only when the list sits at its very top, meaning
                // position 0 is first and its row's top is at 0. A scroll callback with no child
                // rows leaves enable false and disables it.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    boolean enable = false;

                    if (listView != null && listView.getChildCount() > 0) {
                        // check if the first item of the list is visible
                        boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                        // check if the top of the first item is visible
                        boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                        // enabling or disabling the refresh layout
                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                    refreshSwl.setEnabled(enable);
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks are dropped while a refresh runs, because loadData has just nulled
                    // the list and positions could be stale.
                    if (!refreshSwl.isRefreshing() && sharedUserInfoList != null) {
                        ListDeviceSharerResult.DeviceSharedUserInfo info = sharedUserInfoList.get(position);
                        // A user whose device id list already holds the current device is skipped,
                        // so no permission screen opens for them.
                        if (mCurrDeviceId != null && info.getDeviceIdList() != null
                                && info.getDeviceIdList().contains(mCurrDeviceId))
                            return;
                        shareSingleDevice(info.getUserAccount(), info.getUserAlias(), info.getHeadIconUrl(), mCurrDeviceId);
                    }
                }
            });

            this.sharePresenter = new SharePresenterImpl(this);
            loadData();
        }

    }

    @OnClick(R.id.btn_add)
    void clickAdd() {
        //添加分享
        Intent intent = new Intent(mContext, UserCaptureActivity.class);
        // Request code 120 is the value onActivityResult matches to accept the captured account.
        startActivityForResult(intent, 120);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 120 that carries data is handled; the "user_info" extra
        // must also be present.
        if (data != null && requestCode == 120 && resultCode == Activity.RESULT_OK) {
            if (data.getSerializableExtra("user_info") != null) {
                UserInfo userInfo = (UserInfo) data.getSerializableExtra("user_info");
                scanAccountCallback(userInfo);
            }
        }
    }

    /**
     * If the scanned user name equals the account of a loaded user whose device ids contain the
     * current device, a toast is shown and nothing opens. For example, with a loaded user "a"
     * sharing [d1] and current device d1, scanning "a" shows the toast and scanning "b" opens the
     * permission screen. If the list is not loaded or the name is null, the screen opens without
     * this check.
     */
    private void scanAccountCallback(UserInfo userInfo) {
        if (sharedUserInfoList != null && mCurrDeviceId != null && userInfo.getUserName() != null) {
            for (ListDeviceSharerResult.DeviceSharedUserInfo devShareInfo : sharedUserInfoList) {
                if (devShareInfo.getUserAccount() != null && devShareInfo.getUserAccount().equals(userInfo.getUserName())
                        && devShareInfo.getDeviceIdList() != null && devShareInfo.getDeviceIdList().contains(mCurrDeviceId)) {
                    ToastUtil.show(R.string.already_share);
                    return;
                }
            }
            shareSingleDevice(userInfo.getUserName(), userInfo.getAlias(), userInfo.getPhotoUrl(), mCurrDeviceId);
        } else
            shareSingleDevice(userInfo.getUserName(), userInfo.getAlias(), userInfo.getPhotoUrl(), mCurrDeviceId);
    }

    /**
     * The extra keys here are the ones ShareSingleDevicePermissionActivity reads in loadData, so a
     * key must be renamed in both places at once.
     */
    private void shareSingleDevice(String account, String nick, String photoUrl, String deviceId) {
        Intent i = new Intent(mContext, ShareSingleDevicePermissionActivity.class);
        i.putExtra("user_name", account);
        i.putExtra("user_alias", nick);
        i.putExtra("user_head", photoUrl);
        i.putExtra("device_id", deviceId);
        startActivity(i);


    }

    /**
     * Clears the list so clicks pause, hides the add button until showData shows it again, shows
     * the loading state and asks the presenter for the users.
     */
    private void loadData() {
        sharedUserInfoList = null;

        btnAdd.setVisibility(View.GONE);

        loading();

        sharePresenter.getDeviceSharedUserList();
    }

    /**
     * Stores the list, stops the refresh spinner, then chooses between the empty state (null or
     * size 0) and the filled list. The add button becomes visible in both branches.
     */
    private void showData(List<ListDeviceSharerResult.DeviceSharedUserInfo> sharedUserInfoList) {
        this.sharedUserInfoList = sharedUserInfoList;
        if (refreshSwl.isRefreshing())
            refreshSwl.setRefreshing(false);

        if (sharedUserInfoList == null || sharedUserInfoList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tvNoShare.setText(R.string.no_share_tips);

            listView.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);

            return;
        } else {
            Comparator comp = new ShareUserComparatorUtil();
            // Sorting happens in place before the adapter is built, so adapter rows and
            // sharedUserInfoList share one order and click positions stay aligned.
            Collections.sort(this.sharedUserInfoList, comp);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.VISIBLE);

            // A new adapter is built on each load instead of updating the old one.
            listView.setAdapter(new SharedUserAdapter(this.sharedUserInfoList, mCurrDeviceId, mContext));
        }
    }

    @Override
    public void queryProductTypesPermission(Map<ProductType, List<DevSharePermission>> productTypesPermissionListMap) {

    }

    @Override
    public void queryProductTypesPermissionError(Throwable e) {

    }

    @Override
    public void queryShareUserList(List<ListDeviceSharerResult.DeviceSharedUserInfo> sharedUserInfoList) {
        cancelLoading();
        showData(sharedUserInfoList);
    }

    /**
     * On failure sharedUserInfoList stays null from loadData, so item clicks stay ignored until a
     * later load succeeds.
     */
    @Override
    public void queryShareUserListError(Throwable e) {
        cancelLoading();
        if (refreshSwl.isRefreshing())
            refreshSwl.setRefreshing(false);
        tvFriendsSelect.setVisibility(View.GONE);
        showError(e);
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

    }

    @Override
    public void shareDeviceSucc(UserDeviceShareResult userDeviceShareResult) {

    }

    @Override
    public void cancelDevice(Throwable e, String deviceId) {

    }
}
