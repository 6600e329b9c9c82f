// Stand-in for the Danale SDK's cruise plan response.
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.bean.CruisePlan;

public class GetCruisePlanResponse extends BaseCmdResponse {
    private CruisePlan[] cr_plans;

    public CruisePlan[] getCr_plans() {
        return cr_plans;
    }

    public void setCr_plans(CruisePlan[] cr_plans) {
        this.cr_plans = cr_plans;
    }
}
