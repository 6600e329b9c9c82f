// Stand-in for the Danale SDK's network info response.
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;

public class GetNetInfoResponse extends BaseCmdResponse {
    private String ipaddr;
    private String netmask;
    private String gateway;
    private int http_port;
    private String dns_name1;
    private String dns_name2;

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public int getHttp_port() {
        return http_port;
    }

    public void setHttp_port(int http_port) {
        this.http_port = http_port;
    }

    public String getDns_name1() {
        return dns_name1;
    }

    public void setDns_name1(String dns_name1) {
        this.dns_name1 = dns_name1;
    }

    public String getDns_name2() {
        return dns_name2;
    }

    public void setDns_name2(String dns_name2) {
        this.dns_name2 = dns_name2;
    }
}
