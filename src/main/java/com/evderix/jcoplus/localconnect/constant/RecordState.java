package com.evderix.jcoplus.localconnect.constant;

/**
 * What a local recording reports: started, failed to start, or stopped.
 */
public enum RecordState {
    RECORDING,
    RECORD_ERROR,
    NO_RECORD
}
