// Stand-in for the Danale SDK's PTZ preset point (PSP): id, name, set and default flags.
package com.danale.sdk.device.bean;

public class Psp_PspInfo {
    private int psp_id;
    private String psp_name;
    private boolean is_set;
    private boolean psp_default;

    public int getPsp_id() {
        return psp_id;
    }

    public void setPsp_id(int psp_id) {
        this.psp_id = psp_id;
    }

    public String getPsp_name() {
        return psp_name;
    }

    public void setPsp_name(String psp_name) {
        this.psp_name = psp_name;
    }

    public boolean isIs_set() {
        return is_set;
    }

    public void setIs_set(boolean is_set) {
        this.is_set = is_set;
    }

    public void setPsp_default(boolean psp_default) {
        this.psp_default = psp_default;
    }
}
