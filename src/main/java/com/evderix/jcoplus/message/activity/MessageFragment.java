package com.evderix.jcoplus.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.danale.sdk.platform.result.message.v3.GetDevMsgAbstractResult;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.message.model.AlarmMsgBean;
import com.evderix.jcoplus.message.model.SystemMessage;
import com.evderix.jcoplus.message.model.WarningMessage;
import com.evderix.jcoplus.message.presenter.IMessagePresenter;
import com.evderix.jcoplus.message.presenter.impl.MessagePresenterImpl;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.message.view.IMessageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-消息fragment
 */

public class MessageFragment extends BaseFragment implements IMessageView {

  @BindView(R.id.rl_title)
  TitleBarRelativeLayout tlTitle;
  @BindView(R.id.msg_list_lv)
  ListView listView;
  @BindView(R.id.rl_msg)
  RelativeLayout rlMsg;
  @BindView(R.id.msg_img_msg)
  ImageView ivMsgType;
  @BindView(R.id.msg_tip_msg)
  TextView tvTitle;
  @BindView(R.id.msg_detail_msg)
  TextView tvContent;
  @BindView(R.id.msg_time_msg)
  TextView tvMsgTime;

  private List<AlarmMsgBean> mTempList;//接收网络响应的未读消息数量
  private List<WarningMessage> alarmList = new ArrayList<>();//预警消息集合
  private MessageAdapter messageAdapter;
  private IMessagePresenter messagePresenter;
  /**
   * Presenter callbacks post here so list and header updates run on this handler's looper thread.
   * what 0: unread summaries ready; 1: list changed; 2: system message loaded.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Summaries are appended to alarmList, not replaced. Only onResume clears the list, so
        // each unread reply within one resume adds its rows.
        case 0:
          //未读消息数量
          if (!DataUtil.isEmpty(mTempList)) {
            int l = mTempList.size();
            for (int j = 0; j < l; j++) {
              //预警消息快报显示buildWarningMessage
              alarmList.add(AlarmMessageUtil.buildWarningMessage(mTempList.get(j).getDeviceId(), mTempList.get(j).getUnReadCount(), mTempList.get(j).getPushMsg()));
            }
            messageAdapter.notifyDataSetChanged();
          }
          break;
        case 1:
          messageAdapter.notifyDataSetChanged();
          break;
        case 2:
          // A null obj means there is no system message. The header row is still shown, with
          // placeholder text.
          SystemMessage systemMessage = msg.obj == null ? null : (SystemMessage) msg.obj;
          rlMsg.setVisibility(View.VISIBLE);
          if (systemMessage != null) {
            tvMsgTime.setText(DateUtil.getCommentDate(systemMessage.getUtcTime()));
            tvContent.setText(systemMessage.getContent());
            tvTitle.setText(systemMessage.getTitle());
            // The new-message icon is set only here. clickSysMsg resets it to the read icon when
            // the row is opened.
            if (!systemMessage.isHasRead()) {
              ivMsgType.setBackgroundResource(R.drawable.ico_mes_sys_new);
            }
          } else {
            tvTitle.setText(R.string.system_message);
            tvContent.setText(R.string.no_system_message);
            tvMsgTime.setText("");
          }
          // With no devices no alarm request is sent, so this reply is the only one that can end
          // the loading indicator.
          if (DeviceCache.getInstance().getAllMyDevices().size() == 0) {
            cancelLoading();
          }
          break;
      }
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_message;
  }

  @Override
  protected void initData() {
    messageAdapter = new MessageAdapter(alarmList, mContext);
    listView.setAdapter(messageAdapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Cleared on every resume so returning from the alarm screen reloads the summaries. The
    // adapter holds this same list instance, so it must not be reassigned.
    alarmList.clear();
    if (messageAdapter != null) {
      messageAdapter.notifyDataSetChanged();
    }
    loadData();
  }

  @Override
  protected void initWidget(View root) {
    tlTitle.setTitle(R.string.message);
    tlTitle.setLeftVisibility(View.GONE);
    tlTitle.setRightVisibility(View.GONE);
    // 设置列表项单击操作
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row is marked read locally for an immediate redraw. The read state is then stored by
        // device id before the device's alarm list opens.
        if (!alarmList.get(i).getPushMsg().isRead()) {
          alarmList.get(i).getPushMsg().setRead(true);
          mHandler.sendEmptyMessage(1);
        }
        AlarmMessageUtil.setPushMsgRead(alarmList.get(i).getDeviceId());
        Intent intent = new Intent(mContext, AlarmMessageActivity.class);
        intent.putExtra("device_id", alarmList.get(i).getDeviceId());
        startActivity(intent);
      }
    });
    messagePresenter = new MessagePresenterImpl(this);
  }

  @OnClick(R.id.rl_msg)
  void clickSysMsg() {
    ivMsgType.setBackgroundResource(R.drawable.ico_mes_sys);
    //系统消息
    Intent intent = new Intent(mContext, SystemMessageActivity.class);
    startActivity(intent);
  }

  //设备预警消息列表adapter
  public class MessageAdapter extends BaseAdapter {
    /**
     * This is the fragment's alarmList object, so its changes show after notifyDataSetChanged.
     */
    private List<WarningMessage> mList;
    private Context context;

