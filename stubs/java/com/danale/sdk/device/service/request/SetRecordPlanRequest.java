// Stand-in for the Danale SDK's record plan setting request.
package com.danale.sdk.device.service.request;

import com.danale.sdk.device.bean.RecordPlan;

public class SetRecordPlanRequest extends BaseCmdRequest {
    private RecordPlan recordPlan;

    public RecordPlan getRecordPlan() {
        return recordPlan;
    }

    public void setRecordPlan(RecordPlan recordPlan) {
        this.recordPlan = recordPlan;
    }
}
