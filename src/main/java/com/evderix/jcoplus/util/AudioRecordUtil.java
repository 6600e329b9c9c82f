/*
 * Opens an 8 kHz mono 16-bit microphone stream with the smallest buffer the platform allows,
 * starts it and reads one buffer. It returns true only when recording really started and the read
 * returned at least one byte, and the recorder is stopped and released on every path.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Probes the microphone: before Android 6 a denied permission shows only when recording fails.
 */
public class AudioRecordUtil {

    /** True when a short recording can be started and delivers data. */
    public static boolean audioRecordIsCanUse(Context context) {
        int rate = 8000;
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for an unsupported format, so no recorder
        // is built in that case.
        if (size <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            byte[] buffer = new byte[size];
            return record.read(buffer, 0, size) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                // stop() can throw when recording never started, so it is guarded on its own and
                // release() still runs.
                try {
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }
}
