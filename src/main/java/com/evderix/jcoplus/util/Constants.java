/*
 * Holds the shared string and int constants: a preference file name, action and key strings,
 * numeric codes, command and quality levels, device type codes, firmware version prefixes and file
 * suffixes. Every member is a compile-time constant, so nothing here is computed at run time.
 */
package com.evderix.jcoplus.util;

/**
 * Define the constants used for application.
 */
public class Constants {

    /**private preference file name */
    public static final String PREFERENCES_FILE                             = "JCO_DATA_INFO";

    public static final String SELECT_COUNTRY_ACTION                        = "SELECT_COUNTRY_ACTION";

    public static final String ACTION_PORTRAIT_CHANGE                       = "ACTION_PORTRAIT_CHANGE";

    /**
     * Both codes are plain ints with different values, so they can be compared directly against
     * numeric results.
     */
    public static final int LOGIN_SESSION_TIMEOUT_CODE                      = 80021;

    public static final int FORCE_LOGOUT_ERROR_CODE                         = 1005;

    /**
     * Despite its name, this is a text key and not a number.
     */
    public static final String VERSION_CODE                                 = "SPLASH_GUIDE_VERSION_CODE_5";

    public static final String COUNTRYCODE = "COUNTRYCODE";

    /**
     * The values 1 and 2 tell a read command from a save command.
     */
    public static final int CMD_TYPE_GET = 1;
    public static final int CMD_TYPE_SAVE = 2;

    /**
     * Among these three, a larger value goes with the higher-named quality level.
     */
    public static final int VIDEO_QUALITY_HIGH = 100;
    public static final int VIDEO_QUALITY_MIDDLE = 50;
    public static final int VIDEO_QUALITY_LOW = 1;

    /**
     * The values 0 and 1 tell the two login sources apart.
     */
    public static final int FROM_REMOTE_LOGIN = 0;
    public static final int FROM_LOCAL_LOGIN = 1;

    /**
     * 摄像机产品型号(用来区分不同料号的摄像机)
     */
    public static final String DEVICE_TYPE_UNKNOWN                       = "0";   //默认
    /**
     * Family codes are one character long. The subtype codes under each family are two digits that
     * restart at "01" in every family. A subtype alone is therefore ambiguous: "01" is both
     * DEVICE_TYPE_WIRED_IPC_NORMAL and DEVICE_TYPE_WIRELESS_PANORAMA_CUBE. Always read a subtype
     * together with its family code.
     */
    public static final String DEVICE_TYPE_WIRED_IPC                     = "1";     //有线摄像头
    public static final String DEVICE_TYPE_WIRED_IPC_NORMAL              = "01";      //有线摄像头
    public static final String DEVICE_TYPE_WIRELESS_PANORAMA             = "2";     //无线全景摄像头
    public static final String DEVICE_TYPE_WIRELESS_PANORAMA_CUBE        = "01";      //无线全景CUBE摄像头
    public static final String DEVICE_TYPE_WIRELESS_PANORAMA_BEAN        = "02";      //无线全景BEAN 摄像头
    public static final String DEVICE_TYPE_WIRELESS_PANORAMA_FLATFISH    = "03";      //无线flatfish全景摄像头
    public static final String DEVICE_TYPE_WIRELESS_PANORAMA_HOOM        = "04";      //无线全景HOOM 摄像头
    public static final String DEVICE_TYPE_WIRELESS_PANORAMA_THIRD       = "05";      //无线第三方全景摄像头
    public static final String DEVICE_TYPE_WIRELESS_DOOR_HOOM            = "06";      //无线门铃产品

    public static final String DEVICE_TYPE_POCKET_CAMERA                 = "3";     //无线口袋屋
    public static final String DEVICE_TYPE_POCKET_CAMERA_NORMAL          = "01";      //无线口袋屋 Pocket camera
    public static final String DEVICE_TYPE_POCKET_HOOM                   = "02";      //无线口袋屋 Pocket hoom
    public static final String DEVICE_TYPE_SHAKE_CAMERA                  = "4";     //无线Shake摄像头
    public static final String DEVICE_TYPE_SHAKE_CAMERA_NORMAL           = "01";      //无线Shake普通摄像头

