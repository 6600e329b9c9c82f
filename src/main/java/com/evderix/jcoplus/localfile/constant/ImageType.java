package com.evderix.jcoplus.localfile.constant;

/**
 * Which saved files a scan or a list covers: snapshots, recordings, or both.
 */
public enum ImageType {
    IMAGE_TYPE_PICTURE,
    IMAGE_TYPE_VIDEO,
    BOTH
}
