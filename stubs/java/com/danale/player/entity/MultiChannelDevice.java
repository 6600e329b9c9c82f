// Stand-in for the Danale player's source of a split NVR/DVR: its channels as a matrix of screens.
package com.danale.player.entity;

import com.danale.sdk.platform.entity.device.Device;

public class MultiChannelDevice {
    private final Device device;
    private final int[][] matrix;

    public MultiChannelDevice(Device device, int[][] matrix) {
        this.device = device;
        this.matrix = matrix;
    }

    public Device getDevice() {
        return device;
    }

    public int[][] getMatrix() {
        return matrix;
    }
}
