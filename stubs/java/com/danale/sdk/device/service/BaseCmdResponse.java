// Stand-in for the Danale SDK's base of device command responses (a plain success reply).
package com.danale.sdk.device.service;

public class BaseCmdResponse {
}
