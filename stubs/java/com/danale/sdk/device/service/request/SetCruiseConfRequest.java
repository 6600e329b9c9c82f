// Stand-in for the Danale SDK's cruise settings request.
package com.danale.sdk.device.service.request;

public class SetCruiseConfRequest extends BaseCmdRequest {
    private int mode;
    private int status;
    private int stay_duration;
    private boolean has_status;
    private boolean has_stay_duration;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStay_duration() {
        return stay_duration;
    }

    public void setStay_duration(int stay_duration) {
        this.stay_duration = stay_duration;
    }

    public boolean isHas_status() {
        return has_status;
    }

    public void setHas_status(boolean has_status) {
        this.has_status = has_status;
    }

    public boolean isHas_stay_duration() {
        return has_stay_duration;
    }

    public void setHas_stay_duration(boolean has_stay_duration) {
        this.has_stay_duration = has_stay_duration;
    }
}
