/*
 * Shows a channel's video on an OpenGL surface through a Decoder and adds audio playback, two-way
 * talk, recording, snapshots and pinch-zoom and pan. startLiveVideo builds the Decoder, and
 * connectVideo registers callbacks that pass frames to the GLFrameRenderer and PCM chunks to a
 * bounded queue. AudioThread drains that queue into an AudioTrack. A synchronized VideoState of
 * NO_VIDEO, READY or PLAY gates starting, stopping, snapshots, commands and touch. Most public
 * methods call decoder, so startLiveVideo must have created it first.
 */
package com.evderix.jcoplus.localconnect.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.evderix.jcoplus.device.util.AudioRouteManager;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.IPlayCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISnapshotCallback;
import com.evderix.jcoplus.localconnect.jni.Decoder;
import com.evderix.jcoplus.localconnect.opengles.GLFrameRenderer;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ScreenPlayer implements View.OnTouchListener {
    /**
     * Stays null until startLiveVideo; each start replaces it with a new instance.
     */
    private Decoder decoder;

    /**
     * Read and written only through the synchronized accessors, because decoder callbacks change
     * it.
     */
    private VideoState mVideoState = VideoState.NO_VIDEO;

    private OnPlayerStateChangeListener listener;


    private GLFrameSurface glSurfaceView;

    private SurfaceHolder glSurfaceHolder;

    private GLFrameRenderer glRender;

    private int chnNo;

    /**
     * Volatile because AudioThread loops on it while stopLiveVideo clears it from another thread.
     */
    private volatile boolean audioThreadRunning;

    /**
     * Set by connectVideo so the first decoded frame switches to PLAY and notifies the listener
     * once.
     */
    private boolean firstPlay;

    private AudioTrack audioTrack;

    /**
     * Set only by the three-argument constructor, and it also decides whether initAudioTrack
     * builds a track at all.
     */
    private boolean isSupportTouch;

    private boolean isPlayAudio;

    private boolean firstPlayAudio;

    /**
     * Volatile loop condition of the microphone thread; clearing it ends that thread.
     */
    private volatile boolean isTalkAudio;

    /**
     * Holds at most 10 PCM chunks; offer drops new chunks when it is full instead of blocking the
     * decoder callback.
     */
    private BlockingQueue<byte[]> mBufQueue = new ArrayBlockingQueue<>(10);

    private AudioThread mAudioThread = null;

    private AudioRecord audioRecord = null;

    /**
     * Set by initAudioRecord; it is both the mic buffer size and the size of each read.
     */
    private int mMinBufferSize;

    private int isRecord;

    private String recordPath;

    private int seekToSeconds;

    /**
     * 音频采样率
     */
    private int mSampleRate = 8000;
    /**
     * 音频采样精度
     */
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 音频通道
     */
    private int mChannel = AudioFormat.CHANNEL_IN_MONO;

    private AudioRouteManager mAudioRouteManager;

    private String filePath;

    private String userName;
    private String userPwd;

    private float prePointXRate;
    private float prePointYRate;

    private float preScreenX;
    private float preScreenY;

    /**
     * Zoom previewed during a pinch; POINTER_UP commits it to scale and resets it to 0.
     */
    private float tempScale = 0;
    /**
     * Committed zoom, kept between 1.0 and MAX_ZOOM by the pinch clamp.
     */
    private float scale = 1.0f;
    private float MAX_ZOOM = 3.5F;
    /**
     * -1 after a one-finger down and 2 during a pinch; pan and tap act only on -1.
     */
    private int mState = 0;
    /**
     * Pinch centre in content coordinates, with y measured from the bottom of the view.
     */
    private PointF mid = new PointF();
    private float oldDist;
    private float newDist;
    private float downX;
    private float downY;

    /**
     * Time of ACTION_DOWN, used by ACTION_UP to detect a quick tap.
     */
    private long mCurrentMS;
    private boolean mMoveState;

    /**
     * Registers holderCallback and the RGBA format only; touch, audio and mAudioRouteManager stay
     * unset.
     */
    public ScreenPlayer(GLFrameSurface surfaceView, int chnNo) {
        this.glSurfaceView = surfaceView;
        this.chnNo = chnNo;
        glSurfaceHolder = glSurfaceView.getHolder();
        glRender = glSurfaceView.getRenderer();
        setDisplay(glSurfaceHolder);
    }

    /**
     * Only this constructor creates mAudioRouteManager, which playAudio, stopAudio and the timeout
     * callback use.
     */
    public ScreenPlayer(GLFrameSurface surfaceView, int chnNo, boolean isSupportTouch) {
        this(surfaceView, chnNo);
        this.isSupportTouch = isSupportTouch;

        setTouchEvent();
        initAudioTrack();

        mAudioRouteManager = new AudioRouteManager(glSurfaceView.getContext());

    }

    private void setTouchEvent() {
        if (isSupportTouch) {
            glSurfaceView.setOnTouchListener(this);
        }
    }

    /**
     * Builds an 8 kHz mono 16-bit stream track on the voice-call stream with the minimum buffer.
     * The drain thread starts only if the track initializes; otherwise mAudioThread stays null, so
     * playAudio tries again and its play() call fails into onAudioFail.
     */
    private void initAudioTrack() {
        if (isSupportTouch) {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
            int sampleRate = 8000;
            int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int minBuf = AudioTrack.getMinBufferSize(sampleRate,
                    channelConfig,
                    audioFormat);

            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate,
                    channelConfig,
                    audioFormat,
                    minBuf, AudioTrack.MODE_STREAM);

            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioThreadRunning = true;
                mAudioThread = new AudioThread();
                mAudioThread.start();
            }
        }
    }

    /**
     * Removing before adding keeps repeated calls from registering holderCallback twice.
     */
    public synchronized void setDisplay(SurfaceHolder sh) {
        if (null != sh && holderCallback != null) {
            sh.removeCallback(holderCallback);
        }
        sh.addCallback(holderCallback);
        sh.setFormat(PixelFormat.RGBA_8888);
    }

    private SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            synchronized (ScreenPlayer.this) {
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    /**
     * Moves to READY now and to PLAY on the first frame; every frame is then uploaded to the
     * renderer.
     */
    public void connectVideo() {
        firstPlay = true;
        setVideoState(VideoState.READY);
        decoder.startLiveVideo(new IPlayCallback() {
            @Override
            public void onPlaying(int width, int height, byte[] yuv) {
                if (firstPlay) {
                    setVideoState(VideoState.PLAY);
                    firstPlay = false;
                    if (listener != null) {
                        listener.onVideoPlaying(0);
                    }
                }
                glRender.update(yuv, width, height);
            }

            @Override
            public void onResult(int res) {

            }

            @Override
            public void onTimeout(int res) {
                // A timeout ends audio routing and returns to NO_VIDEO, so startLiveVideo can run
                // again; the decoder itself is not stopped here.
                LogUtils.e("onTimeout : " + res);
                if (isPlayAudio) {
                    isPlayAudio = false;
                    mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
                }
                setVideoState(VideoState.NO_VIDEO);
                if (listener != null) {
                    listener.onVideoTimeout(res);
                }
            }

            @Override
            public void onPlayingAudio(byte[] pcm) {
                if (firstPlayAudio) {
                    firstPlayAudio = false;
                    if (listener != null) {
                        listener.onAudioSucc();
                    }
                }
                // Chunks are queued only while playback is on and a track exists; empty chunks are
                // skipped.
                if (pcm.length > 0 && audioTrack != null && isPlayAudio) {
                    mBufQueue.offer(pcm);
                }
            }
        });
    }

    public void startLiveVideo(String path, String userName, String userPwd) {
        // Calls made in READY or PLAY are ignored, so the session must be stopped before a
        // restart.
        if (getVideoState() == VideoState.NO_VIDEO) {
            this.filePath = path;
            this.userName = userName;
            this.userPwd = userPwd;

            decoder = new Decoder(chnNo, filePath, this.userName, this.userPwd);
            connectVideo();
        }
    }

    public void startLiveVideo(String path, String userName, String userPwd, int seekTo, int isRecord) {
        if (getVideoState() == VideoState.NO_VIDEO) {
            this.filePath = path;
            this.userName = userName;
            this.userPwd = userPwd;
            this.seekToSeconds = seekTo;
            this.isRecord = isRecord;
            // This overload always uses channel 0 instead of chnNo and passes the seek offset and
            // the record flag.
            decoder = new Decoder(0, filePath, this.userName, this.userPwd, this.seekToSeconds, this.isRecord);
            connectVideo();
        }
    }

    public void drawBlack() {
        glRender.stopDisplay();
    }
    /**
     * Stops audio and the decoder but leaves the state and the display unchanged, unlike
     * stopLiveVideo.
     */
    public void forceStopLiveVideo(){
        if (audioTrack != null && isPlayAudio) {
            decoder.stopAudio();
            if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.stop();
            }
        }
        decoder.stopLiveVideo();
    }

    /**
     * Acts only in PLAY or READY. The state is set to NO_VIDEO first, then audio, talk, decoder
     * and display are stopped. In any state the audio thread and track are let go.
     */
    public void stopLiveVideo() {

        if (getVideoState() == VideoState.PLAY || getVideoState() == VideoState.READY) {
            setVideoState(VideoState.NO_VIDEO);
            if (audioTrack != null && isPlayAudio) {
                decoder.stopAudio();
                if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                    audioTrack.stop();
                }
            }
            if (isTalkAudio) {
                isTalkAudio = false;
                decoder.stopTalk();
            }
            decoder.stopLiveVideo();
            glRender.stopDisplay();
        }
        // The audio thread ends and its track is released; playAudio builds them again.
        audioThreadRunning = false;
        mAudioThread = null;
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    public void startRecord() {
        // The video is named by DateUtil.getNow() plus .mp4 under the record directory, which is
        // created if missing.
        String path = LocalFileUtils.getRecordPath();
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String date = DateUtil.getNow();
        recordPath = path + File.separator + date + ".mp4";
        int res = decoder.startRecord(recordPath);
        if (listener != null) {
            // A thumbnail with the same date name is taken only on result 0, and only when a
            // listener is set.
            if (res == 0) {
                listener.onRecordStateChange(RecordState.RECORDING, null);
                recordSnapShot(date);
            } else {
                listener.onRecordStateChange(RecordState.RECORD_ERROR, null);
            }
        }
    }

    public void playAudio() {
        try {
            // The audio thread is null after stopLiveVideo, or if the track never initialized, so
            // the track and the thread are built again.
            if (mAudioThread == null) {
                initAudioTrack();
            }
            mAudioRouteManager.changeFollowPriority();
            mAudioRouteManager.registerHeadsetBroadcastReceiver();

            // Chunks left from a previous run are dropped, and isPlayAudio is set before
            // decoder.playAudio so the first new chunks are accepted.
            mBufQueue.clear();
            isPlayAudio = true;
            firstPlayAudio = true;
            audioTrack.play();
            decoder.playAudio();
        } catch (Exception e) {
            LogUtils.e("playAudio failed");
            if (listener != null) {
                listener.onAudioFail();
            }
        }
    }

    /**
     * Acts only while playing. The AudioTrack keeps running; AudioThread just stops writing once
     * isPlayAudio is false.
     */
    public void stopAudio() {
        if (isPlayAudio) {
            isPlayAudio = false;
            firstPlayAudio = false;
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
            decoder.stopAudio();
            mBufQueue.clear();
        }
    }

    /**
     * Opens the microphone at 8 kHz, mono, 16-bit, with the minimum buffer size, after releasing
     * any earlier recorder.
     */
    private void initAudioRecord() {
        if (audioRecord != null) {
            releaseAudioRecord();
        }
        mMinBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, mAudioFormat);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, mChannel, mAudioFormat, mMinBufferSize);
    }

    /**
     * The recorder must exist before the flag is set and the reader thread starts; the decoder
     * gets this phone's Wi-Fi IP and the port.
     */
    public void startTalk(int port) {
        initAudioRecord();
        isTalkAudio = true;
        decoder.playTalk(NetworkUtil.getWifiIp(glSurfaceView.getContext()), port);
        audioRecordThread();
    }


    public void audioRecordThread() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buffer = new byte[mMinBufferSize];
                    audioRecord.startRecording();
                    // Each pass reads up to mMinBufferSize bytes and forwards the count that read
                    // returned as the length.
                    while (isTalkAudio) {
                        int bufferReadResult = audioRecord.read(buffer, 0, mMinBufferSize);
                        decoder.sendTalkData(buffer,bufferReadResult);
                    }
                    // The recorder is stopped and released on this thread once the flag clears;
                    // any throwable is logged and ends the thread.
                    audioRecord.stop();
                    audioRecord.release();
                } catch (Throwable t) {
                    LogUtils.e("Recording Failed");
                }
            }
        };
        new Thread(runnable).start();
    }


    public void stopTalk() {
        if (isTalkAudio) {
            isTalkAudio = false;
            // new Handler() binds to the calling thread's Looper, so this must run on a looper
            // thread such as the main thread. decoder.stopTalk runs 50 ms later, giving the mic
            // loop time to see the cleared flag.
            Handler timer = new Handler();
            timer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    decoder.stopTalk();
                }
            }, 50);
        }
    }

    private void releaseAudioRecord() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
                LogUtils.e("关闭对讲出错");
            } finally {
                // The field is nulled even when stop or release throws, so a new recorder can be
                // built.
                audioRecord = null;
            }
        }
    }


    public synchronized VideoState getVideoState() {
        return mVideoState;
    }

    private synchronized void setVideoState(VideoState videoState) {
        mVideoState = videoState;
    }


    /**
     * The listener gets the path from the last startRecord only when isRequestBack is true.
     */
    public void stopRecord(boolean isRequestBack) {
        decoder.stopRecord();
        if (isRequestBack && listener != null) {
            listener.onRecordStateChange(RecordState.NO_RECORD, recordPath);
        }
    }

    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Drains queued PCM into the track while audioThreadRunning is set. poll does not block, so the
     * loop keeps running when the queue is empty.
     */
    class AudioThread extends Thread {
        @Override
        public void run() {
            while (audioThreadRunning) {
                try {
                    if (isPlayAudio) {
                        byte[] pcm = mBufQueue.poll();
                        if (pcm != null && pcm.length > 0) {
                            if (audioTrack != null) {
                                // In stream mode write blocks until the track has room, which
                                // paces this loop while data flows.
                                audioTrack.write(pcm, 0, pcm.length);
                            }
                        }
                    }

                } catch (Exception e) {
                    LogUtils.e("data exception");
                }
            }
        }
    }

    /**
     * 封面图
     */
    private void recordSnapShot(String date) {
        // The thumbnail uses the same date string as its video so the two files share a base name;
        // the result is only logged.
        String path = LocalFileUtils.getRecordThumbPath();
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String filename = path + File.separator + date + ".jpg";
        decoder.snapShot(filename, new ISnapshotCallback() {
            @Override
            public void onSnapshotResult(int result, String snapPath) {
                LogUtils.e((snapPath == null ? "null" : snapPath));
            }
        });
    }

    /**
     * 生成设备封面图
     */
    public void deviceThumb(String sn) {
        // Works only in PLAY. The file is named after sn, so each device maps to one path; a
        // directory error or a failed snapshot goes unreported.
        if (getVideoState() == VideoState.PLAY) {
            String snapPath;
            snapPath = LocalFileUtils.getDevcieThumbPath();
            try {
                File file = new File(snapPath);
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                return;
            }
            String path = snapPath + File.separator + sn + ".jpg";
            decoder.snapShot(path, new ISnapshotCallback() {
                @Override
                public void onSnapshotResult(int result, String snapPath) {
                }
            });
        }
    }

    /**
     * 截图
     */
    public void snapShot() {
        // Outside PLAY nothing is broadcast. Otherwise the broadcast carries the path, or null
        // when the directory step or the snapshot fails.
        if (getVideoState() == VideoState.PLAY) {
            String snapPath;
            snapPath = LocalFileUtils.getSnapshotPath();
            try {
                File file = new File(snapPath);
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                notifyScreenShotOver(null);
                return;
            }
            String date = DateUtil.getNow();
            String path = snapPath + File.separator + date + ".jpg";
            decoder.snapShot(path, new ISnapshotCallback() {
                @Override
                public void onSnapshotResult(int result, String snapPath) {
                    notifyScreenShotOver(result == 0 ? snapPath : null);
                }
            });
        }
    }

    public void jcpCmd(String jsonStr, int timeout, IJcpCallback handler) {

        // Outside PLAY the command is dropped and the handler is never called.
        if (getVideoState() == VideoState.PLAY) {
            decoder.jcpCmd(jsonStr, timeout, handler);
        }
    }

    /**
     * 发送截图广播
     */
    private void notifyScreenShotOver(String fileName) {
        // A null Extra_File_Path in this broadcast signals a failed screenshot.
        Context context = glSurfaceView.getContext();
        Intent intent = new Intent();
        intent.setAction("Action_Screen_Shot");
        intent.putExtra("Extra_File_Path", fileName);
        context.sendBroadcast(intent);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Every event is consumed, but nothing happens before the renderer exists or playback
        // reaches PLAY.
        if (glSurfaceView == null || glRender == null) {
            return true;
        }
        if (!VideoState.PLAY.equals(getVideoState())) {
            return true;
        }
        // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //只有一个手指按下
            case MotionEvent.ACTION_DOWN:
                mMoveState = false;
                mState = -1;
                mCurrentMS = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;

            //有第二个手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    mState = 2;
                    //计算两点的距离
                    oldDist = spacing(event);
                    //计算中心点坐标
                    midPoint(mid, event);
                } else {
                    // A third finger is not consumed, and the pinch state set by the second finger
                    // is kept.
                    return false;
                }
                break;

            //Move
            case MotionEvent.ACTION_MOVE:
                mMoveState = true;
                if (event.getPointerCount() == 2) {
                    //当前两点距离
                    newDist = spacing(event);
                    // Example: at scale 1, fingers 100 px further apart than at POINTER_DOWN give
                    // 1 + 0.01 * 100 = 2.0, and 300 px gives 4.0, which is clamped to 3.5.
                    float DistXMove = newDist - oldDist;
                    //计算新的缩放的有效值
                    tempScale = (scale + 0.01f * DistXMove);

                    if (tempScale > MAX_ZOOM) {
                        tempScale = MAX_ZOOM;
                    } else if (tempScale < 1.0f) {
                        tempScale = 1.0f;
                    }

                    //以两点的中点作为缩放的中心
                    float pointXRate = mid.x / glSurfaceView.getMeasuredWidth();
                    float pointYRate = mid.y / glSurfaceView.getMeasuredHeight();

                    //没有发生变化
                    if (prePointXRate == pointXRate && prePointYRate == pointYRate) {
                        //越界时的修正量
                        float dx = 0, dy = 0;

                        //相对于整个显示区域的位置偏移
                        float newDX = -(tempScale - 1.0f) * glSurfaceView.getMeasuredWidth() * pointXRate;
                        float newDY = -(tempScale - 1.0f) * glSurfaceView.getMeasuredHeight() * pointYRate;
                        float transX = newDX + glRender.getBoundX();
                        float transY = newDY + glRender.getBoundY();
                        if (transX > 0) {
                            dx = 0 - transX;
                        } else if (transX < -(tempScale - 1.0f) * glSurfaceView.getMeasuredWidth()) {
                            dx = -(tempScale - 1.0f) * glSurfaceView.getMeasuredWidth() - transX;
                        }

                        if (transY > 0) {
                            dy = 0 - transY;
                        } else if (transY < -(tempScale - 1.0f) * glSurfaceView.getMeasuredHeight()) {
                            dy = -(tempScale - 1.0f) * glSurfaceView.getMeasuredHeight() - transY;
                        }
                        updateTranslationBy(dx, dy);
                    } else {
                        // A new centre moves the render by the gap between the screen midpoint and
                        // the content midpoint.
                        updateTranslationTo(preScreenX - mid.x, preScreenY - mid.y);
                    }

                    updateScale(pointXRate, pointYRate, tempScale, tempScale);

                    // Kept so the next move with the same centre takes the bound-correction path.
                    prePointXRate = pointXRate;
                    prePointYRate = pointYRate;

                } else if (event.getPointerCount() == 1) {
                    // After a pinch mState stays 2, so the remaining finger cannot pan until a new
                    // ACTION_DOWN.
                    if (mState != -1) {
                        return true;
                    }
                    if (scale <= 1.0f) {
                        return true;
                    }

                    // Deltas are taken from the previous event, because downX and downY are
                    // updated after each step.
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;

                    float newTransX = glRender.getTransX() + dx;
                    if (newTransX > 0) {
                        dx = 0 - glRender.getTransX();
                    }

                    // X translation stays between -(scale-1)*width and 0. Example: scale 2, width
                    // 1000, transX -950 and dx -100 give -1050, so dx becomes -1000 + 950 = -50,
                    // stopping at the edge.
                    if (newTransX < -(scale - 1.0f) * glSurfaceView.getMeasuredWidth()) {
                        dx = -(scale - 1.0f) * glSurfaceView.getMeasuredWidth() - glRender.getTransX();
                    }

                    // The renderer's y axis points up while touch y points down, so the y delta is
                    // subtracted here and applied negated.
                    float newTransY = glRender.getTransY() - dy;
                    if (newTransY > 0) {
                        dy = glRender.getTransY();
                    }
                    if (newTransY < -(scale - 1.0f) * glSurfaceView.getMeasuredHeight()) {
                        dy = (scale - 1.0f) * glSurfaceView.getMeasuredHeight() + glRender.getTransY();
                    }
                    updateTranslationBy(dx, -dy);

                    downX = event.getX();
                    downY = event.getY();
                }
                break;
            //有手指离开屏幕，但屏幕还有触点
            case MotionEvent.ACTION_POINTER_UP:
                // If the fingers never moved, tempScale is still 0 from the last commit, so a
                // two-finger tap keeps the current scale.
                if (mState == 2 && event.getPointerCount() == 2) {
                    // getPointerCount still counts the lifting finger, so 2 means a pinch ending
                    // with one finger left.
                    scale = tempScale < 1.0f ? scale : tempScale;
                    tempScale = 0;
                }
                break;
            //当屏幕上已经没有触点（手指）
            case MotionEvent.ACTION_UP:
                if (mState == -1) {
                    // A one-finger gesture counts as a click if it never moved or was released
                    // within 150 ms of the down; pinches never do.
                    if (!mMoveState || System.currentTimeMillis() - mCurrentMS < 150) {
                        if (listener != null) {
                            listener.onVideoClick();
                        }
                    }
                }
                break;


        }
        return true;
    }


    private void updateScale(float pointXRate, float pointYRate, float xScale, float yScale) {
        glRender.changeRenderSize(pointXRate, pointYRate, xScale, yScale);
    }

    private void updateTranslationBy(float translateX, float translateY) {
        glRender.changeRenderBoundBy(translateX, translateY);
    }

    private void updateTranslationTo(float deltaX, float deltaY) {
        glRender.changeRenderRoundTo(deltaX, deltaY);
    }

    /**
     * 计算两点之间的距离
     */
    private float spacing(MotionEvent event) {
        // Distance between the first two pointers, or 0 with one pointer. Example: (0,0) and
        // (30,40) give 50.
        float x = 0;
        float y = 0;
        if (event.getPointerCount() > 1) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两点的中心点坐标
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Converts the finger midpoint to content coordinates by subtracting the translation and
        // dividing by scale, with y measured from the bottom. Example: height 1000, mean y 300,
        // transY -200 and scale 2 give (700 + 200) / 2 = 450. The screen midpoint is also saved
        // for updateTranslationTo.
        if (event.getPointerCount() > 1 && glSurfaceView != null) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            float pointX = (x / 2 - glRender.getTransX()) / scale;
            float pointY = (glSurfaceView.getMeasuredHeight() - y / 2 - glRender.getTransY()) / scale;
            point.set(pointX, pointY);
            preScreenX = x / 2;
            preScreenY = glSurfaceView.getMeasuredHeight() - y / 2;
        }
    }

    /**
     * Listener events: onVideoPlaying(0) on the first frame, onVideoTimeout after the state
     * returns to NO_VIDEO, and onAudioSucc on the first PCM chunk after playAudio.
     */
    public interface OnPlayerStateChangeListener {

        void onVideoPlaying(int result);

        void onVideoClick();

        void onRecordStateChange(RecordState recordState, String filePath);

        void onAudioSucc();

        void onAudioFail();

        void onVideoTimeout(int res);

    }


}
