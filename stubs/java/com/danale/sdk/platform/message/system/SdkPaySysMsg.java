// Stands in for the Danale SDK class SdkPaySysMsg.
package com.danale.sdk.platform.message.system;

/** A notice about a paid cloud service: trial, expiry or payment. */
public class SdkPaySysMsg extends SdkBaseSysMsg {
    public String deviceName;
    public String payDay;
    public int trailTimeSize;
    public String trailTimeUnit;
    public String cardNumber;
    public String money;
    public String serviceName;
    public String payMethod;
}
