/*
 * Shows live video from a device while letting the user view and change its human-size detection
 * level, a value from 1 to 10 that is sent to the device as a distance of ten times the level. On
 * create it reads the device id and channel from the intent, builds the level labels, sizes the
 * video area, starts the player presenter and sends a "list" command through the command
 * presenter. The reply arrives in onGetJCPInfo, which parses the distance back into a level. UI
 * changes go through mHandler message codes: video state switches the controls on and off, and
 * command replies refresh the label or close the loading state. A fisheye device is treated as a
 * plain IPC while the page is open, and its type is put back on leaving.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.player.SPlayer;
import com.danale.player.listener.MediaState;
import com.danale.player.window.ScreenType;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.presenter.IVideoPresenter;
import com.evderix.jcoplus.device.presenter.impl.VideoPresenterImpl;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.ILivePlayView;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 人形检测设置
 */
public class HumanSensitivityVideoActivity extends BaseActivity implements ILivePlayView, IJcpCmdView {
    protected String mDeviceId;
    protected Device mDevice;
    /**
     * Set when initData switched a fisheye device to IPC, so that finishPage and onDestroy know to
     * switch the type back.
     */
    private boolean mIsFisheye; // 是否是鱼眼(鱼眼转换设备类型)
    protected IVideoPresenter videoPresenter;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;


    @BindView(R.id.splayer)
    SPlayer splayer;

    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;

