/*
 * Stand-in for the decoder half of the native library bbVideoPlayer (FFmpeg based, not
 * available). stubs/native/decoder.c hands every native method of
 * com.evderix.jcoplus.localconnect.jni.Decoder to the static method of the same name here, with
 * the Decoder object as the first argument.
 *
 * No real video is decoded. A stream delivers plain grey I420 frames at its frame rate on its own
 * thread, as the library does, and 8 kHz PCM silence while audio is on:
 * - a file path plays a recording written by this stand-in (see writeRecording) from seekTo
 *   seconds to its end, then reports onTimeout(9) (end of recording); a file that is missing or
 *   not such a recording reports onTimeout(ERROR_OPEN) without a frame;
 * - an rtsp:// path opens the stand-in camera at that address (com.danale.sdk.device.StandInLan,
 *   user and password checked) and plays until stopped; no camera reports onTimeout(ERROR_OPEN),
 *   a wrong login onTimeout(ERROR_LOGIN). JCP commands go to that camera.
 * - with isRecord 1 the rtsp:// path names a recording on that camera's card
 *   (rtsp://IP/yyyyMMdd/S0HHmmss_ssss.mp4, as its file search lists it): it plays from seekTo
 *   seconds for the recording's length, then reports onTimeout(9); a name the card doesn't hold
 *   reports onTimeout(ERROR_OPEN) without a frame.
 * startRecord/stopRecord write such a recording of the frames shown in between; snapShot writes
 * the current frame as a JPEG picture.
 */
package bbvideoplayer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.danale.sdk.device.StandInLan;

