package com.evderix.jcoplus.device.view;

import com.danale.sdk.device.constant.FlipType;

/**
 * Answers of the live screen's picture requests (flip and quality) made through VideoPresenterImpl.
 */
public interface IVideoOperationView extends ILivePlayView {
    void getVideoFlipType(FlipType type);

    void setVideoFlipTypeSucc(FlipType type);

    void setVideoFlipTypeFail();

    void getVideoQuality(int value);

    void setVideoQualitySucc(int value);

    void setVideoQualityFail();
}
