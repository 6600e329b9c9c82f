// Stand-in for the Danale SDK's base of device command requests: the channel number.
package com.danale.sdk.device.service.request;

public class BaseCmdRequest {
    private int ch_no = 1;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