import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.IPlayCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISnapshotCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class DecoderStandIn {

    public static final String RECORDING_MAGIC = "bbVideoPlayer stand-in recording";
    /** onTimeout code: a recording played to its end. */
    public static final int END_OF_STREAM = 9;
    /** onTimeout code: the stream could not be opened. */
    public static final int ERROR_OPEN = -1;
    /**
     * onTimeout code: the camera refused the user name or password (the app's callers read 2 and
     * 8 as a wrong password, e.g. LocalDeviceFragment, which then asks for it).
     */
    public static final int ERROR_LOGIN = 2;

    private static final int LIVE_WIDTH = 640;
    private static final int LIVE_HEIGHT = 360;
    private static final int FPS = 25;

    private static final Map<Object, Stream> STREAMS = new IdentityHashMap<>();

    private static synchronized Stream stream(Object decoder) {
        return STREAMS.get(decoder);
    }

    public static void nativeStartLiveVideo(Object decoder, int chnNo, String path, String userName,
            String userPwd, int seekTo, int isRecord, IPlayCallback callback) {
        Stream stream = new Stream(path, userName, userPwd, seekTo, isRecord, callback);
        synchronized (DecoderStandIn.class) {
            Stream old = STREAMS.put(decoder, stream);
            if (old != null) {
                old.running = false;
            }
        }
        stream.start();
    }

    public static void nativeStopLiveVideo(Object decoder) {
        Stream stream;
        synchronized (DecoderStandIn.class) {
            stream = STREAMS.remove(decoder);
        }
        if (stream != null) {
            stream.running = false;
            stream.finishRecording();
        }
    }

    public static void nativePlayAudio(Object decoder) {
        Stream stream = stream(decoder);
        if (stream != null) {
            stream.audio = true;
        }
    }

    public static void nativeStopAudio(Object decoder) {
        Stream stream = stream(decoder);
        if (stream != null) {
            stream.audio = false;
        }
    }

    public static void nativePlayTalk(Object decoder, String localIp, int port) {
        Stream stream = stream(decoder);
        if (stream != null) {
            stream.talkBytes = 0;
            stream.talking = true;
        }
    }

    public static void nativeSendTalkData(Object decoder, byte[] data, int length) {
        Stream stream = stream(decoder);
        if (stream != null && stream.talking) {
            stream.talkBytes += length;
        }
    }

    public static void nativeStopTalk(Object decoder) {
        Stream stream = stream(decoder);
        if (stream != null) {
            stream.talking = false;
        }
    }

    /**
     * Starts writing the frames shown from now on to recordPath. Fails (-1) when no frame is
     * showing or the file cannot be written.
     */
    public static int nativeStartRecord(Object decoder, String recordPath) {
        Stream stream = stream(decoder);
        if (stream == null || stream.frame == null || recordPath == null) {
            return -1;
        }
        synchronized (stream) {
            if (!writeRecording(recordPath, stream.width, stream.height, FPS, 0)) {
                return -1;
            }
            stream.recordPath = recordPath;
            stream.recordedFrames = 0;
        }
        return 0;
    }

    public static void nativeStopRecord(Object decoder) {
        Stream stream = stream(decoder);
        if (stream != null) {
            stream.finishRecording();
        }
    }

    /**
     * Writes the frame now showing as a JPEG picture; result 0 when written, -1 when no frame is
     * showing or the file cannot be written.
     */
    public static void nativeSnapShot(Object decoder, String snapPath, ISnapshotCallback callback) {
        Stream stream = stream(decoder);
        int result = -1;
        if (stream != null && stream.frame != null && snapPath != null) {
            int grey;
            int width;
            int height;
            synchronized (stream) {
                grey = stream.frame[0] & 0xff;
                width = stream.width;
                height = stream.height;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(grey, grey, grey));
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(snapPath);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    result = 0;
                }
            } catch (IOException e) {
                result = -1;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSnapshotResult(result, snapPath);
        }
    }

    /**
     * Sends the command to the camera the stream plays from; a LAN round trip later the reply
     * comes with retCode 0, or retCode 1 and no text when no camera answers (a recording file has
     * none). The value the caller passes comes back as the request id.
     */
    public static void nativeJcpCmd(Object decoder, String cmd, int timeout, IJcpCallback handler) {
        Stream stream = stream(decoder);
        StandInLan.answerLater(() -> {
            String reply = stream == null || !stream.isLive() ? null : StandInLan.jcpCmd(stream.path, cmd);
            if (handler != null) {
                handler.onResult(timeout, reply == null ? 1 : 0, reply);
            }
        });
    }

    /**
     * Writes a recording in this stand-in's format: frames grey frames of width × height at fps
     * frames a second. Returns false when the file cannot be written.
     */
    public static boolean writeRecording(String path, int width, int height, int fps, int frames) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(RECORDING_MAGIC + "\nwidth=" + width + "\nheight=" + height + "\nfps=" + fps
                    + "\nframes=" + frames + "\n");
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Reads the header of a recording, or null when the file is not one. */
    private static Map<String, Integer> readRecording(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            if (!RECORDING_MAGIC.equals(reader.readLine())) {
                return null;
            }
            Map<String, Integer> header = new HashMap<>();
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    header.put(line.substring(0, eq), Integer.parseInt(line.substring(eq + 1).trim()));
                }
            }
            return header;
        } catch (IOException | NumberFormatException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static class Stream extends Thread {
        final String path;
        final String userName;
        final String userPwd;
        final int seekTo;
        final int isRecord;
        final IPlayCallback callback;
        volatile boolean running = true;
        volatile boolean audio;
        volatile boolean talking;
        volatile long talkBytes;
        int width;
        int height;
        byte[] frame;
        String recordPath;
        int recordedFrames;

        Stream(String path, String userName, String userPwd, int seekTo, int isRecord, IPlayCallback callback) {
            super("bbVideoPlayer-standin");
            this.path = path;
            this.userName = userName;
            this.userPwd = userPwd;
            this.seekTo = seekTo;
            this.isRecord = isRecord;
            this.callback = callback;
        }

        @Override
        public void run() {
            int fps = FPS;
            int total = -1;
            width = LIVE_WIDTH;
            height = LIVE_HEIGHT;
            if (path == null) {
                callback.onTimeout(ERROR_OPEN);
                return;
            }
            if (isLive()) {
                int open = StandInLan.openSession(path, userName, userPwd);
                if (open != StandInLan.OPEN_OK) {
                    callback.onTimeout(open == StandInLan.OPEN_BAD_LOGIN ? ERROR_LOGIN : ERROR_OPEN);
                    return;
                }
                if (isRecord == 1) {
                    int seconds = StandInLan.sdRecordSeconds(path);
                    if (seconds < 0) {
                        callback.onTimeout(ERROR_OPEN);
                        return;
                    }
                    total = seconds * fps;
                }
            } else {
                Map<String, Integer> header = readRecording(path);
                if (header == null || !header.containsKey("frames")) {
                    callback.onTimeout(ERROR_OPEN);
                    return;
                }
                width = value(header, "width", LIVE_WIDTH);
                height = value(header, "height", LIVE_HEIGHT);
                fps = Math.max(1, value(header, "fps", FPS));
                total = header.get("frames");
            }
            int index = Math.max(0, seekTo) * fps;
            while (running && (total < 0 || index < total)) {
                byte[] yuv = new byte[width * height * 3 / 2];
                java.util.Arrays.fill(yuv, 0, width * height, (byte) (64 + index % 128));
                java.util.Arrays.fill(yuv, width * height, yuv.length, (byte) 128);
                synchronized (this) {
                    frame = yuv;
                    if (recordPath != null) {
                        recordedFrames++;
                    }
                }
                callback.onPlaying(width, height, yuv);
                if (audio) {
                    callback.onPlayingAudio(new byte[8000 * 2 / fps]);
                }
                index++;
                try {
                    Thread.sleep(1000 / fps);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (running) {
                running = false;
                finishRecording();
                callback.onTimeout(END_OF_STREAM);
            }
        }

        boolean isLive() {
            return path != null && path.contains("://");
        }

        synchronized void finishRecording() {
            if (recordPath != null) {
                writeRecording(recordPath, width, height, FPS, recordedFrames);
                recordPath = null;
            }
        }

        private static int value(Map<String, Integer> header, String key, int fallback) {
            Integer value = header.get(key);
            return value == null ? fallback : value;
        }
    }
}
