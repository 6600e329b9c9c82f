// Stand-in for the Danale SDK's record plan response.
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.bean.RecordPlan;
import java.util.List;

public class GetRecordPlanResponse extends BaseCmdResponse {
    private List<RecordPlan> rec_plans;
    private int rec_plans_count;

    public List<RecordPlan> getRec_plans() {
        return rec_plans;
    }

    public void setRec_plans(List<RecordPlan> rec_plans) {
        this.rec_plans = rec_plans;
    }

    public int getRec_plans_count() {
        return rec_plans_count;
    }

    public void setRec_plans_count(int rec_plans_count) {
        this.rec_plans_count = rec_plans_count;
    }
}
