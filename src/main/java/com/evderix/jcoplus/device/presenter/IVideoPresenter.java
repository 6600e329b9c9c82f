package com.evderix.jcoplus.device.presenter;

import com.danale.player.entity.CloudRecordDevice;
import com.danale.player.entity.MultiChannelDevice;
import com.danale.player.entity.SdRecordDevice;
import com.danale.player.window.ScreenType;
import com.danale.sdk.device.constant.FlipType;
import com.evderix.jcoplus.base.mvp.IBasePresenter;
import com.zrk.fisheye.render.FishEyeRender;

/**
 * What a screen with a player asks of it: the source to play, play/stop, sound, talk, record,
 * snapshots, screen layout, and the camera's picture settings (flip, quality).
 */
public interface IVideoPresenter extends IBasePresenter {
    void initPlay(int screenWidth, float aspectRatio, ScreenType screenType);

    void resize(int newWidth, float aspectRatio);

    /** Plays the live video of this device. */
    void setData(String deviceId);

    void setSingleNVRData(String deviceId, int channel);

    void setMultiChanData(MultiChannelDevice multiChannelDevice);

    void setCloudPlayData(CloudRecordDevice cloudRecordDevice);

    void setSDRecordData(SdRecordDevice sdRecordDevice);

    /** A recording file on the phone. */
    void setLocalRecordData(String filePath);

    void prepare();

    void startVideo();

    void stopVideo();

    void stopVideo(boolean clearSurface, boolean stop2Starting);

    void release();

    void startAudio();

    void stopAudio();

    void startTalk();

    void stopTalk();

    void clickRecord();

    void capture();

    /** The device's card image (saved when its live video runs). */
    void deviceCapture(String deviceId);

    /** The image of a preset position. */
    void devicePspCapture(String deviceId, int psp);

    /** Between one screen and four. */
    void multiply();

    /** Shows this device on the selected screen. */
    void replaceWith(String deviceId);

    void changeChannels(int[] channels);

    void setCameraType(FishEyeRender.CameraType cameraType);

    void setInstallOrientation(FishEyeRender.DisplayScene scene);

    void getVideoFlipType(String deviceId, int channel);

    void setVideoFlipType(String deviceId, int channel, FlipType flipType);

    void getVideoQuality(String deviceId, int channel);

    void setVideoQuality(String deviceId, int channel, int value);
}
