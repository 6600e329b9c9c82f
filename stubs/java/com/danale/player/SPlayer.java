// Stand-in for the Danale video player view: streams go through their media states; snapshots and recordings are written as placeholder files (no real frames).
package com.danale.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RelativeLayout;

import com.danale.player.content.UniqueId;
import com.danale.player.entity.Channel;
import com.danale.player.entity.ChannelDevice;
import com.danale.player.entity.CloudRecordDevice;
import com.danale.player.entity.LocalRecord;
import com.danale.player.entity.MultiChannelDevice;
import com.danale.player.entity.SdRecordDevice;
import com.danale.player.listener.MediaState;
import com.danale.player.listener.OnConnectListener;
import com.danale.player.listener.OnDoubleClickListener;
import com.danale.player.listener.OnMediaStateChangedListener;
import com.danale.player.listener.OnSingleClickListener;
import com.danale.player.window.ScreenType;
import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.danale.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.danale.sdk.platform.entity.device.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPlayer extends RelativeLayout {

    /** A 1x1 grey PNG: what a snapshot holds, since the stand-in has no frames. */
    private static final byte[] PLACEHOLDER_IMAGE = {
            (byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A,
            0, 0, 0, 0x0D, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0,
            0x3A, 0x7E, (byte) 0x9B, 0x55,
            0, 0, 0, 0x0A, 'I', 'D', 'A', 'T', 0x78, (byte) 0x9C, 0x63, 0x68, 0, 0, 0, (byte) 0x82,
            0, (byte) 0x81, (byte) 0xA7, (byte) 0xD5, 0x5A, 0x17,
            0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82};
    /** The file-type box an MP4 starts with: what a recording holds. */
    private static final byte[] PLACEHOLDER_RECORDING = {
            0, 0, 0, 0x14, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

    /** The states of one stream. */
    private static class Stream {
        MediaState video = MediaState.IDLE;
        MediaState audio = MediaState.IDLE;
        MediaState talk = MediaState.IDLE;
        MediaState record = MediaState.IDLE;
        String recordPath;
        long runningSince;
        long position;
        long duration;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<UniqueId, Stream> streams = new HashMap<>();
    private final Map<UniqueId, Object> fishType = new HashMap<>();
    private final Map<UniqueId, Object> fishScene = new HashMap<>();
    private final List<Object> items = new ArrayList<>();
    private Object source;
    private int selectedIndex;
    private ScreenType screenType = ScreenType.One;
    private boolean integrate = true;
    private boolean cardPlay;
    private boolean silence;
    private float aspectRatio = 16f / 9f;
    private float widthRatio = 1f;
    private float heightRatio = 1f;
    private int selectedBorderColor;
    private CloudRecordStorageType cloudRecordStorageType;

    private OnMediaStateChangedListener mediaStateListener;
    private OnSingleClickListener singleClickListener;
    private OnDoubleClickListener doubleClickListener;
    private OnConnectListener connectListener;
    private long lastTapAt;

    public SPlayer(Context context) {
        super(context);
    }

    public SPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- listeners and taps ----

    public void setOnMediaStateChangedListener(OnMediaStateChangedListener listener) {
        this.mediaStateListener = listener;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.singleClickListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setOnConnectListener(OnConnectListener listener) {
        this.connectListener = listener;
    }

    /** A tap is a single click; a second tap within 300 ms makes it a double click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = event.getEventTime();
            if (now - lastTapAt < 300 && doubleClickListener != null) {
                lastTapAt = 0;
                doubleClickListener.onDoubleClick(this);
            } else {
                lastTapAt = now;
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick(this);
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (singleClickListener != null) {
            singleClickListener.onSingleClick(this);
        }
        return true;
    }

    // ---- source and screens ----

    /**
     * The list of devices (one per screen), a ChannelDevice or MultiChannelDevice (one channel per
     * screen), or a recording (CloudRecordDevice, SdRecordDevice, LocalRecord: one screen).
     */
    public void setSource(Object source) {
        this.source = source;
        items.clear();
        if (source instanceof List) {
            items.addAll((List<?>) source);
        } else if (source instanceof ChannelDevice) {
            ChannelDevice cd = (ChannelDevice) source;
            for (int ch : cd.getChannels()) {
                items.add(new Channel(cd.getDevice(), ch));
            }
        } else if (source instanceof MultiChannelDevice) {
            MultiChannelDevice md = (MultiChannelDevice) source;
            for (int[] row : md.getMatrix()) {
                for (int ch : row) {
                    items.add(new Channel(md.getDevice(), ch));
                }
            }
        } else if (source != null) {
            items.add(source);
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
    }

    public Object getSource() {
        return source;
    }

    /** The item on screen index, or null. */
    public Object get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getCurrentSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the screen of this stream, when it has one. */
    public void initSelectIndex(UniqueId id) {
        int index = indexOf(id);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    private int indexOf(UniqueId id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Device && id instanceof UniqueId.DeviceId
                    && ((Device) item).getDeviceId().equals(id.getUniqueId())) {
                return i;
            }
        }
        return -1;
    }

    /** The channel on the selected screen (1 when the screen shows no channel). */
    public int getSelectedScreenChannel() {
        Object item = get(selectedIndex);
        return item instanceof Channel ? ((Channel) item).getChannel() : 1;
    }

    public void bindScreen(ScreenType type) {
        screenType = type;
        integrate = type != ScreenType.Four;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public boolean isIntegrate() {
        return integrate;
    }

    /** Four screens at once. */
    public void split() {
        integrate = false;
        screenType = ScreenType.Four;
    }

    /** One screen: the selected one. */
    public void integrate() {
        integrate = true;
        screenType = ScreenType.One;
    }

    /** One screen, showing this stream. */
    public void integrate(UniqueId id) {
        initSelectIndex(id);
        integrate();
    }

    /** The group (page of four screens) that holds a screen index. */
    public int calculateGroupIndex(int screenIndex) {
        return screenIndex / ScreenType.Four.getCount();
    }

    public int calculateGroupIndex(UniqueId id) {
        return calculateGroupIndex(Math.max(0, indexOf(id)));
    }

    /** The items of one group. */
    public List<?> getGroup(int group) {
        int from = Math.min(items.size(), group * ScreenType.Four.getCount());
        int to = Math.min(items.size(), from + ScreenType.Four.getCount());
        return new ArrayList<>(items.subList(from, to));
    }

    /** Starts every device of a group, each on its own screen. */
    public void startGroup(int group) {
        for (Object item : getGroup(group)) {
            if (item instanceof Device) {
                startVideo(new UniqueId.DeviceId(((Device) item).getDeviceId()));
            }
        }
    }

    /** Stops the devices of the selected screen's group. */
    public void stopGroup(boolean clearSurface) {
        for (Object item : getGroup(calculateGroupIndex(selectedIndex))) {
            if (item instanceof Device) {
                stopVideo(new UniqueId.DeviceId(((Device) item).getDeviceId()), clearSurface);
            }
        }
    }

    /** Whether the stream is on a screen; with mustPlay only when it is also playing. */
    public boolean isInScreen(UniqueId id, boolean mustPlay) {
        if (indexOf(id) < 0) {
            return false;
        }
        return !mustPlay || isPlaying(stream(id).video);
    }

    public boolean isInScreen(UniqueId id) {
        return isInScreen(id, false);
    }

    /** Swaps the screens of two devices (a device not on screen takes the old one's place). */
    public void exchange(UniqueId oldId, UniqueId newId) {
        int from = indexOf(oldId);
        int to = indexOf(newId);
        if (from < 0) {
            return;
        }
        if (to >= 0) {
            Object swap = items.get(from);
            items.set(from, items.get(to));
            items.set(to, swap);
        } else {
            Device device = findDevice(newId);
            if (device != null) {
                items.set(from, device);
            }
        }
        selectedIndex = from;
    }

    private Device findDevice(UniqueId id) {
        if (source instanceof List) {
            for (Object o : (List<?>) source) {
                if (o instanceof Device && ((Device) o).getDeviceId().equals(id.getUniqueId())) {
                    return (Device) o;
                }
            }
        }
        return null;
    }

    /** Stops the stream and forgets its states. */
    public void release(UniqueId id, boolean clearSurface) {
        stopVideo(id, clearSurface);
        streams.remove(id);
    }

    public void cacheIfChannels(UniqueId id) {
        stream(id);
    }

    public void changeChannel(UniqueId id) {
        stream(id);
    }

    // ---- look ----

    public void setCardPlay(boolean cardPlay) {
        this.cardPlay = cardPlay;
    }

    public void setCloudRecordStorageType(CloudRecordStorageType type) {
        this.cloudRecordStorageType = type;
    }

    public void setProportion(float widthRatio, float heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setSelectedBorderColor(int color) {
        this.selectedBorderColor = color;
    }

    public void updateWindow() {
        requestLayout();
    }

    /** The fisheye lens kind of the stream (a FishEyeRender.CameraType). */
    public void setFishCameraType(UniqueId id, Object cameraType) {
        fishType.put(id, cameraType);
    }

    /** How the fisheye camera is mounted (a FishEyeRender.DisplayScene). */
    public void setFishEyeOrientation(UniqueId id, Object displayScene) {
        fishScene.put(id, displayScene);
    }

    /** The fisheye set-up of the stream (camera type and scene), as recordings name it. */
    public String getCurrConfigText(UniqueId id) {
        Object type = fishType.get(id);
        Object scene = fishScene.get(id);
        return type == null && scene == null ? "" : type + "_" + scene;
    }

    // ---- streams ----

    private Stream stream(UniqueId id) {
        Stream s = streams.get(id);
        if (s == null) {
            s = new Stream();
            streams.put(id, s);
        }
        return s;
    }

    private static boolean isPlaying(MediaState state) {
        return state == MediaState.RUNNING || state == MediaState.STARTED || state == MediaState.PAUSE;
    }

    private interface Report {
        void to(OnMediaStateChangedListener l, UniqueId id, MediaState state);
    }

    private static final Report VIDEO = OnMediaStateChangedListener::onVideoStateChanged;
    private static final Report AUDIO = OnMediaStateChangedListener::onAudioStateChanged;
    private static final Report TALK = OnMediaStateChangedListener::onTalkStateChanged;
    private static final Report RECORD = OnMediaStateChangedListener::onVideoRecordStateChanged;
    private static final Report CAPTURE = OnMediaStateChangedListener::onCaptureStateChanged;

    /** States reach the listener later, on the main thread, in the order they happen. */
    private void report(final Report kind, final UniqueId id, final MediaState... states) {
        for (final MediaState state : states) {
            handler.post(() -> {
                if (mediaStateListener != null) {
                    kind.to(mediaStateListener, id, state);
                }
            });
        }
    }

    /** Null when the stream can play; else the state it ends in. */
    private MediaState cannotPlay(UniqueId id) {
        if (id instanceof UniqueId.DeviceId) {
            return cameraState(StandInCameras.get((String) id.getUniqueId()));
        }
        if (id instanceof UniqueId.ChannelNumber || id instanceof UniqueId.MultiChannelNumber) {
            Device device = source instanceof ChannelDevice ? ((ChannelDevice) source).getDevice()
                    : source instanceof MultiChannelDevice ? ((MultiChannelDevice) source).getDevice() : null;
            return cameraState(device == null ? null : StandInCameras.get(device.getDeviceId()));
        }
        if (id instanceof UniqueId.SdId) {
            // SD recordings are read from the camera, so it must be reachable.
            return source instanceof SdRecordDevice
                    ? cameraState(StandInCameras.get(((SdRecordDevice) source).getDevice().getDeviceId()))
                    : MediaState.START_FAIL;
        }
        if (id instanceof UniqueId.CloudId) {
            return source instanceof CloudRecordDevice ? null : MediaState.START_FAIL;
        }
        if (id instanceof UniqueId.LocalRecordId) {
            return source instanceof LocalRecord && ((LocalRecord) source).getFilePath() != null
                    && new File(((LocalRecord) source).getFilePath()).isFile() ? null : MediaState.START_FAIL;
        }
        return MediaState.START_FAIL;
    }

    /** An unknown camera fails; an offline one does not answer in time. */
    private static MediaState cameraState(StandInCamera camera) {
        if (camera == null) {
            return MediaState.START_FAIL;
        }
        return camera.isOnline() ? null : MediaState.TIME_OUT;
    }

    public void startVideo(UniqueId id) {
        startVideo(id, true);
    }

    /** STARTING, then STARTED and RUNNING; TIME_OUT (offline camera) or START_FAIL otherwise. */
    public void startVideo(UniqueId id, boolean mainStream) {
        Stream s = stream(id);
        if (isPlaying(s.video)) {
            return;
        }
        MediaState failure = cannotPlay(id);
        if (failure != null) {
            s.video = failure;
            report(VIDEO, id, MediaState.STARTING, failure);
            if (failure == MediaState.TIME_OUT && connectListener != null) {
                final int screen = Math.max(0, indexOf(id));
                handler.post(() -> connectListener.onTimeout(screen));
            }
            return;
        }
        s.video = MediaState.RUNNING;
        s.runningSince = System.currentTimeMillis();
        s.position = 0;
        s.duration = clipLength();
        report(VIDEO, id, MediaState.STARTING, MediaState.STARTED, MediaState.RUNNING);
    }

    private long clipLength() {
        if (source instanceof CloudRecordDevice) {
            List<CloudRecordPlayInfo> infos = ((CloudRecordDevice) source).getCloudRecordPlayInfos();
            return infos.isEmpty() ? 0 : infos.get(0).getTimeLen();
        }
        return 0;
    }

    public void stopVideo(UniqueId id, boolean clearSurface) {
        stopVideo(id, clearSurface, false, false);
    }

    /** Ends recording, talk and audio of the stream, then the video. */
    public void stopVideo(UniqueId id, boolean clearSurface, boolean stopCmd, boolean stop2Starting) {
        Stream s = stream(id);
        stopVideoRecord(id);
        if (isPlaying(s.talk)) {
            stopTalk(id, stopCmd, false);
        }
        if (isPlaying(s.audio)) {
            stopAudio(id, stopCmd, false);
        }
        if (isPlaying(s.video)) {
            s.video = MediaState.STOPPED;
            report(VIDEO, id, MediaState.STOPPING, MediaState.STOPPED);
        } else if (s.video != MediaState.IDLE) {
            s.video = MediaState.IDLE;
        }
    }

    public void stopVideoPlaying(UniqueId id) {
        stopVideo(id, false);
    }

    public void pause(UniqueId id) {
        Stream s = stream(id);
        if (s.video == MediaState.RUNNING) {
            s.position = getCurrentPosition(id);
            s.video = MediaState.PAUSE;
            report(VIDEO, id, MediaState.PAUSE);
        }
    }

    public void resume(UniqueId id) {
        Stream s = stream(id);
        if (s.video == MediaState.PAUSE) {
            s.runningSince = System.currentTimeMillis() - s.position;
            s.video = MediaState.RUNNING;
            report(VIDEO, id, MediaState.RUNNING);
        }
    }

    /** Milliseconds played (a clip stops counting at its end). */
    public int getCurrentPosition(UniqueId id) {
        Stream s = stream(id);
        long pos = s.video == MediaState.RUNNING ? System.currentTimeMillis() - s.runningSince : s.position;
        return (int) (s.duration > 0 ? Math.min(pos, s.duration) : pos);
    }

    /** Length of the recording being played in ms; 0 for live video. */
    public int getDuration(UniqueId id) {
        return (int) stream(id).duration;
    }

    public void seekTo(UniqueId id, int position) {
        Stream s = stream(id);
        s.position = Math.max(0, position);
        s.runningSince = System.currentTimeMillis() - s.position;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    /** Sound needs the video playing. */
    public void startAudio(UniqueId id) {
        Stream s = stream(id);
        if (!isPlaying(s.video)) {
            s.audio = MediaState.START_FAIL;
            report(AUDIO, id, MediaState.STARTING, MediaState.START_FAIL);
            return;
        }
        s.audio = MediaState.RUNNING;
        report(AUDIO, id, MediaState.STARTING, MediaState.RUNNING);
    }

    public void stopAudio(UniqueId id, boolean stopCmd, boolean keep) {
        Stream s = stream(id);
        if (isPlaying(s.audio)) {
            s.audio = MediaState.STOPPED;
            report(AUDIO, id, MediaState.STOPPING, MediaState.STOPPED);
        }
    }

    /** Talking to the camera needs live video. */
    public void talk(UniqueId id) {
        Stream s = stream(id);
        if (!isPlaying(s.video) || !(id instanceof UniqueId.DeviceId || id instanceof UniqueId.ChannelNumber)) {
            s.talk = MediaState.START_FAIL;
            report(TALK, id, MediaState.STARTING, MediaState.START_FAIL);
            return;
        }
        s.talk = MediaState.RUNNING;
        report(TALK, id, MediaState.STARTING, MediaState.RUNNING);
    }

    public void stopTalk(UniqueId id, boolean stopCmd, boolean keep) {
        Stream s = stream(id);
        if (isPlaying(s.talk)) {
            s.talk = MediaState.STOPPED;
            report(TALK, id, MediaState.STOPPING, MediaState.STOPPED);
        }
    }

    /** Records the playing video into path (a placeholder MP4 file; no frames). */
    public void videoRecord(UniqueId id, String path) {
        Stream s = stream(id);
        if (!isPlaying(s.video) || !write(path, PLACEHOLDER_RECORDING)) {
            s.record = MediaState.START_FAIL;
            report(RECORD, id, MediaState.STARTING, MediaState.START_FAIL);
            return;
        }
        s.recordPath = path;
        s.record = MediaState.RUNNING;
        report(RECORD, id, MediaState.STARTING, MediaState.STARTED, MediaState.RUNNING);
    }

    public void stopVideoRecord(UniqueId id) {
        Stream s = stream(id);
        if (isPlaying(s.record)) {
            s.record = MediaState.STOPPED;
            s.recordPath = null;
            report(RECORD, id, MediaState.STOPPING, MediaState.STOPPED);
        }
    }

    /**
     * Writes a snapshot of the playing video to path (a placeholder image). With showToast the
     * screen hears of the written file through the local broadcast "Action_Screent_Shot"
     * (extra "Extra_File_Path"), on the main thread.
     */
    public void capture(UniqueId id, final String path, boolean isVideo, boolean showToast) {
        boolean ok = isPlaying(stream(id).video) && write(path, PLACEHOLDER_IMAGE);
        report(CAPTURE, id, ok ? MediaState.RUNNING : MediaState.START_FAIL);
        if (ok && showToast) {
            handler.post(() -> LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent("Action_Screent_Shot").putExtra("Extra_File_Path", path)));
        }
    }

    private static boolean write(String path, byte[] content) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
