package com.evderix.jcoplus.localconnect.jni;

import android.os.Build;

import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.IPlayCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISnapshotCallback;

/**
 * Native decoder of one stream: a camera's live or SD-card stream (rtsp path) or a recording
 * file on the phone. Frames, audio and the end of the stream come back through IPlayCallback on
 * the library's own thread.
 */
public class Decoder {

    static {
        // Same loading order as Session: API 17 and below load the av* and sw* libraries first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            System.loadLibrary("avutil-55");
            System.loadLibrary("swscale-4");
            System.loadLibrary("swresample-2");
            System.loadLibrary("avcodec-57");
            System.loadLibrary("avformat-57");
        }

        System.loadLibrary("bbVideoPlayer");
    }

    private int chnNo;

    private String path;

    private String userName;

    private String userPwd;

    private int seekTo;

    private int isRecord;

    public Decoder(int chnNo, String path, String userName, String userPwd) {
        this(chnNo, path, userName, userPwd, 0, 0);
    }

    /**
     * seekTo is the start offset in seconds; isRecord is 1 for a recorded stream.
     */
    public Decoder(int chnNo, String path, String userName, String userPwd, int seekTo, int isRecord) {
        this.chnNo = chnNo;
        this.path = path;
        this.userName = userName;
        this.userPwd = userPwd;
        this.seekTo = seekTo;
        this.isRecord = isRecord;
    }

    public void startLiveVideo(IPlayCallback callback) {
        nativeStartLiveVideo(chnNo, path, userName, userPwd, seekTo, isRecord, callback);
    }

    public void stopLiveVideo() {
        nativeStopLiveVideo();
    }

    public void playAudio() {
        nativePlayAudio();
    }

    public void stopAudio() {
        nativeStopAudio();
    }

    public void playTalk(String localIp, int port) {
        nativePlayTalk(localIp, port);
    }

    public void sendTalkData(byte[] data, int length) {
        // AudioRecord.read returns a negative error code when it fails; nothing is sent then.
        if (data != null && length > 0) {
            nativeSendTalkData(data, Math.min(length, data.length));
        }
    }

    public void stopTalk() {
        nativeStopTalk();
    }

    /**
     * Returns 0 when the recording file was started.
     */
    public int startRecord(String recordPath) {
        return nativeStartRecord(recordPath);
    }

    public void stopRecord() {
        nativeStopRecord();
    }

    public void snapShot(String snapPath, ISnapshotCallback callback) {
        nativeSnapShot(snapPath, callback);
    }

    /**
     * Sends a JCP text command over the stream's connection; the answer comes to handler.
     */
    public void jcpCmd(String cmd, int timeout, IJcpCallback handler) {
        nativeJcpCmd(cmd, timeout, handler);
    }

    private native void nativeStartLiveVideo(int chnNo, String path, String userName, String userPwd,
            int seekTo, int isRecord, IPlayCallback callback);

    private native void nativeStopLiveVideo();

    private native void nativePlayAudio();

    private native void nativeStopAudio();

    private native void nativePlayTalk(String localIp, int port);

    private native void nativeSendTalkData(byte[] data, int length);

    private native void nativeStopTalk();

    private native int nativeStartRecord(String recordPath);

    private native void nativeStopRecord();

    private native void nativeSnapShot(String snapPath, ISnapshotCallback callback);

    private native void nativeJcpCmd(String cmd, int timeout, IJcpCallback handler);
}
