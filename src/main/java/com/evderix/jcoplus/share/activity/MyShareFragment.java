/*
 * Shows the users this account has shared devices with, reloading the list on every resume and on
 * pull-to-refresh, and opens the next screen based on what is tapped or scanned. loadData checks
 * the device cache and then asks the share presenter for the sharer list. The presenter replies
 * through queryShareUserList or queryShareUserListError, which set sharedUserInfoList and switch
 * between the empty view and the list. Tapping a row, or scanning an account already in
 * sharedUserInfoList, opens MyShareDeviceListActivity for that user. A scanned account that is not
 * in the list opens MyShareSelectDeviceActivity instead.
 */
package com.evderix.jcoplus.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.user.UserInfo;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.danale.sdk.platform.share.UserDeviceShareResult;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.util.ShareUserComparatorUtil;
import com.evderix.jcoplus.scan.UserCaptureActivity;
import com.evderix.jcoplus.share.adapter.SharedUserAdapter;
import com.evderix.jcoplus.share.presenter.ISharePresenter;
import com.evderix.jcoplus.share.presenter.impl.SharePresenterImpl;
import com.evderix.jcoplus.share.view.IShareView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.DataUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MyShareFragment extends BaseFragment implements IShareView {


    @BindView(R.id.share_refresh_swl)
    SwipeRefreshLayout             refreshSwl;
    @BindView(R.id.share_list_lv)
    ListView                       listView;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout         tlTitle;
    @BindView(R.id.rl_empty)
    View                           emptyView;
    @BindView(R.id.btn_add)
    Button                         btnAdd;
    @BindView(R.id.tv_friends_select)
    TextView                       tvFriendsSelect;
    @BindView(R.id.tv_no_share)
    TextView                       tvNoShare;
    private ISharePresenter        sharePresenter;
    /**
     * The list that row positions index into. loadData sets it to null at the start of each
     * reload, showData sorts it in place, and a failed reload restores it from shownUserInfoList.
     */
    private List<ListDeviceSharerResult.DeviceSharedUserInfo> sharedUserInfoList;
    /**
     * The last list the presenter delivered. showData assigns the same object to both fields, so
     * the in-place sort applies to this one too. It lets a failed reload restore
     * sharedUserInfoList after loadData has cleared it.
     */
    private List<ListDeviceSharerResult.DeviceSharedUserInfo> shownUserInfoList;
    private boolean                notNeedLoad;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    protected void initData() {
        // The presenter gets this fragment as its view, so its results come back through the
        // IShareView methods below.
        sharePresenter = new SharePresenterImpl(this);
    }


    @OnClick(R.id.btn_add)
    void clickAdd() {
        notNeedLoad = true;
        // Starts the account scanner. Request code 120 is the value onActivityResult matches on.
        Intent intent = new Intent(mContext, UserCaptureActivity.class);
        startActivityForResult(intent, 120);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 120 that carries data is handled. A non-OK result, or one with
        // no "user_info" extra, is ignored.
        if (data != null && requestCode == 120) {
            if (resultCode == Activity.RESULT_OK && data.getSerializableExtra("user_info") != null) {
                UserInfo userInfo = (UserInfo) data.getSerializableExtra("user_info");
                scanAccountCallback(userInfo);
            }
        }
    }


    /**
     * Compares the scanned user name with getUserAccount of each shared user and stops at the
     * first match. For example, if row 2 matches, gotoShareDevice(2) runs. A null or empty list,
     * or no match, falls through to device selection.
     */
    private void scanAccountCallback(UserInfo userInfo) {
        if (!DataUtil.isEmpty(sharedUserInfoList)) {
            for (int i = 0, len = sharedUserInfoList.size(); i < len; i++) {
                if (sharedUserInfoList.get(i).getUserAccount().equals(userInfo.getUserName())) {
                    gotoShareDevice(i);
                    return;
                }
            }
        }

        gotoSelectDevice(userInfo);
    }

    @Override
    protected void initWidget(View root) {
        tlTitle.setTitle(R.string.my_friends);
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setRightVisibility(View.GONE);

        // Pull-to-refresh runs the same reload as onResume.
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Refresh stays enabled only while the list is scrolled fully to the top: position
                // 0 is first and its top edge is at 0. With no child views, enable stays false.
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

        // The row index i is used directly as an index into sharedUserInfoList. This works because
        // showData gives the adapter that same sorted list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //刷新界面，不允许点击到其他动作去
                if (!refreshSwl.isRefreshing()) {
                    gotoShareDevice(i);
                }
            }
        });
    }


    /**
     * Passing USER_NO_SHARED_DEVICE makes the select screen offer every device id in the account's
     * device cache.
     */
    private void gotoSelectDevice(UserInfo userInfo) {
        Intent intent = new Intent(mContext, MyShareSelectDeviceActivity.class);
        intent.putExtra("user_name", userInfo.getUserName());
        intent.putExtra("user_alias", userInfo.getAlias());
        intent.putExtra("from",
                MyShareSelectDeviceActivity.USER_NO_SHARED_DEVICE);
        startActivity(intent);
    }

    /**
     * position must be a valid index into sharedUserInfoList. The cast requires getDeviceIdList to
     * return an ArrayList<String>.
     */
    private void gotoShareDevice(int position) {
        if (!DataUtil.isEmpty(sharedUserInfoList)) {
            Intent intent = new Intent(mContext, MyShareDeviceListActivity.class);
            intent.putExtra("user_id", sharedUserInfoList.get(position).getUserId());
            intent.putExtra("user_name",
                    sharedUserInfoList.get(position).getUserAccount());
            intent.putExtra("user_alias",
                    sharedUserInfoList.get(position).getUserAlias());
            intent.putStringArrayListExtra("device_list",
                    (ArrayList<String>) sharedUserInfoList.get(position).getDeviceIdList());
            startActivity(intent);
        }
    }

    /**
     * Clearing sharedUserInfoList first means a tap or scan during the request finds no list. With
     * no cached devices, the presenter is not called: the empty view shows the no_device text, the
     * add button is hidden and the refresh spinner stops.
     */
    private void loadData() {
        sharedUserInfoList = null;
        if (DeviceCache.getInstance().getAllMyDevices() == null
                || DeviceCache.getInstance().getAllMyDevices().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            tvNoShare.setText(R.string.no_device);
            refreshSwl.setRefreshing(false);
        } else {
            // The empty-view text is set before the request, so it is already correct if the
            // result comes back empty.
            tvNoShare.setText(R.string.no_share_tips);
            loading();
            sharePresenter.getDeviceSharedUserList();
        }
    }

    /**
     * A null or empty list shows the empty view with the add button visible. A non-empty list is
     * sorted with ShareUserComparatorUtil and gets a new adapter.
     */
    private void showData(List<ListDeviceSharerResult.DeviceSharedUserInfo> list) {
        sharedUserInfoList = list;
        shownUserInfoList = list;

        //刷新状态，则关闭刷新状态
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }

        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            tvFriendsSelect.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            Comparator comp = new ShareUserComparatorUtil();
            Collections.sort(sharedUserInfoList, comp);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            tvFriendsSelect.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.VISIBLE);
            listView.setAdapter(new SharedUserAdapter(sharedUserInfoList, mContext));
        }
    }

    @Override
    public void queryShareUserList(List<ListDeviceSharerResult.DeviceSharedUserInfo> list) {
        cancelLoading();
        showData(list);
    }

    @Override
    public void queryShareUserListError(Throwable e) {
        cancelLoading();
        // Restores the previously delivered list so the rows still on screen from the last
        // successful load map to data again. The list view itself is left unchanged.
        sharedUserInfoList = shownUserInfoList;
        //刷新状态，则关闭刷新状态
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        tvFriendsSelect.setVisibility(View.GONE);
        showError(e);
    }


    @Override
    public void queryProductTypesPermission(Map<ProductType, List<DevSharePermission>> map) {

    }

    @Override
    public void queryProductTypesPermissionError(Throwable e) {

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

    }

    @Override
    public void shareDeviceSucc(UserDeviceShareResult shareResult) {

    }

    @Override
    public void cancelDevice(Throwable throwable, String userName) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, including on return from the scanner or the
        // share screens.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
