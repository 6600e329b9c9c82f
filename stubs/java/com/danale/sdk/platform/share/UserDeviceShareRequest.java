// Stands in for the Danale SDK class UserDeviceShareRequest.
package com.danale.sdk.platform.share;

/** What a share call sends. */
public class UserDeviceShareRequest {

    /** One device shared with (action 1) or taken back from (action 0) one user. */
    public static class Share {
        public String device_id;
        public String user_name;
        /** the granted permissions as DevSharePermission.convertToJsonStr writes them */
        public String permission;
        public int action;
    }
}
