// Stands in for the Danale SDK class GetFreeServiceStateResult.
package com.danale.sdk.cloud.v5;

/** Whether the user may take a free cloud plan: state 0 yes, 1 no. */
public class GetFreeServiceStateResult {
    private final int state;

    public GetFreeServiceStateResult(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
