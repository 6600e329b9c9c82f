// Stand-in for the Danale SDK's request that sends extend data (JCP text commands) to the camera.
package com.danale.sdk.device.service.request;

public class SendExtendDataRequest extends BaseCmdRequest {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
