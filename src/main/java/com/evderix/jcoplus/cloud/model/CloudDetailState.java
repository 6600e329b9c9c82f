package com.evderix.jcoplus.cloud.model;

/**
 * A device's cloud-storage service as the user sees it.
 */
public enum CloudDetailState {
    NOT_SUPPORT, NOT_OPEN, OPENED_NORMAL, NEAR_EXPIRE, HAS_EXPIRED
}
