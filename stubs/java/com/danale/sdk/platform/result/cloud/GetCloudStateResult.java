// Stands in for the Danale SDK class GetCloudStateResult.
package com.danale.sdk.platform.result.cloud;

import com.danale.sdk.platform.entity.cloud.CloudStateInfo;
import java.util.List;

/** The cloud state of each channel asked about. */
public class GetCloudStateResult {
    private final List<CloudStateInfo> cloudStates;

    public GetCloudStateResult(List<CloudStateInfo> cloudStates) {
        this.cloudStates = cloudStates;
    }

    public List<CloudStateInfo> getCloudStates() {
        return cloudStates;
    }
}
