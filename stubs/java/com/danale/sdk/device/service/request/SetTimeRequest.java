// Stand-in for the Danale SDK's time setting request.
package com.danale.sdk.device.service.request;

public class SetTimeRequest extends BaseCmdRequest {
    private long now_time;
    private String time_zone;
    private boolean has_ntp_server1;
    private boolean has_ntp_server2;
    private String ntp_server1;
    private String ntp_server2;

    public long getNow_time() {
        return now_time;
    }

    public void setNow_time(long now_time) {
        this.now_time = now_time;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setHas_ntp_server1(boolean has_ntp_server1) {
        this.has_ntp_server1 = has_ntp_server1;
    }

    public void setHas_ntp_server2(boolean has_ntp_server2) {
        this.has_ntp_server2 = has_ntp_server2;
    }

    public void setNtp_server1(String ntp_server1) {
        this.ntp_server1 = ntp_server1;
    }

    public void setNtp_server2(String ntp_server2) {
        this.ntp_server2 = ntp_server2;
    }
}
