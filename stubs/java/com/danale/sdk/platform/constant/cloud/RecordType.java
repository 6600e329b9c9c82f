// Stands in for the Danale SDK class RecordType.
package com.danale.sdk.platform.constant.cloud;

public enum RecordType {
    PLAN_RECORD, ALERT_RECORD
}
