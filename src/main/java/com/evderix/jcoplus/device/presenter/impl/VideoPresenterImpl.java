/*
 * Connects a screen with a player to a VideoControlManager, which it builds and then listens to.
 * The screen's play, audio, talk, record and capture calls go straight to that manager, and the
 * data setters pass on the device id first. The manager's media state changes come back through
 * the listener methods. Some states are renamed there and handed to the screen through onMain.
 * Flip and quality requests go through sendJcp, which registers a callback for one answer from the
 * device, sends the command and turns a "[Success]" reply into a key map for OnJcpAnswer.
 */
package com.evderix.jcoplus.device.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.danale.player.SPlayer;
import com.danale.player.entity.CloudRecordDevice;
import com.danale.player.entity.MultiChannelDevice;
import com.danale.player.entity.SdRecordDevice;
import com.danale.player.listener.MediaState;
import com.danale.player.window.ScreenType;
import com.danale.sdk.Danale;
import com.danale.sdk.device.callback.data.OnExtendDataCallback;
import com.danale.sdk.device.constant.FlipType;
import com.danale.sdk.device.constant.MsgType;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.SendExtendDataRequest;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.listener.OnMediaStateListener;
import com.evderix.jcoplus.device.listener.OnPlayerClickListener;
import com.evderix.jcoplus.device.model.ControlManager;
import com.evderix.jcoplus.device.model.impl.VideoControlManager;
import com.evderix.jcoplus.device.presenter.IVideoPresenter;
import com.evderix.jcoplus.device.view.CardPlayerView;
import com.evderix.jcoplus.device.view.ILivePlayView;
import com.evderix.jcoplus.device.view.IPlayerGestureView;
import com.evderix.jcoplus.device.view.IVideoOperationView;
import com.evderix.jcoplus.localconnect.utils.LocalConstants;
import com.evderix.jcoplus.util.StringUtil;
import com.zrk.fisheye.render.FishEyeRender;

import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Drives a VideoControlManager for a screen with a player, and hands the player's states and taps
 * back to the screen on the main thread. Flip and quality are the camera's JCP settings
 * ("vicfg" reverse, "devvecfg" nr), sent through the extend-data channel.
 */
public class VideoPresenterImpl implements IVideoPresenter, OnMediaStateListener, OnPlayerClickListener {
    /**
     * Lists the camera's picture settings; getVideoQuality reads the "nr" key of the answer.
     */
    private static final String CMD_QUERY_VIDEO_QUALITY = "devvecfg -act list";
    /**
     * The trailing space matters, because the level is appended as is: a value of 2 sends
     * "devvecfg -act set -nr 2".
     */
    private static final String CMD_SET_VIDEO_QUALITY = "devvecfg -act set -nr ";

    private final IBaseView view;
    private final VideoDataType videoDataType;
    private final ControlManager controlManager;
    /**
     * Used by onMain to move player callbacks that arrive off the main thread onto it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoPresenterImpl(IBaseView view, VideoDataType videoDataType, SPlayer sPlayer) {
        this.view = view;
        this.videoDataType = videoDataType;
        // A card on the device list never saves the device thumbnail itself.
        controlManager = new VideoControlManager(videoDataType, sPlayer, view instanceof CardPlayerView);
        // The presenter registers itself, so the manager's state and tap events come to the on*
        // methods below.
        controlManager.setOnMediaStateListener(this);
        controlManager.setOnPlayerClickListener(this);
    }

    @Override
    public void initPlay(int screenWidth, float aspectRatio, ScreenType screenType) {
        controlManager.initPlay(screenWidth, aspectRatio, screenType);
    }

    @Override
    public void resize(int newWidth, float aspectRatio) {
        controlManager.resize(newWidth, aspectRatio);
    }

    @Override
    public void setData(String deviceId) {
        controlManager.setId(deviceId);
        // Only an online camera asks the manager to update its data here; the other types only
        // record the id.
        if (videoDataType == VideoDataType.ONLINE_IPC) {
            controlManager.updateData(deviceId);
        }
    }

    @Override
    public void setSingleNVRData(String deviceId, int channel) {
        controlManager.setSingleNVRData(deviceId, channel);
    }

    @Override
    public void setMultiChanData(MultiChannelDevice multiChannelDevice) {
        // The id comes from the wrapped device and is set before the channel data, as in the cloud
        // and SD setters below.
        controlManager.setId(multiChannelDevice.getDevice().getDeviceId());
        controlManager.setMultiChanDevice(multiChannelDevice);
    }

    @Override
    public void setCloudPlayData(CloudRecordDevice cloudRecordDevice) {
        controlManager.setId(cloudRecordDevice.getDevice().getDeviceId());
        controlManager.setCloudRecordData(cloudRecordDevice);
    }

    @Override
    public void setSDRecordData(SdRecordDevice sdRecordDevice) {
        controlManager.setId(sdRecordDevice.getDevice().getDeviceId());
        controlManager.setSDRecordData(sdRecordDevice);
    }

    @Override
    public void setLocalRecordData(String filePath) {
        controlManager.setLocalRecordData(filePath);
    }

    @Override
    public void prepare() {
        controlManager.prepare();
    }

    @Override
    public void startVideo() {
        controlManager.startVideo();
    }

    @Override
    public void stopVideo() {
        controlManager.stopVideo();
    }

    @Override
    public void stopVideo(boolean clearSurface, boolean stop2Starting) {
        controlManager.stopVideo(clearSurface, stop2Starting);
    }

    @Override
    public void release() {
        controlManager.release();
    }

    @Override
    public void startAudio() {
        controlManager.startAudio();
    }

    @Override
    public void stopAudio() {
        controlManager.stopAudio();
    }

    @Override
    public void startTalk() {
        controlManager.startTalk();
    }

    @Override
    public void stopTalk() {
        controlManager.stopTalk();
    }

    @Override
    public void clickRecord() {
        controlManager.clickRecord();
    }

    @Override
    public void capture() {
        controlManager.capture();
    }

    @Override
    public void deviceCapture(String deviceId) {
        controlManager.deviceCapture(deviceId);
    }

    @Override
    public void devicePspCapture(String deviceId, int psp) {
        controlManager.devicePspCapture(deviceId, psp);
    }

    @Override
    public void multiply() {
        controlManager.switchScreenState();
    }

    /**
     * Selecting the sub screen alone plays nothing, so video is started again for the newly chosen
     * device.
     */
    @Override
    public void replaceWith(String deviceId) {
        controlManager.selectSubScreen(deviceId);
        controlManager.startVideo();
    }

