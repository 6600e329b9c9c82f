// Stand-in for the Danale SDK's cruise plan setting request.
package com.danale.sdk.device.service.request;

import com.danale.sdk.device.bean.CruisePlan;

public class SetCruisePlanRequest extends BaseCmdRequest {
    private CruisePlan cruisePlan;

    public CruisePlan getCruisePlan() {
        return cruisePlan;
    }

    public void setCruisePlan(CruisePlan cruisePlan) {
        this.cruisePlan = cruisePlan;
    }
}
