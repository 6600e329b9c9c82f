package com.evderix.jcoplus.localfile.bean;

import com.evderix.jcoplus.localfile.constant.ImageType;

import java.io.Serializable;

/**
 * One saved snapshot or recording on the phone. It travels between screens as an intent extra.
 */
public class ImageBean implements Serializable {

    /**
     * Name of the file without its folder, e.g. 20200101120000.jpg.
     */
    public String fileName;

    public String filePath;

    public ImageType imageType;

    /**
     * Last-modified time of the file in milliseconds.
     */
    public long time;

    public ImageBean(String filePath, String fileName, ImageType imageType, long time) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.imageType = imageType;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageBean && filePath != null && filePath.equals(((ImageBean) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