    @Override
    public void changeChannels(int[] channels) {
        controlManager.changeChannel(channels);
    }

    @Override
    public void setCameraType(FishEyeRender.CameraType cameraType) {
        controlManager.setCameraType(cameraType);
    }

    @Override
    public void setInstallOrientation(FishEyeRender.DisplayScene scene) {
        controlManager.setInstallOrientation(scene);
    }

    @Override
    public void getVideoFlipType(String deviceId, int channel) {
        sendJcp(deviceId, channel, LocalConstants.CMD_QUERY_VIDEO_IMAGE, new OnJcpAnswer() {
            @Override
            public void onAnswer(Map<String, String> values) {
                // A missing key or a failed query leaves the screen unchanged. A value that is not
                // a number is read as 0 by parseInt.
                if (view instanceof IVideoOperationView && values != null && values.containsKey("reverse")) {
                    ((IVideoOperationView) view).getVideoFlipType(
                            FlipType.getFlipType(parseInt(values.get("reverse"), 0)));
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void setVideoFlipType(String deviceId, int channel, final FlipType flipType) {
        // The flip value is appended to the command as its int, and on success the screen gets the
        // requested type back, not one read from the camera.
        sendJcp(deviceId, channel, LocalConstants.CMD_SET_VIDEO_REVERSE + flipType.intVal(), new OnJcpAnswer() {
            @Override
            public void onAnswer(Map<String, String> values) {
                if (view instanceof IVideoOperationView) {
                    ((IVideoOperationView) view).setVideoFlipTypeSucc(flipType);
                }
            }

            @Override
            public void onFail() {
                if (view instanceof IVideoOperationView) {
                    ((IVideoOperationView) view).setVideoFlipTypeFail();
                }
            }
        });
    }

    @Override
    public void getVideoQuality(String deviceId, int channel) {
        sendJcp(deviceId, channel, CMD_QUERY_VIDEO_QUALITY, new OnJcpAnswer() {
            @Override
            public void onAnswer(Map<String, String> values) {
                // As with flip, a failed or keyless answer tells the screen nothing; "nr" that
                // does not parse becomes 0.
                if (view instanceof IVideoOperationView && values != null && values.containsKey("nr")) {
                    ((IVideoOperationView) view).getVideoQuality(parseInt(values.get("nr"), 0));
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void setVideoQuality(String deviceId, int channel, final int value) {
        sendJcp(deviceId, channel, CMD_SET_VIDEO_QUALITY + value, new OnJcpAnswer() {
            @Override
            public void onAnswer(Map<String, String> values) {
                // The screen is told the level it asked for, because the camera's answer is not
                // read for a value.
                if (view instanceof IVideoOperationView) {
                    ((IVideoOperationView) view).setVideoQualitySucc(value);
                }
            }

            @Override
            public void onFail() {
                if (view instanceof IVideoOperationView) {
                    ((IVideoOperationView) view).setVideoQualityFail();
                }
            }
        });
    }

    /**
     * Results of one sendJcp request: parsed values on a "[Success]" reply, onFail on a missing
     * device, a send error or any other reply.
     */
    private interface OnJcpAnswer {
        /** @param values the key=value pairs of the camera's "[Success]" answer */
        void onAnswer(Map<String, String> values);

        void onFail();
    }

    /**
     * Sends one JCP command to the camera; its answer comes back once through the extend-data
     * dispatcher, on the main thread.
     */
    private void sendJcp(final String deviceId, int channel, String cmd, final OnJcpAnswer answer) {
        // A device not in the cache fails at once, on the caller's thread, before anything is
        // registered.
        final Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            answer.onFail();
            return;
        }
        // The callback removes itself on its first answer, so each registration serves one reply.
        final OnExtendDataCallback callback = new OnExtendDataCallback() {
            @Override
            public void onRecieve(String id, MsgType msgType, byte[] data) {
                Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, this);
                // A null payload becomes empty text, which fails the prefix check and ends in
                // onFail. The bytes are decoded with the platform's default charset.
                String reply = data == null ? "" : new String(data);
                if (reply.startsWith(LocalConstants.JCP_CMD_RETURN_SUCCESS_PREFIX)) {
                    // Only the text after the prefix is split, on ";", into the map the answer
                    // handlers look up.
                    answer.onAnswer(StringUtil.strToMap(reply.substring(LocalConstants.JCP_CMD_RETURN_SUCCESS_PREFIX.length()), ";"));
                } else {
                    answer.onFail();
                }
            }
        };
        // Registering before sending means a reply that arrives quickly still finds its callback.
        Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, callback);
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(channel);
        request.setData(cmd.getBytes());
        // The response of the send itself is ignored on success, because the camera's answer
        // arrives through the dispatcher callback instead.
        Danale.get().getDeviceSdk().command().sendExtendData(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed send leaves no answer to wait for, so the callback is removed
                        // here, or it would stay registered for this device.
                        Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, callback);
                        answer.onFail();
                    }
                });
    }

    /**
     * Trims before parsing, so " 2 " gives 2. A null value throws on trim and "x" throws
     * NumberFormatException, and both are caught as RuntimeException and give the fallback.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- player states and taps, to the screen on the main thread ----

    private void onMain(Runnable runnable) {
        // On the main thread the update runs at once, keeping its order with the caller. From
        // other threads it is posted to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The video state passes through unchanged; screens that are not ILivePlayView get no state
     * updates at all.
     */
    @Override
    public void onVideoStateChange(final String id, final MediaState state) {
        if (view instanceof ILivePlayView) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    ((ILivePlayView) view).showVideoState(id, state);
                }
            });
        }
    }

