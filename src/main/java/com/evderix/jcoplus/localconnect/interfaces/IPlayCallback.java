package com.evderix.jcoplus.localconnect.interfaces;

public interface IPlayCallback {

    /**
     * One decoded video frame, YUV 4:2:0 planar (I420), width × height pixels.
     */
    void onPlaying(int width, int height, byte[] yuv);

    void onResult(int res);

    /**
     * The stream ended or broke off. 9 means a recording played to its end.
     */
    void onTimeout(int res);

    /**
     * One chunk of decoded audio, 8 kHz mono 16-bit PCM.
     */
    void onPlayingAudio(byte[] pcm);
}
