/*
 * Stand-in for com.huawei.hms.api.Api (Huawei HMS SDK, not served): names an HMS API a
 * HuaweiApiClient is built with.
 */
package com.huawei.hms.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