    /**
     * The screens take sound as on at STARTED and as off at IDLE: a running sound reaches them as
     * STARTED, a stopped one as IDLE.
     */
    @Override
    public void onAudioStateChange(MediaState playerState) {
        // For example, RUNNING arrives as STARTED and STOPPED as IDLE; every other state passes as
        // it came.
        final MediaState state = playerState == MediaState.RUNNING ? MediaState.STARTED
                : playerState == MediaState.STOPPED ? MediaState.IDLE : playerState;
        if (view instanceof ILivePlayView) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    ((ILivePlayView) view).showAudioState(state);
                }
            });
        }
    }

    /** The screens take talk as on at STARTED: a running talk reaches them as STARTED. */
    @Override
    public void onTalkStateChange(MediaState playerState) {
        // Unlike audio, a STOPPED talk is not renamed and reaches the screen as STOPPED.
        final MediaState state = playerState == MediaState.RUNNING ? MediaState.STARTED : playerState;
        if (view instanceof ILivePlayView) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    ((ILivePlayView) view).showTalkState(state);
                }
            });
        }
    }

    @Override
    public void onCaptureStateChange(final MediaState state, final String path) {
        if (view instanceof ILivePlayView) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    ((ILivePlayView) view).showCaptureState(state, path);
                }
            });
        }
    }

    /**
     * The time recorded goes as "mm:ss". A recording that stopped reaches the screen as IDLE: the
     * screens take IDLE for "no recording any more" and show the file then.
     */
    @Override
    public void onRecordStateChange(MediaState state, final int seconds, final String path) {
        // The seconds go as minutes and seconds: 125 gives "02:05" and 59 gives "00:59". Past 99
        // minutes the field grows, so 6000 gives "100:00". Locale.US keeps the digits ASCII.
        final MediaState shown = state == MediaState.STOPPED ? MediaState.IDLE : state;
        if (view instanceof ILivePlayView) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    ((ILivePlayView) view).showRecordState(shown,
                            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60), path);
                }
            });
        }
    }

    /**
     * Taps are handed to the view on the thread the manager calls from, without going through
     * onMain.
     */
    @Override
    public void onSingleClick(final String id) {
        if (view instanceof IPlayerGestureView) {
            ((IPlayerGestureView) view).onSingleClick(id);
        }
    }

    @Override
    public void onDoubleClick() {
        if (view instanceof IPlayerGestureView) {
            ((IPlayerGestureView) view).onDoubleClick();
        }
    }
}