    public MessageAdapter(List<WarningMessage> mList, Context context) {
      this.mList = mList;
      this.context = context;
    }

    @Override
    public int getCount() {
      return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
      return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        // Inflated with a null parent, so the item root's layout params are not applied.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_message_view, null);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
      }
      ViewHolder holder = (ViewHolder) convertView.getTag();
      setData(holder, position);
      return convertView;
    }

    private void setData(ViewHolder holder, int position) {
      WarningMessage info = mList.get(position);
      // A read row with no push message or a zero time shows the "no message" text. An unread row
      // always formats the alarm type and time.
      if (info.isHasRead()) {
        if (info.getPushMsg() != null && info.getUtcTime() != 0) {
          holder.msg_detail.setText(AlarmMessageUtil.getAlarmType(info.getPushMsg().getMsgType()));
          holder.msg_time.setText(info.getUtcTime() == 0 ? "" : DateUtil.getCommentDate(info.getUtcTime()));
        } else {
          holder.msg_detail.setText(R.string.message_no_any);
          holder.msg_time.setText("");
        }
        holder.msg_img.setBackgroundResource(R.drawable.ico_mes_equip);
      } else {
        holder.msg_detail.setText(AlarmMessageUtil.getAlarmType(info.getPushMsg().getMsgType()));
        holder.msg_time.setText(DateUtil.getCommentDate(info.getUtcTime()));
        holder.msg_img.setBackgroundResource(R.drawable.ico_mes_equip_new);
      }
      if (!TextUtils.isEmpty(info.getDeviceId())) {
        holder.msg_tip.setText(DeviceCache.getInstance().getDevice(info.getDeviceId()).getAlias());
      }

    }

  }

  class ViewHolder {
    TextView msg_time, msg_detail, msg_tip;
    ImageView msg_img;

    public ViewHolder(View convertView) {
      msg_time = (TextView) convertView.findViewById(R.id.msg_time);
      msg_detail = (TextView) convertView.findViewById(R.id.msg_detail);
      msg_tip = (TextView) convertView.findViewById(R.id.msg_tip);
      msg_img = (ImageView) convertView.findViewById(R.id.msg_img);
    }
  }

  /**
   * Shows loading, then always asks for the last system message. Unread summaries are requested
   * only for devices with push permission.
   */
  private void loadData() {
    loading();
    messagePresenter.loadLastSystemMessage();
    List<String> list = DeviceCache.getInstance().getMyDevicesAndShareHasPushPermissionDeviceIDs();
    if (!DataUtil.isEmpty(list)) {
      messagePresenter.loadDevMsgUnread(list);
    }
  }

  @Override
  public void onLoadSystemMessage(SystemMessage sysMessage) {
    Message msg = Message.obtain();
    msg.what = 2;
    msg.obj = sysMessage;
    mHandler.sendMessage(msg);
  }

  @Override
  public void onLoadAlarmMessage(String deviceId, WarningMessage alarmMessage) {
    if (alarmMessage != null) {
      alarmList.add(alarmMessage);
      mHandler.sendEmptyMessage(1);
    }
    // Any single reply ends loading, so with several requests the first reply hides the indicator.
    cancelLoading();
  }

  @Override
  public void onHandleFailed(String deviceId, Throwable throwable) {
    cancelLoading();
    showError(throwable);
  }

  @Override
  public void onLoadUnreadAlarmMessage(GetDevMsgAbstractResult result) {
    // The three result lists are read at the same index, so entry i of each describes one device.
    // For example, ids [a, b] and counts [3, 0] give two beans.
    if (result != null && !DataUtil.isEmpty(result.getDeviceIdList())) {
      if (mTempList == null) {
        mTempList = new ArrayList<>();
      }
      mTempList.clear();
      int l = result.getDeviceIdList().size();
      AlarmMsgBean bean;
      for (int i = 0; i < l; i++) {
        bean = new AlarmMsgBean();
        bean.setDeviceId(result.getDeviceIdList().get(i));
        bean.setUnReadCount(result.getUnreadCountList().get(i));
        bean.setPushMsg(result.getPushMsgAbstractList().get(i));
        mTempList.add(bean);
      }
      // Beans are built here and the adapter update is posted to the handler.
      mHandler.sendEmptyMessage(0);
    }
    cancelLoading();
  }
}
