/*
 * Stand-in for com.huawei.hms.support.api.entity.auth.Scope (Huawei HMS SDK, not served): an
 * authorisation scope a HuaweiApiClient asks for.
 */
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }
}
