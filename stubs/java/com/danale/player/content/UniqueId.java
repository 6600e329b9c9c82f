// Stand-in for the Danale player's stream identity: a device, channel numbers, or a cloud/SD/local recording.
package com.danale.player.content;

import java.util.Arrays;

public abstract class UniqueId {

    /** The id the stream is reported under: a device id, the channels, or a recording id. */
    public abstract Object getUniqueId();

    /** A text key that equal ids share. */
    public String key() {
        return getClass().getSimpleName() + ":" + getUniqueId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UniqueId && key().equals(((UniqueId) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public String toString() {
        return key();
    }

    private abstract static class Text extends UniqueId {
        private final String id;

        Text(String id) {
            this.id = id;
        }

        @Override
        public Object getUniqueId() {
            return id;
        }
    }

    public static class DeviceId extends Text {
        public DeviceId(String deviceId) {
            super(deviceId);
        }
    }

    public static class CloudId extends Text {
        public CloudId(String cloudId) {
            super(cloudId);
        }
    }

    public static class SdId extends Text {
        public SdId(String sdId) {
            super(sdId);
        }
    }

    public static class LocalRecordId extends Text {
        public LocalRecordId(String localId) {
            super(localId);
        }
    }

    public static class ChannelNumber extends UniqueId {
        private final int[] channels;

        public ChannelNumber(int[] channels) {
            this.channels = channels.clone();
        }

        @Override
        public Object getUniqueId() {
            return Arrays.toString(channels);
        }
    }

    public static class MultiChannelNumber extends UniqueId {
        private final int[][] matrix;

        public MultiChannelNumber(int[][] matrix) {
            this.matrix = matrix;
        }

        @Override
        public Object getUniqueId() {
            return Arrays.deepToString(matrix);
        }
    }
}