    public static final String DEVICE_TYPE_NVR                           = "5";     //NVR设备
    public static final String DEVICE_TYPE_NVR_WIRED                     = "01";      //有线NVR
    public static final String DEVICE_TYPE_NVR_POE                       = "02";      //POE NVR
    public static final String DEVICE_TYPE_NVR_WIFI                      = "03";      //无线wifi型 NVR

    public static final String DEVICE_TYPE_WIFI_IPC                      = "6";     //无线Wifi型摄像头
    public static final String DEVICE_TYPE_WIFI_IPC_NORMAL               = "01";      //无线Wifi型普通摄像头
    public static final String DEVICE_TYPE_WIFI_IPC_PAN                  = "02";      //无线Wifi型旋转摄像头(转头摄像机)
    public static final String DEVICE_TYPE_WIFI_IPC_03                   = "03";

    public static final String DEVICE_TYPE_4G                            = "7";         //4G 型摄像头
    public static final String DEVICE_TYPE_4G_NOMAL_IPC                  = "01";      //普通 IPC 型

    /**
     * These two values are lower-case words rather than digits, so they never equal a numeric
     * family code.
     */
    public static final String DEVICE_TYPE_SPC                           = "spc";     //spc
    public static final String DEVICE_TYPE_HOOM                          = "hoom";     //hoom
    //设备类型不存在
    public static final String DEVICE_TYPE_NOT_QUERY                     = "-1";

    /**
     * wifi热点版本号
     */
    public final static String WIFI_HOTSPOT_APC                         = "apc";
    /**
     * Each version prefix ends with a dot, so a prefix test for "3.5." does not match a version
     * starting "3.51.", and "5.5." does not match "5.55.".
     */
    public final static String WIFI_HOTSPOT_GUN_H264                    = "3.5.";                  //枪机
    public final static String WIFI_HOTSPOT_GUN_T21                     = "3.51.";                 //枪机T21
    public final static String WIFI_HOTSPOT_GUN_313E_555                = "5.55.";                 //枪机313E 555
    public final static String WIFI_HOTSPOT_GUN_313E_554                = "5.54.";                 //枪机313E 554
    public final static String WIFI_HOTSPOT_GUN_313E_553                = "5.53.";                 //枪机313E 553
    public final static String WIFI_HOTSPOT_GUN_313E_552                = "5.52.";                 //枪机313E 552
    public final static String WIFI_HOTSPOT_GUN_313E_551                = "5.51.";
    public final static String WIFI_HOTSPOT_GUN_313E_556                = "5.56.";
    public final static String WIFI_HOTSPOT_GUN_H265                    = "5.5.";   //枪机H265 IPC

    /**
     * Each of these ints shares its chip and product words (ANYKA or INGENIC, CARD or SHAKE) with
     * one of the four prefixes below.
     */
    public final static int ANYKA_CARD_OLD_VERSION         = 2;//老的非0点版本
    public final static int ANYKA_SHAKE_OLD_VERSION        = 6;//老的非0点版本
    public final static int INGENIC_CARD_OLD_VERSION       = 8;//老的非0点版本
    public final static int INGENIC_SHAKE_OLD_VERSION      = 3;//老的非0点版本



    /**
     * No two of these prefixes are equal, and none is a prefix of another, so a version can start
     * with at most one of them.
     */
    public final static String ANYKA_CARD_PREFIX                       = "4.3.";
    public final static String ANYKA_SHAKE_PREFIX                      = "4.2.";
    public final static String INGENIC_CARD_PREFIX                     = "3.3.";
    public final static String INGENIC_SHAKE_PREFIX                    = "3.4.";

    /**
     * Each suffix includes its leading dot, so it can be appended straight to a base name; for
     * example, "clip" + MP4 gives "clip.mp4".
     */
    public static abstract interface Suffix {
        public static final String JPEG              = ".jpg";
        public static final String PNG               = ".png";
        public static final String MP4               = ".mp4";
    }
}
