/*
 * Shows the storage state of one device's SD card or NVR disk and lets the user format it.
 * onCreate reads the device id and channel from the intent, builds the title bar and presenter,
 * then asks the presenter for either base info (NVR) or SD status. The presenter answers through
 * the ISdInfoView callbacks, which fill the capacity ring and percentage labels or switch to the
 * empty view. Formatting runs through a confirmation dialog, the presenter's format call, then a
 * delayed re-query with isFormatting set so the next successful status callback shows the success
 * toast. The shared flags canFormat and isFormatting gate the format button and that toast.
 */
package com.evderix.jcoplus.setting.activity;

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

import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.device.service.response.GetSdcStatusResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.activity.SDAndCloudRecordActivity;
import com.evderix.jcoplus.device.presenter.ISDInfoPresenter;
import com.evderix.jcoplus.device.presenter.impl.SDInfoPresenterImpl;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.ISdInfoView;
import com.evderix.jcoplus.ui.SdCardView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class SDInfoActivity extends BaseActivity implements ISdInfoView {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.sd_card_view)
    SdCardView mSdCardView;
    @BindView(R.id.tv_capacity)
    TextView mTvCapacity;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_recorded)
    TextView mTvRecorded;
    @BindView(R.id.tv_remaining)
    TextView mTvRemaining;
    @BindView(R.id.content)
    View mContent;

    private Device mDevice;
    private View mEmptyView;
    private int mChn;

    /**
     * Becomes true only after a status callback reports a nonzero size; until then the title bar's
     * format button does nothing.
     */
    private boolean canFormat;  // 是否能格式化
    /**
     * Set by the delayed runnable in onFormatSucc and cleared by the next status callback, which
     * uses it to decide whether to show the success toast.
     */
    private boolean isFormatting;   // 是否正在格式化
    private boolean mDeviceIsNVR;  // 是否是NVR

    // 定义Handler对象
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        // 重写handleMessage方法,根据msg中what的值判断是否执行后续操作
        @Override
        public void handleMessage(Message msg) {
            // what 1 hides the loading indicator and what 2 shows the format-success toast; only
            // what 2 is sent within this class.
            switch (msg.what) {
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    ToastUtil.show(R.string.format_sd_card_success);
                    break;
            }
        }
    };


    private ISDInfoPresenter sdInfoPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_info);
        ButterKnife.bind(this);

        initData();

        initViews();

        loadData();
    }


    private void initData() {
        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(deviceId);
        // The channel defaults to 1 when the intent carries none.
        mChn = intent.getIntExtra("chn_no",1);

        // 判断当前设备是否是NVR
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            mDeviceIsNVR = true;
        }
    }

    private void initViews() {
        // 设置标题
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            tlTitle.setTitle(R.string.disk_manage);
        } else {
            tlTitle.setTitle(R.string.sd_manage);
        }
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(SDInfoActivity.this);
            }
        });
        tlTitle.setRightText(R.string.format);
        tlTitle.setRightBackground(0);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formatSDCard();
            }
        });

        // 初始化空视图
        mEmptyView = ((ViewStub) findViewById(R.id.empty_content)).inflate();

        // new执行类
        sdInfoPresenter = new SDInfoPresenterImpl(this);
    }

    private void loadData() {
        // 设置视图
        mEmptyView.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);

        loading();
        // A device id missing from the cache closes the screen instead of querying, with the
        // loading indicator already shown.
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
        } else {
            // NVRs report their disk through base info and other devices through SD status;
            // queryAfterFormat repeats the same split.
            if (mDeviceIsNVR) {
                sdInfoPresenter.getDeviceBaseInfo(mDevice.getDeviceId(), mChn);
            } else {
                sdInfoPresenter.getSDState(mDevice.getDeviceId(), mChn);
            }
        }
    }

    /**
     * 格式化设备SD卡
     */
    private void doFormatSDCard() {
        // The static flag is set before the request is sent, so it is set whether or not the
        // format later succeeds.
        SDAndCloudRecordActivity.formatedSD = true;
        sdInfoPresenter.formatSDCard(mDevice.getDeviceId(), mChn);
    }

    /**
     * 格式化SD卡
     */
    private void formatSDCard() {
        if (canFormat) {
            SureDialog.create(this, getResources().getString(DeviceUtil.deviceIsNVR(mDevice) ? R.string.setting_format_disk : R.string.setting_init_sd)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    // 点击 "Yes"按钮时直接执行格式化操作
                    tlTitle.setRightVisibility(View.GONE);
                    loading(getString(R.string.formatting), false);
                    doFormatSDCard();
                }
            }).show();
        }
    }


    @Override
    public void onSdCardStatus(GetSdcStatusResponse response) {
        cancelLoading();

        // SDK设备， 如果无容量，说明无卡
        if (response != null && response.getSdSize() > 0) {
            String mTotalSize = StringUtil.formatFileSizeByMB(response.getSdSize());
            // Percentages truncate toward zero, e.g. free 300 of size 1200 gives freePre 25,
            // usedPre 75 and an arc of 75/100*360 = 270 degrees; because usedPre is derived from
            // freePre, the two labels always sum to 100.
            int freePre = (int) ((Double.parseDouble(response.getSdFree() + "") / Double.parseDouble(response.getSdSize() + ""))*100);

            int usedPre = 100 - freePre;
            mSdCardView.setProgress((int) ((usedPre * 1.000f / 100) * 360), mTotalSize);

            mTvCapacity.setText(mTotalSize);
            // 检测状态
            if (response.getStatus() == 4) {
                mTvStatus.setText(R.string.state_damaged);
                if (DeviceUtil.deviceIsNVR(mDevice)) {
                    ToastUtil.show(R.string.disk_damaged);
                } else {
                    ToastUtil.show(R.string.sd_damaged);
                }
            } else {
                mTvStatus.setText(R.string.normal);
            }
            // 录像占比
            mTvRecorded.setText(usedPre + "%");

            // 剩余容量
            mTvRemaining.setText(freePre + "%");

            canFormat = true;
            tlTitle.setRightVisibility(View.VISIBLE);

            // This callback also answers queryAfterFormat, so a positive result with isFormatting
            // set is taken as format success.
            if (isFormatting) {
                //格式化sd卡成功
                myHandler.sendEmptyMessage(2);
                isFormatting = false;
            }

        } else {
            // A null response or a zero size means no card: the empty view replaces the content,
            // the format button is hidden, and isFormatting is cleared so no success toast
            // appears.
            mContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            tlTitle.setRightVisibility(View.GONE);

            isFormatting = false;
        }
    }

    @Override
    public void onDeviceBaseInfo(GetBaseInfoResponse response) {
        cancelLoading();

        // NVR设备， 如果无容量，说明无卡
        if (response != null && response.getSdc_size() > 0) {
            // The NVR path uses a different size formatter and always shows the normal state,
            // since no status field is checked here.
            String mTotalSize = StringUtil.formatFileSizeFF(response.getSdc_size());
            int freePre = (int) ((Double.parseDouble(response.getSdc_free() + "") / Double.parseDouble(response.getSdc_size() + ""))*100);

            int usedPre = 100 - freePre;
            mSdCardView.setProgress((int) ((usedPre * 1.000f / 100) * 360), mTotalSize);

            mTvCapacity.setText(mTotalSize);
            mTvStatus.setText(R.string.normal);

            // 录像占比
            mTvRecorded.setText(usedPre + "%");

            // 剩余容量
            mTvRemaining.setText(freePre + "%");

            canFormat = true;
            tlTitle.setRightVisibility(View.VISIBLE);

            if (isFormatting) {
                //格式化硬盘成功
                myHandler.sendEmptyMessage(2);
                isFormatting = false;
            }

        } else {
            mContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            tlTitle.setRightVisibility(View.GONE);

            isFormatting = false;
        }
    }

    /**
     * Failures of either query end up here; the views keep whatever they showed before.
     */
    @Override
    public void onSdCardStatusError(Throwable e) {
        cancelLoading();
        ToastUtil.show(R.string.get_sd_information_fail);
    }

    @Override
    public void onFormatSucc() {
        // 延迟正在格式化状态的查询SD卡信息
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFormatting = true;
                queryAfterFormat();

            }
        }, 15 * 1000);
    }

    @Override
    public void onDestroy() {
        // Drops the pending re-query and queued toasts so none of them runs after the activity is
        // gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onFormatFail(Throwable e) {
        // Shows the format button again so the user can retry.
        tlTitle.setRightVisibility(View.VISIBLE);
        cancelLoading();
        ToastUtil.show(R.string.format_sd_card_fail);
    }


    /**
     * 格式化之后，查询SD卡信息
     */
    private void queryAfterFormat() {
        // Relies on mDevice being non-null, which holds here because the format request already
        // used it.
        if (mDeviceIsNVR) {
            sdInfoPresenter.getDeviceBaseInfo(mDevice.getDeviceId(), mChn);
        } else {
            sdInfoPresenter.getSDState(mDevice.getDeviceId(), mChn);
        }
    }


}
