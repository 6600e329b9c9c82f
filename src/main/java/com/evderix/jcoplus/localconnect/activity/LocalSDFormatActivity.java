/*
 * Shows the capacity and usage of the card in a locally connected device and lets the user format
 * it, using text commands sent over a device session and a main-thread Handler that acts as a
 * small state machine. Command callbacks and timer ticks only post messages, and handleMessage
 * does the view work. The flow starts with a devrecordcfg list query that learns diskName, then
 * the format command, then a progress poll every 3 s until it reads 100 or -1, then a 5-tick
 * settle period and a fresh query. The fromSetting extra decides whether commands go through the
 * LocalSessionUtils session or the static session held by LocalSDRecordActivity.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.bean.SDCardBean;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.SdCardView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LocalSDFormatActivity extends BaseActivity {

    /**
     * Message codes handled by myHandler; MSG_TOAST means no usable device session was found, and
     * its handler shows the connection error.
     */
    private static final int MSG_TOAST = 0;
    private static final int MSG_SD_INFO_SUCCESS = 1;
    private static final int MSG_SD_IS_FORMATTING = 2;
    private static final int MSG_SD_FORMAT_PROGRESS = 3;
    private static final int MSG_SD_FORMAT_ERROR = 4;
    private static final int MSG_SD_FORMAT_SUCCESS = 5;
    private static final int MSG_SD_FORMAT_SUCCESS_DELAY = 6;
    private static final int MSG_SD_INFO_ERROR = 7;
    private static final int MSG_NO_SD_CARD = 8;

    /**
     * Disk name from the last successful query; the format and progress commands embed it, so they
     * depend on a query having succeeded first.
     */
    private String diskName;
    /**
     * Counts the 1-second ticks after progress reaches 100; at 5 the settle period ends and the
     * count goes back to 0.
     */
    private int formatSuccessDelayTime;

    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
    @BindView(R.id.sd_card_view) SdCardView mSdCardView;
    @BindView(R.id.tv_capacity) TextView mTvCapacity;
    @BindView(R.id.tv_status) TextView mTvStatus;
    @BindView(R.id.tv_recorded) TextView mTvRecorded;
    @BindView(R.id.tv_remaining) TextView mTvRemaining;
    @BindView(R.id.content) View mContent;

    /**
     * At most one timer pair is kept: stopTimer clears both, and startTimer creates a fresh pair
     * whose schedule depends on isFormatting.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * True while progress polling runs; startTimer reads it to choose between polling and the
     * post-format countdown.
     */
    private boolean isFormatting;
    /**
     * Counts failed or unparsable progress replies; a good reply does not reset it, so the third
     * failure since the last reset ends the format as failed.
     */
    private int mTimeoutCount;
    /**
     * Intent extras read once in initData; hasSDCard picks between content and empty view,
     * fromSetting picks the session.
     */
    private boolean hasSDCard;
    private boolean fromSetting;
    private View mEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_info);
        ButterKnife.bind(this);
        // Order matters: initData reads the extras that loadData branches on, and initViews
        // inflates mEmptyView before loadData toggles it.
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        Intent intent = getIntent();
        hasSDCard = intent.getBooleanExtra("has_sdcard", false);
        fromSetting = intent.getBooleanExtra("from_setting", false);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.sd_manage);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        tlTitle.setRightText(R.string.format);
        tlTitle.setRightBackground(0);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formatSDCard();
            }
        });
        // Inflate the stub now so mEmptyView exists both for loadData and for a later
        // MSG_NO_SD_CARD.
        mEmptyView = ((ViewStub) findViewById(R.id.empty_content)).inflate();
    }

    private void loadData() {
        // Without the extra no query is sent and only the empty view is shown; mContent keeps its
        // layout visibility.
        if (hasSDCard) {
            mEmptyView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            loading();
            querySDCardInfo();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    protected void onDestroy() {
        // Cancel the timer so no more polling or countdown messages are posted once the page is
        // destroyed.
        stopTimer();
        super.onDestroy();
    }

    private void finishPage() {
        ActivityStackUtil.remove(LocalSDFormatActivity.this);
    }

    private void querySDCardInfo() {
        // fromSetting uses the LocalSessionUtils singleton session; otherwise the static session
        // and connection flag on LocalSDRecordActivity are used.
        if (fromSetting) {
            if (LocalSessionUtils.getInstance().getDeviceIsConnect() && LocalSessionUtils.getInstance().getSession() != null) {
                LocalSessionUtils.getInstance().getSession().jcpCmd("devrecordcfg -act list", new IJcpCallback() {
                    @Override
                    public void onResult(int requestCode, int errorCode, String cmdResult) {
                        queryCallback(cmdResult);
                    }
                });
            } else {
                // No usable session: MSG_TOAST clears the loading indicator and shows the
                // connection error.
                myHandler.sendEmptyMessage(MSG_TOAST);
            }
        } else {
            if (LocalSDRecordActivity.mQuerySession != null && LocalSDRecordActivity.isDeviceConnect) {
                LocalSDRecordActivity.mQuerySession.jcpCmd("devrecordcfg -act list", new IJcpCallback() {
                    @Override
                    public void onResult(int requestCode, int errorCode, String cmdResult) {
                        queryCallback(cmdResult);
                    }
                });
            } else {
                myHandler.sendEmptyMessage(MSG_TOAST);
            }
        }
    }

    /**
     * Splits the reply after the [Success] prefix on ';' into a map, prefers disk 0 over disk 1,
     * and skips a disk whose name contains samba or nfs. If neither disk is usable it posts
     * MSG_NO_SD_CARD, and a null reply or one without [Success] posts MSG_SD_INFO_ERROR.
     */
    private void queryCallback(String cmdResult) {
        LogUtils.d(cmdResult == null ? "null" : cmdResult);
        if (cmdResult != null && cmdResult.indexOf("[Success]") >= 0) {
            String text = cmdResult.substring("[Success]".length());// 去掉“[Success]”前缀
            Map<String, String> map = StringUtil.strToMap(text, ";");
            if (map.get("diskname0") != null && !map.get("diskname0").contains("samba") && !map.get("diskname0").contains("nfs")) {// 磁盘0
                SDCardBean bean = new SDCardBean();
                bean.setDiskName(map.get("diskname0"));
                // Sizes are multiplied by 1024*1024, so disktotal0=2048 becomes 2147483648; a
                // value that can't be converted gives 0.
                bean.setTotalSize(DataUtil.convertToLong(map.get("disktotal0"), 0) * 1024 * 1024);
                bean.setFreeSize(DataUtil.convertToLong(map.get("diskfree0"), 0) * 1024 * 1024);

                // The bean travels in msg.obj so that diskName and the views are set on the main
                // thread.
                Message msg = new Message();
                msg.what = MSG_SD_INFO_SUCCESS;
                msg.obj = bean;
                myHandler.sendMessage(msg);
            } else if (map.get("diskname1") != null && !map.get("diskname1").contains("samba") && !map.get("diskname1").contains("nfs")) {// 磁盘1
                SDCardBean bean = new SDCardBean();
                bean.setDiskName(map.get("diskname1"));
                bean.setTotalSize(DataUtil.convertToLong(map.get("disktotal1"), 0) * 1024 * 1024);
                bean.setFreeSize(DataUtil.convertToLong(map.get("diskfree1"), 0) * 1024 * 1024);

                Message msg = new Message();
                msg.what = MSG_SD_INFO_SUCCESS;
                msg.obj = bean;
                myHandler.sendMessage(msg);
            } else {// 无卡
                myHandler.sendEmptyMessage(MSG_NO_SD_CARD);
            }
        } else {
            myHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
        }
    }

    /**
     * An accepted format command only means formatting has started; MSG_SD_IS_FORMATTING then
     * begins progress polling.
     */
    private void doFormatSDCard() {
        if (fromSetting) {
            if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                LocalSessionUtils.getInstance().getSession().jcpCmd("format -name " + diskName + " -enable 1", new IJcpCallback() {
                    @Override
                    public void onResult(int requestCode, int errorCode, String cmdResult) {
                        LogUtils.e(cmdResult == null ? "null" : cmdResult);
                        if (cmdResult != null && cmdResult.indexOf("[Success]") >= 0) {
                            // Static flag on LocalSDRecordActivity recording that a format was
                            // started.
                            LocalSDRecordActivity.formatedSD = true;
                            myHandler.sendEmptyMessage(MSG_SD_IS_FORMATTING);
                        } else {
                            myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                        }
                    }
                });
            } else {
                // Not connected: fail at once so the loading indicator clears and the format
                // button comes back.
                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
            }
        } else {
            if (LocalSDRecordActivity.mQuerySession != null && LocalSDRecordActivity.isDeviceConnect) {
                LocalSDRecordActivity.mQuerySession.jcpCmd("format -name " + diskName + " -enable 1", new IJcpCallback() {
                    @Override
                    public void onResult(int requestCode, int errorCode, String cmdResult) {
                        LogUtils.e(cmdResult == null ? "null" : cmdResult);
                        if (cmdResult != null && cmdResult.indexOf("[Success]") >= 0) {
                            LocalSDRecordActivity.formatedSD = true;
                            myHandler.sendEmptyMessage(MSG_SD_IS_FORMATTING);
                        } else {
                            myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                        }
                    }
                });
            } else {
                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
            }
        }
    }

    /**
     * Nothing is sent until the user confirms; onOk hides the format button and shows the
     * formatting indicator, and the button returns on error or after the settle period.
     */
    private void formatSDCard() {
        SureDialog.create(LocalSDFormatActivity.this, getResources().getString(R.string.setting_init_sd)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                tlTitle.setRightVisibility(View.GONE);
                loading(getString(R.string.formatting), false);
                doFormatSDCard();
            }
        }).show();
    }

    /**
     * A null bean or a zero total only shows a failure toast, which also keeps the percentage from
     * dividing by zero.
     */
    private void localSDCardStatus(SDCardBean bean) {
        if (bean != null && bean.getTotalSize() > 0) {
            String mTotalSize = StringUtil.formatFileSizeFF(bean.getTotalSize());
            // Percentages truncate: 1 GB free of 3 GB gives 33.3 → 33 free and 67 used, and the
            // ring angle is 67/100*360 = 241.2 → 241.
            int freePre = (int) (Double.parseDouble("" + bean.getFreeSize()) / Double.parseDouble("" + bean.getTotalSize()) * 100);
            int usedPre = 100 - freePre;
            int angle = (int) (usedPre * 1.0f / 100 * 360);
            mSdCardView.setProgress(angle, mTotalSize);             // 环形进度条
            mTvCapacity.setText(mTotalSize);                        // 磁盘容量
            mTvStatus.setText(R.string.normal);                     // 磁盘状态
            mTvRecorded.setText(usedPre + "%");                     // 已录像文件
            mTvRemaining.setText(freePre + "%");                    // 剩余容量
            // The format button becomes visible only once a card with a nonzero size has been
            // shown.
            tlTitle.setRightVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(R.string.get_sd_information_fail);
        }
    }

    /**
     * Progress 100 posts success and -1 posts failure; any other value posts nothing, so polling
     * goes on. A reply lacking [Success] or progbar counts toward mTimeoutCount, and when not
     * connected nothing is sent until the next tick.
     */
    private void queryFormatProgress() {
        if (fromSetting) {
            if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                LocalSessionUtils.getInstance().getSession().jcpCmd("mkdosfsprogbar -act list -progbar " + diskName, new IJcpCallback() {
                    @Override
                    public void onResult(int requestCode, int errorCode, String cmdResult) {
                        LogUtils.e(cmdResult == null ? "null" : cmdResult);
                        if (cmdResult != null && cmdResult.indexOf("[Success]") >= 0 && cmdResult.contains("progbar")) {// 查询成功
                            String text = cmdResult.substring("[Success]".length());// 去掉“[Success]”前缀
                            Map<String, String> map = StringUtil.strToMap(text, ";");
                            // A value that can't be converted reads as 0, which keeps polling
                            // going.
                            int progress = DataUtil.convertToInt(map.get("progbar"), 0);
                            if (progress == 100) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_SUCCESS);
                            } else if (progress == -1) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                            }
                        } else {
                            mTimeoutCount++;
                            if (mTimeoutCount >= 3) {       // 3次获取失败 则视为格式化失败
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                            }
                        }
                    }
                });
            }
        } else {
            if (LocalSDRecordActivity.mQuerySession != null && LocalSDRecordActivity.isDeviceConnect) {
                LocalSDRecordActivity.mQuerySession.jcpCmd("mkdosfsprogbar -act list -progbar " + diskName, new IJcpCallback() {
                    @Override
                    public void onResult(int requestCode, int errorCode, String cmdResult) {
                        LogUtils.e(cmdResult == null ? "null" : cmdResult);
                        if (cmdResult != null && cmdResult.indexOf("[Success]") >= 0 && cmdResult.contains("progbar")) {// 查询成功
                            String text = cmdResult.substring("[Success]".length());// 去掉“[Success]”前缀
                            Map<String, String> map = StringUtil.strToMap(text, ";");
                            int progress = DataUtil.convertToInt(map.get("progbar"), 0);
                            if (progress == 100) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_SUCCESS);
                            } else if (progress == -1) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                            }
                        } else {
                            mTimeoutCount++;
                            if (mTimeoutCount >= 3) {       // 3次获取失败 则视为格式化失败
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * When formatting, poll progress first after 5 s and then every 3 s; otherwise tick every
     * second from now for the settle countdown. Tasks run on the Timer's own thread, so they only
     * post messages.
     */
    private void startTimer() {
        if (isFormatting) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_PROGRESS);
                }
            };
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 5000, 3000);
        } else {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_SUCCESS_DELAY);
                }
            };
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Null checks make extra calls do nothing when no timer is scheduled.
     */
    private void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Bound to the main looper, so messages posted from session callbacks and Timer threads are
     * handled on the main thread.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    cancelLoading();
                    ToastUtil.show(R.string.local_device_conn_error);
                    break;
                case MSG_SD_INFO_SUCCESS:
                    cancelLoading();
                    SDCardBean bean = (SDCardBean) msg.obj;
                    diskName = bean.getDiskName();
                    localSDCardStatus(bean);
                    break;
                case MSG_SD_IS_FORMATTING:
                    // Set before startTimer so it picks the polling schedule.
                    isFormatting = true;
                    startTimer();
                    break;
                case MSG_SD_FORMAT_PROGRESS:
                    queryFormatProgress();
                    break;
                // Resets both counters and the timer so a later format attempt starts from zero.
                case MSG_SD_FORMAT_ERROR:
                    cancelLoading();
                    tlTitle.setRightVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.format_sd_card_fail);
                    mTimeoutCount = 0;
                    formatSuccessDelayTime = 0;
                    stopTimer();
                    break;
                case MSG_SD_FORMAT_SUCCESS:
                    // Switch from polling to the 1-second countdown: stop the poll timer, clear
                    // isFormatting, then restart the timer.
                    stopTimer();
                    isFormatting = false;
                    startTimer();
                    break;
                case MSG_SD_FORMAT_SUCCESS_DELAY:
                    // Ticks start at once, so the fifth comes about 4 s after progress reached
                    // 100; the card is then queried again to show its new sizes.
                    formatSuccessDelayTime += 1;
                    if (formatSuccessDelayTime >= 5) {
                        stopTimer();
                        cancelLoading();
                        tlTitle.setRightVisibility(View.VISIBLE);
                        mTimeoutCount = 0;
                        formatSuccessDelayTime = 0;
                        ToastUtil.show(R.string.format_sd_card_success);
                        querySDCardInfo();
                    }
                    break;
                case MSG_SD_INFO_ERROR:
                    cancelLoading();
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;
                case MSG_NO_SD_CARD:
                    // No usable disk: swap the content for the empty view.
                    cancelLoading();
                    mContent.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
