package com.evderix.jcoplus.localconnect.bean;

/**
 * One disk of a camera reached over the LAN: its name and sizes in bytes.
 */
public class SDCardBean {

    private String diskName;
    private long totalSize;
    private long freeSize;

    public String getDiskName() {
        return diskName;
    }

    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(long freeSize) {
        this.freeSize = freeSize;
    }
}
