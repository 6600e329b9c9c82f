/*
 * Kinds of video source a player handles, including single-channel cloud recordings.
 */
package com.evderix.jcoplus.device.constant;

public enum VideoDataType {
  CLOUD , DISK ,ONLINE_IPC,ONLINE_NVR,RECORD,
  CLOUD_SINGLE,//单通道云录像
}
