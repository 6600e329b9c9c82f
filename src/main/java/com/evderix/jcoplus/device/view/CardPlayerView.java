/*
 * A FrameLayout that plays one device's live video in an inflated SPlayer and moves itself between
 * containers as playback state changes. startVideo records the device, picks the IPC or NVR data
 * type, builds a fresh VideoPresenterImpl and starts it; the presenter reports back through
 * showVideoState. STARTED applies fisheye orientation, RUNNING posts a message that moves this
 * view into the container returned by ObtainVideoViewListener and requests a capture, and STOPPED
 * posts one that removes it from that container. The presenter exists only after startVideo, so
 * updateDevice and the capture step rely on it having run first.
 */
package com.evderix.jcoplus.device.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.danale.player.SPlayer;
import com.danale.player.listener.MediaState;
import com.danale.player.listener.OnSingleClickListener;
import com.danale.player.window.ScreenType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.presenter.IVideoPresenter;
import com.evderix.jcoplus.device.presenter.impl.VideoPresenterImpl;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.util.FishUtil;
import com.qkview.app.R;
import com.zrk.fisheye.render.FishEyeRender;

public class CardPlayerView extends FrameLayout implements ILivePlayView, IPlayerGestureView {

    /**
     * Created with no explicit looper, so it uses the looper of the thread running the
     * constructor; message 0 detaches this view, message 1 attaches it and requests a capture.
     */
    private Handler mHandler;

    private Context mContext;
    private SPlayer splayer;
    private Device mDevice;

    private IVideoPresenter videoPresenter;

    /**
     * Reset to ONLINE_IPC on each startVideo and switched to ONLINE_NVR for NVR/DVR devices; it
     * selects the presenter's data type and screen type.
     */
    private VideoDataType videoDataType = VideoDataType.ONLINE_IPC;
    private ObtainVideoViewListener mObtainVideoViewListener;
    private VideoStateChangeListener mVideoStateChangeListener;
    private OnCardClickListener mCardClickListener;
    /**
     * Width passed to initPlay together with a 16:9 ratio.
     */
    private int mVideoWidth;

    private View view;
    /**
     * Container obtained on a RUNNING state; a later STOPPED removes this view from it.
     */
    private ViewGroup mConvertView;

    public CardPlayerView(Context context, int videoWidth) {
        this(context, null, videoWidth);
    }

    public CardPlayerView(Context context, AttributeSet attrs, int videoWidth) {
        this(context, attrs, 0, videoWidth);
    }

    /**
     * Every constructor ends here; the layout is inflated at once, but no presenter exists until
     * startVideo.
     */
    public CardPlayerView(Context context, AttributeSet attrs, int defStyle, int videoWidth) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mVideoWidth = videoWidth;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.item_player_view, null);
        }
        splayer = (SPlayer) view.findViewById(R.id.card_splayer);
        addView(view);
        // Player taps and onSingleClick both forward to the same card listener.
        splayer.setOnSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mCardClickListener != null) {
                    mCardClickListener.onCardClick();
                }
            }
        });
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted on STOPPED: detaches from the recorded container, which stays
                    // referenced for the next RUNNING.
                    case 0: {
                        if (mConvertView != null) {
                            mConvertView.removeView(CardPlayerView.this);
                        }
                        break;
                    }
                    // Posted on RUNNING: reattaches into the listener's container, then asks the
                    // presenter to capture the current device.
                    case 1:     onVideoPlaying();
                        videoPresenter.deviceCapture(mDevice.getDeviceId());
                        break;
                }
            }
        };
    }

    /**
     * Stops the current presenter before startVideo replaces it with a new one for the given
     * device.
     */
    public void updateDevice(Device device) {
        videoPresenter.stopVideo();
        startVideo(device);
    }

    /**
     * mDevice and videoDataType must be set before initVideoType builds the presenter, and setData
     * and prepare run before the presenter's startVideo.
     */
    public void startVideo(Device device) {
        mDevice = device;
        videoDataType = VideoDataType.ONLINE_IPC;
        if (DeviceUtil.deviceIsNVR(device)) {
            videoDataType = VideoDataType.ONLINE_NVR;
        }
        initVideoType();
        videoPresenter.setData(device.getDeviceId());
        videoPresenter.prepare();
        videoPresenter.startVideo();
    }

    private void initVideoType() {
        // 机型
        videoPresenter = new VideoPresenterImpl(this, videoDataType, splayer);
        ScreenType screenType = ScreenType.Channel;
        // 单路
        videoPresenter.initPlay(mVideoWidth, 1.7777778f, videoDataType == VideoDataType.ONLINE_IPC ? ScreenType.One : screenType);
    }

    /**
     * 设置鱼眼摄像头安装方向
     */
    private void setFishEyeInstallOrientation() {
        // Only fisheye devices are touched; scene 0 maps to DOME_VERTICAL, 1 to DOME_HORIZONTAL,
        // and any other value sets no orientation.
        if (DeviceHelper.isFishDevice(mDevice)) {
            videoPresenter.setCameraType(FishUtil.getCameraType(mDevice));
            switch (FishUtil.getFishDisplayScene(mDevice.getDeviceId())) {
                case 0: {
                    videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                    break;
                }
                case 1: {
                    videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                    break;
                }
            }
        }
    }

    /**
     * The null check lets this run before any startVideo.
     */
    public void stopVideo() {
        if (videoPresenter != null) {
            videoPresenter.stopVideo(false, false);
        }
    }

    private void onVideoPlaying() {
        // A View can have only one parent and addView throws if it already has one, so it is
        // detached first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mObtainVideoViewListener != null && mDevice != null) {
            mConvertView = mObtainVideoViewListener.getVideoView(mDevice.getDeviceId());
        }
        // Without a listener or device the previous container is reused; a null container from the
        // listener leaves the view detached.
        if (mConvertView != null) {
            // Fills the container on both axes.
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mConvertView.addView(this, relLayoutParams);
        }
    }

    public void setObtainVideoViewListener(ObtainVideoViewListener listener) {
        mObtainVideoViewListener = listener;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        mCardClickListener = listener;
    }

    public void setVideoStateChangeListener(VideoStateChangeListener listener) {
        this.mVideoStateChangeListener = listener;
    }

    public interface ObtainVideoViewListener {
        ViewGroup getVideoView(String deviceId);
    }

    public interface OnCardClickListener {
        void onCardClick();
    }

    public interface VideoStateChangeListener {
        void notifyVideoStateChange(String deviceId, MediaState state);
    }

    @Override
    public void showCaptureState(MediaState state, String snapshotPath) {

    }

    @Override
    public void showRecordState(MediaState state, String recordTime, String recordPath) {

    }

    @Override
    public void showTalkState(MediaState state) {

    }

    @Override
    public void showAudioState(MediaState state) {

    }

    @Override
    public void showVideoState(String deviceId, MediaState state) {
        // Each state is forwarded to the listener once the handler message is queued, not after
        // the view has moved.
        switch (state) {
            case STARTED: {
                setFishEyeInstallOrientation();
                break;
            }
            case RUNNING: {
                mHandler.sendEmptyMessage(1);
                break;
            }
            case STOPPED: {
                mHandler.sendEmptyMessage(0);
                break;
            }
            default: break;
        }
        if (mVideoStateChangeListener != null) {
            mVideoStateChangeListener.notifyVideoStateChange(deviceId, state);
        }
    }

    @Override
    public void onDoubleClick() {

    }

    @Override
    public void onSingleClick(String id) {
        if (mCardClickListener != null) {
            mCardClickListener.onCardClick();
        }
    }
}
