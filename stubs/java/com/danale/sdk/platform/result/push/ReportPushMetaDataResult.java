// Stands in for the Danale SDK class ReportPushMetaDataResult.
package com.danale.sdk.platform.result.push;

/** Whether the platform kept the reported push channels. */
public class ReportPushMetaDataResult {
    private final boolean reportedResult;

    public ReportPushMetaDataResult(boolean reportedResult) {
        this.reportedResult = reportedResult;
    }

    public boolean getReportedResult() {
        return reportedResult;
    }
}
