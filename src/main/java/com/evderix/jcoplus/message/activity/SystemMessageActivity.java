/*
 * Shows the account's system messages in an expandable list grouped by day. It fetches them page
 * by page through SystemMessagePresenterImpl and gets the results back through the
 * ISystemMessageView callbacks. mMessages is the single source of the shown data: every load,
 * delete or share answer ends in refreshGroups, which rebuilds the day groups the adapter holds by
 * reference. mRefreshType must be set before loadData, because the load callback reads it to
 * decide between replacing and appending.
 */
package com.evderix.jcoplus.message.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.message.adapter.SystemExpandAdapter;
import com.evderix.jcoplus.message.model.RefreshType;
import com.evderix.jcoplus.message.model.SystemMessage;
import com.evderix.jcoplus.message.presenter.impl.SystemMessagePresenterImpl;
import com.evderix.jcoplus.message.view.ISystemMessageView;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息：设备分享和云服务通知，按日期分组；分享可同意或拒绝，标题栏右侧清空全部消息。
 * Shares the layout of AlarmMessageActivity, without its cloud tip.
 */
public class SystemMessageActivity extends BaseActivity implements ISystemMessageView,
        SystemExpandAdapter.OnDealShareListener {
    /**
     * Requested page length. A shorter page is still appended; only an empty LOAD_MORE page shows
     * the no-more toast.
     */
    private static final int PAGE_SIZE = 30;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.sysmsg_expandable_listview)
    HeaderExpandableListView listView;
    @BindView(R.id.msg_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.rl_empty)
    View emptyView;
    @BindView(R.id.tv_load_more)
    TextView tvLoadMore;
    @BindView(R.id.view_cloud_tip)
    LinearLayout llCloudTip;

    /** The messages shown, newest first; the groups below are rebuilt from it. */
    private List<SystemMessage> mMessages = new ArrayList<>();
    /**
     * Day labels in first-seen order; label i belongs to child list i of mAllInfoList. Both lists
     * are given to the adapter once and are only cleared and refilled in place, so the adapter
     * keeps seeing them.
     */
    private List<String> mTimeList = new ArrayList<>();
    private List<List<SystemMessage>> mAllInfoList = new ArrayList<>();
    private SystemExpandAdapter mAdapter;
    private SystemMessagePresenterImpl presenter;
    private RefreshType mRefreshType;
    /**
     * Upper time bound for the next request. It is one hour past now for a fresh load, then one
     * millisecond before the oldest message received, so each LOAD_MORE page starts just below the
     * previous one.
     */
    private long mEarliestMsgTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_message);
        ButterKnife.bind(this);
        initViews();
        mRefreshType = RefreshType.SET_DATA;
        loadData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.system_message);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(SystemMessageActivity.this);
            }
        });
        tlTitle.setRightText(R.string.sysmsg_clear);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete from the end so the positions still to come stay valid
                for (int i = mMessages.size() - 1; i >= 0; i--) {
                    // Each position indexes mMessages as it is when the delete is sent.
                    // onDeleteSystemMessageSucc skips positions that are out of range and regroups
                    // after each removal.
                    presenter.deleteSystemMessage(mMessages.get(i), i);
                }
            }
        });
        llCloudTip.setVisibility(View.GONE);

        mAdapter = new SystemExpandAdapter(this, mTimeList, mAllInfoList);
        mAdapter.setOnDealShareListener(this);
        listView.setAdapter(mAdapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so the groups stay expanded as
                // refreshGroups leaves them.
                return true;
            }
        });

        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshType = RefreshType.SET_DATA;
                loadData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // More is loaded only when scrolling stops with the last row visible and something
                // is already shown; an empty list is reloaded by pull-to-refresh instead.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)
                        && !mMessages.isEmpty()) {
                    mRefreshType = RefreshType.LOAD_MORE;
                    tvLoadMore.setVisibility(View.VISIBLE);
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Pull-to-refresh is enabled only when the list has no rows or its first row sits
                // exactly at the top, so a downward swipe further down the list scrolls it
                // instead.
                boolean enable = listView.getChildCount() == 0
                        || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
                refreshSwl.setEnabled(enable);
            }
        });

        presenter = new SystemMessagePresenterImpl(this);
    }

    private void loadData() {
        if (mRefreshType == RefreshType.SET_DATA) {
            // The bound is one hour past the phone's clock, so a fresh load also takes messages
            // stamped up to an hour ahead of it.
            mEarliestMsgTime = System.currentTimeMillis() + 1000 * 60 * 60;
        }
        loading();
        presenter.loadSystemMessage(mEarliestMsgTime, PAGE_SIZE);
    }

    /**
     * Regroups the shown messages by day, keeping their order.
     */
    private void refreshGroups() {
        mTimeList.clear();
        mAllInfoList.clear();
        for (SystemMessage message : mMessages) {
            String date = DateUtil.getCommentDate(message.getUtcTime());
            // A label seen before takes the message into its existing group, so a page that
            // continues the previous page's last day joins that group instead of opening a second
            // one.
            int index = mTimeList.indexOf(date);
            if (index < 0) {
                mTimeList.add(date);
                mAllInfoList.add(new ArrayList<SystemMessage>());
                index = mTimeList.size() - 1;
            }
            mAllInfoList.get(index).add(message);
        }
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mTimeList.size(); i++) {
            listView.expandGroup(i);
        }
        emptyView.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(mMessages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadSystemMessage(List<SystemMessage> messageList) {
        cancelLoading();
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        tvLoadMore.setVisibility(View.GONE);
        if (mRefreshType == RefreshType.SET_DATA) {
            // SET_DATA clears the list even when the page is empty, so a refresh after all
            // messages are gone shows the empty view.
            mMessages.clear();
        } else if (DataUtil.isEmpty(messageList)) {
            ToastUtil.show(R.string.message_no_more);
        }
        if (!DataUtil.isEmpty(messageList)) {
            mMessages.addAll(messageList);
            // Example: if the last (oldest) message of a page has time 5000, the next LOAD_MORE
            // asks for messages before 4999. An empty page leaves the bound unchanged.
            mEarliestMsgTime = messageList.get(messageList.size() - 1).getUtcTime() - 1;
        }
        refreshGroups();
    }

    @Override
    public void onLoadSystemMessageFailed(Throwable throwable) {
        cancelLoading();
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        tvLoadMore.setVisibility(View.GONE);
        showError(throwable);
    }

    @Override
    public void onDeleteSystemMessageSucc(int position) {
        // Skips positions that no longer exist, for example after a refresh shrank mMessages while
        // deletes were pending. The groups are rebuilt in either case.
        if (position >= 0 && position < mMessages.size()) {
            mMessages.remove(position);
        }
        refreshGroups();
    }

    @Override
    public void onHandleSuccess(boolean accept) {
        cancelLoading();
        ToastUtil.show(accept ? R.string.sysmsg_share_accept_success : R.string.sysmsg_share_refuse_success);
        // The presenter has already updated the message's state and buttons in place, so redrawing
        // is enough.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHandleFailed(Throwable throwable) {
        cancelLoading();
        showError(throwable);
    }

    @Override
    public void onAgree(int groupPosition, int childPosition, boolean isAgree) {
        // Positions from the adapter index the grouped lists. Out-of-range positions are ignored,
        // and the loading state is not shown for them.
        if (groupPosition < mAllInfoList.size() && childPosition < mAllInfoList.get(groupPosition).size()) {
            loading();
            presenter.handleShareMessage(mAllInfoList.get(groupPosition).get(childPosition), isAgree);
        }
    }
}
