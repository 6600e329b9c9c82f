// Stands in for the Danale SDK class CloudRecordStorageType.
package com.danale.sdk.platform.constant.cloud;

public enum CloudRecordStorageType {
    FILE_STORAGE, STREAM_STORAGE
}