    @BindView(R.id.btn_tip)
    TextView btnTip;

    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.view_human_size)
    SettingsItemView viewHumanSize;

    /**
     * Read from the intent in initData; it stays 1 when the intent carries no channel.
     */
    private int mCurrChannel = 1;

    /**
     * Cleared before each save; when true, onGetJCPInfo skips the success or failure toast for a
     * save reply.
     */
    private boolean mDragSet; // 是否是拖动保存
    /**
     * Labels "1" to "10" built in initData; index i holds the label for level i + 1, which is how
     * the dialog index and mLevel convert.
     */
    private List<String> mHumanSizeList; // 人形尺寸列表

    private static final int CMD_TYPE_GET = 1; // 发送查询体形
    private static final int CMD_TYPE_SAVE = 2; // 发送保存体形
    /**
     * Sent to the device as humandistance = level * 10, so level 4 goes out as 40; a reply of 35
     * reads back as 3 through integer division.
     */
    private int mLevel = 1; // 灵敏度等级[1, 10]
    /**
     * Created and given its callback in queryInfo, which runs in onCreate; onDestroy removes the
     * callback.
     */
    private IDeviceJcpCmdPresenter jcpPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_human_sensitivity_video);

        //butterknife bind
        ButterKnife.bind(this);

        // initData runs first because initViews reads the level list and initPlayer reads the
        // device it loads.
        initData();
        initViews();
        initPlayer();
        queryInfo();
        // On a mobile data connection the tip is shown, and handler code 0 hides it two seconds
        // later.
        NetworkStatus status = NetworkUtil.getNetState(mContext);
        if (status == NetworkStatus.G_2_3_4) {
            btnTip.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 2000);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.human_size);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        // 比例视频
        ViewGroup.LayoutParams params = rlBasic.getLayoutParams();
        int mWidth = ScreenUtil.getScreenWidth(mContext);
        params.width = mWidth;
        // The height is 9/16 of the width to fit 16:9 video; a 1080-pixel-wide screen gives 1080 *
        // 9 / 16 = 607 with integer division.
        params.height = mWidth * 9 / 16;
        rlBasic.setLayoutParams(params);
        viewHumanSize.setLeftText(R.string.human_size);
        viewHumanSize.showTopLine();
        // mLevel is still 1 here, so the label reads "1" until the query reply refreshes it
        // through code 2.
        viewHumanSize.setRightText(getHumanSizeStr());
        // The level controls start disabled; showVideoState enables them once the video is
        // running.
        mHandler.sendEmptyMessage(6);
        btnSave.setVisibility(View.GONE);
    }

    /**
     * 获取体形显示字符串(注：返回空字符串需处理)
     *
     * @return {@link String}
     */
    private String getHumanSizeStr() {
        String result = "";
        // When the list is empty the method returns "" without touching mLevel.
        if (DataUtil.isEmpty(mHumanSizeList)) {
            return result;
        }

        // Clamps mLevel into [1, list size] and writes the clamped value back, so a level of 0
        // becomes 1 and a level of 15 becomes 10, showing labels "1" and "10".
        if (mLevel < 1) {
            mLevel = 1;
        }
        if (mLevel > mHumanSizeList.size()) {
            mLevel = mHumanSizeList.size();
        }

        result = mHumanSizeList.get(mLevel - 1);
        return result;
    }

    /**
     * Codes: 0 hides the tip, 1 toasts the String in obj, 2 refreshes the level label, 3 closes
     * loading and toasts the result from a Boolean obj, 4 closes loading, 5 enables and 6 disables
     * the save button and level item.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    btnTip.setVisibility(View.GONE);
                }
                break;

                case 1: {
                    ToastUtil.show((String) msg.obj);
                }
                break;
                case 2: {
                    viewHumanSize.setRightText(getHumanSizeStr());
                }
                break;
                case 3: {
                    cancelLoading();
                    boolean isSucc = (boolean) msg.obj;
                    int resId = isSucc ? R.string.set_success : R.string.set_fail;
                    ToastUtil.show(resId);
                }
                break;

                case 4: {
                    cancelLoading();
                }
                break;

                case 5: {
                    btnSave.setEnabled(true);
                    viewHumanSize.setEnabled(true);
                }
                break;

                case 6: {
                    btnSave.setEnabled(false);
                    viewHumanSize.setEnabled(false);
                }
                break;
            }
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        // With no cached device the page removes itself and returns before the level list is
        // built, so the list stays null.
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
            return;
        }
        // 不做处理，当做普通IPC对待
        if (DeviceHelper.isFishDevice(mDevice)) {
            mIsFisheye = true;
            mDevice.setDeviceType(DeviceType.IPC);
        }

        mHumanSizeList = new ArrayList<>(10);
        for (int i = 1; i <= 10; i++) {
            mHumanSizeList.add(String.valueOf(i));
        }
    }

    private void initPlayer() {
        VideoDataType dataType = VideoDataType.ONLINE_IPC;
        // An NVR plays the chosen channel; any other device plays by device id alone. 1.7777778f
        // is 16/9, matching the layout height set in initViews.
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            dataType = VideoDataType.ONLINE_NVR;
        }
        videoPresenter = new VideoPresenterImpl(this, dataType, splayer);

        if (dataType == VideoDataType.ONLINE_NVR) {
            // A transparent border keeps the single playback window from showing a selected
            // outline.
            splayer.setSelectedBorderColor(ContextCompat.getColor(mContext, R.color.transparent));
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext), 1.7777778f, ScreenType.One);
            videoPresenter.setSingleNVRData(mDeviceId, mCurrChannel);
        } else {
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext), 1.7777778f, ScreenType.One);
            videoPresenter.setData(mDeviceId);
        }
        videoPresenter.prepare();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initData found no device.
        if (mIsFisheye && mDevice != null) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
        if (jcpPresenter != null) {
            jcpPresenter.removeCallback();
            jcpPresenter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Video starts on every resume and stops on every pause, so playback runs only while the
        // page is visible.
        videoPresenter.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPresenter.stopVideo();
    }


    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    public void showVideoState(String deviceId, MediaState state) {
        // Failure, timeout and stopping disable the level controls (code 6); running enables them
        // (code 5); any other state leaves them as they are.
        switch (state) {
            case START_FAIL:
            case STOP_FAIL:
            case TIME_OUT:
            case STOPPING:
                mHandler.sendEmptyMessage(6);
                break;
            case RUNNING:
                mHandler.sendEmptyMessage(5);
                break;

        }
    }

    @Override
    public void showAudioState(MediaState state) {

    }

    @Override
    public void showTalkState(MediaState state) {

    }

    @Override
    public void showCaptureState(MediaState state, String saveFilePath) {

    }

    @Override
    public void showRecordState(MediaState state, String time, String savePath) {

    }

    /**
     * 销毁当前页面
     */
    protected void finishPage() {
        // The fisheye type is restored here and again in onDestroy; setting it twice leaves the
        // same result.
        if (mIsFisheye) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
        ActivityStackUtil.remove(this);
    }


    @OnClick(R.id.btn_save)
    void clickSave() {
        loading();
        mDragSet = false;
        // The save sends drag 0 with distance level * 10; the reply comes back as CMD_TYPE_SAVE in
        // onGetJCPInfo, which closes loading and shows a toast.
        jcpPresenter.sendJcpCMD(mCurrChannel, CMD_TYPE_SAVE, "humandetectcfg -act set -drag 0 -humandistance " + mLevel * 10);
    }

    /**
     * 查询人员体形
     */
    private void queryInfo() {
        if (jcpPresenter == null) {
            jcpPresenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            jcpPresenter.addCallback();
        }
        jcpPresenter.sendJcpCMD(mCurrChannel, CMD_TYPE_GET, "humandetectcfg -act list");
    }

    /**
     * 获取到Jcp信息
     *
     * @param deviceId
     * @param type
     * @param info
     */
    @Override
    public void onGetJCPInfo(String deviceId, int type, String info) {
        // Every reply closes the loading state first, whatever its type.
        mHandler.sendEmptyMessage(4);
        if (type == CMD_TYPE_SAVE) {
            if (!mDragSet) {
                boolean isSucc = true;
                // A reply counts as successful only if it contains "[Success]"; an empty or null
                // reply counts as failure.
                if (TextUtils.isEmpty(info) || info.indexOf("[Success]") < 0) {
                    isSucc = false;
                }
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = isSucc;
                mHandler.sendMessage(msg);
            }
        } else if (type == CMD_TYPE_GET) {
            boolean isSucc = true;
            if (TextUtils.isEmpty(info) || info.indexOf("[Success]") < 0) {
                isSucc = false;
            }

            if (!isSucc) {
                // A failed query falls back to level 5.
                mLevel = 5;
            } else {
                // The text after the "[Success]" prefix length is split on ";" into key/value
                // pairs. A distance of 40 gives level 4; 10 is passed as the fallback for a
                // missing value, giving level 1. There is no upper clamp here; a distance of 150
                // gives 15, which getHumanSizeStr cuts to 10 when code 2 runs.
                Map<String, String> keyValues = StringUtil.strToMap(info.substring("[Success]".length()), ";");
                String distanceStr = keyValues.get("humandistance");
                int distance = DataUtil.convertToInt(distanceStr, 10);
                mLevel = distance / 10;
                if (mLevel < 1) {
                    mLevel = 1;
                }
            }
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean isSucc) {
        // A failed send gets no reply, so loading is closed here; a successful send waits for
        // onGetJCPInfo.
        if (!isSucc) {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Resolves the string now and hands it to code 1 for display.
     */
    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }


    @OnClick(R.id.view_human_size)
    void clickHumanDistance() {
        // The dialog preselects index mLevel - 1. A pick at index which sets level which + 1 and
        // updates the label at once, then sends a save with drag 1 without showing loading; its
        // reply still produces a toast because mDragSet is false.
        CommonSelectDialog.create(mContext, mHumanSizeList, mContext.getString(R.string.human_size), mLevel - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int which) {
                        dialog.dismiss();
                        mLevel = which + 1;
                        viewHumanSize.setRightText(mHumanSizeList.get(which));
                        mDragSet = false;
                        jcpPresenter.sendJcpCMD(mCurrChannel, CMD_TYPE_SAVE, "humandetectcfg -act set -drag 1 -humandistance " + mLevel * 10);
                    }
                }).show();
    }

}
