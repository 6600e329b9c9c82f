/*
 * Holds fixed values for the local-connection feature: the Wi-Fi name prefix, factory credentials,
 * storage subfolder names, file suffixes and the text commands sent to the device. Queries use
 * "-act list" and changes use "-act set". Entries with printf-style placeholders must go through
 * String.format, with arguments in placeholder order, before sending. Entries that end in a space
 * expect the caller to append the value.
 */
package com.evderix.jcoplus.localconnect.utils;

public class LocalConstants {
    /**
     * LocalFileUtils.getLocalDeviceId matches this against the Wi-Fi SSID and reads the device id
     * from the text after this prefix and one more separator character.
     */
    public static final String WIFI_SSID_PREFIX = "HSIPC";
    public static final String WIFI_DEFAULT_PASSWORD = "12345678";
    /**
     * getDeviceUserName always returns this name. The default password below is the fallback when
     * no password has been stored for a device.
     */
    public static final String DEVICE_DEFAULT_USERNAME = "admin";
    public static final String DEVICE_DEFAULT_PASSWORD = "admin";

    /**
     * These are relative subpaths. LocalFileUtils joins each one under FileUtil.MainDir, on
     * external storage or in the app's internal files directory.
     */
    public static final String SNAPSHOT_FOLDER = "local/snapshot";
    public static final String RECORD_FOLDER = "local/record";
    public static final String RECORD_THUMB_FOLDER = "local/recordThumb";
    public static final String TEMP_FOLDER = "local/temp";
    public static final String DEVICE_THUMB_FOLDER = "local/device";

    public static final String EXTRA_FILE_PATH = "Extra_File_Path";
    /**
     * Both values are file extensions with a leading dot. getRecordThumbPathFromRecord swaps the
     * mp4 one for the jpg one to name a recording's thumbnail.
     */
    public static final String IMAGE_TYPE_JPG = ".jpg";
    public static final String IMAGE_TYPE_MP4 = ".mp4";

    public static final String ACTION_SCREEN_SHOT = "Action_Screen_Shot";

    /**
     * This is the text a device reply is expected to start with on success. Of the commands below,
     * the check-user command formats the user and then the password as strings, and the GPIO set
     * takes the LED index as an integer.
     */
    public static final String JCP_CMD_RETURN_SUCCESS_PREFIX = "[Success]";

    // check user
    public static final String CMD_CHECK_USER = "checkuser -act set -user %s -password %s";
    // get support auth mode list
    public static final String CMD_AUTH_MODE_LIST = "authmode -act list";
    // get lens info
    public static final String CMD_LENS_LIST = "x4x8ctrl -act list";
    // get device support property
    public static final String CMD_QUERY_DEVICE_SUPPORT_PROPERTY = "devappopt -act list";
    // get device gpio
    public static final String CMD_GPIO_LIST = "gpio -act list";
    // gpio operation
    public static final String CMD_GPIO_SET = "gpio -act set -led_index %d";
    // query audioport
    public static final String CMD_QUERY_AUDIO_PORT = "portcfg -act list";
    // get video mask
    public static final String CMD_VIDEO_MASK_GET = "danaleproperty -act list";
    // set video mask
    public static final String CMD_VIDEO_MASK_SET = "danaleproperty -act set -vmask %d";
    // query device record info
    public static final String CMD_QUERY_SDCARD_INFO = "devrecordcfg -act list";
    // query alarm sound info
    public static final String CMD_QUERY_ALARM_SOUND = "alarmaudio -act list";
    // Reboot the device
    public static final String CMD_DEVICE_REBOOT = "sysctrl -act set -cmd 0";
    // Restore the device
    public static final String CMD_DEVICE_DEFAULT = "sysctrl -act set -cmd 2";
    // Query information
    public static final String CMD_QUERY_VERSION_INFO = "version -act list";
    /**
     * Read counterpart of CMD_SET_WIFIINFO. CMD_UPDATE_PASSWORD, which follows, takes only the new
     * password; the user and group are fixed in its text.
     */
    public static final String CMD_GET_WIFIINFO = "wificfg -act list";
    // Device admin password
    public static final String CMD_UPDATE_PASSWORD = "userpasswd -act set -user  admin  -password  %s  -group 0";
    // Search for nearby Wi-Fi
    public static final String CMD_GET_WIFI_LIST = "wifilist -act list";
    // Query connected WIFI information
    public static final String CMD_GET_WIFI_STATUS = "wifilist -act status";
    // Query IP information of wired connection
    public static final String CMD_GET_LAN_NETWORKING = "ethcfg -act list";
    // Time zone information
    public static final String CMD_GET_TIME_INFO = "timecfg -act list";
    // Resolution command
    public static final String CMD_QUERY_RESOLUTION = "resocfg -act list";
    /**
     * Takes the resolution selector as one integer. CMD_QUERY_RESOLUTION lists the current value.
     */
    public static final String CMD_SET_RESOLUTION = "resocfg -act set -nr %d";
    // Query the device platform
    public static final String CMD_GET_PLATFORM_INFO = "danalecfg -act list";
    // Query device video configuration
    public static final String CMD_QUERY_VIDEO_DATA = "devvecfg -act list";
    // Video image settings
    public static final String CMD_QUERY_VIDEO_IMAGE = "vicfg -act list";
    /**
     * Has no placeholder and ends in a space, so the caller appends the value directly.
     * CMD_SET_VIDEO_POWER_FREQ works the same way.
     */
    public static final String CMD_SET_VIDEO_REVERSE = "vicfg -act set -reverse ";
    // Anti-flicker
    public static final String CMD_SET_VIDEO_POWER_FREQ = "vicfg -act set -lampfrequency ";
    /**
     * Takes eight arguments in this order: SSID, password, auth type (int), encryption type (int),
     * IP, mask, gateway, DHCP flag (int). The SSID and password are wrapped in escaped double
     * quotes in the text that is sent.
     */
    public static final String CMD_SET_WIFIINFO = "wificfg -act set -mode 1 -ssid \"%s\"  -weppasswd \"%s\"  -wepauthtype %d -encrypttype %d -ip %s -mask %s -gw %s -dhcp %d";

    /**
     * Each open and close pair differs only in its -cmd value. The -data2 value is what tells the
     * OSD commands (254) from the digital zoom commands (255).
     */
    public static final String CMD_CLOSE_OSD_SWITCH = "pelcod20ctrl -type 2 -cmd 3 -data2 254";
    public static final String CMD_OPEN_OSD_SWITCH = "pelcod20ctrl -type 2 -cmd 1 -data2 254";
    public static final String CMD_CLOSE_DIGITAL_ZOOM_SWITCH = "pelcod20ctrl -type 2 -cmd 3 -data2 255";
    public static final String CMD_OPEN_DIGITAL_ZOOM_SWITCH = "pelcod20ctrl -type 2 -cmd 1 -data2 255";

    //Intelligent analysis of human body
    public static final String CMD_QUERY_HUMAN_DETECT = "humandetectcfg -act list";
    /**
     * Enabling sends a fixed level of 2, and disabling sends only the enable flag.
     */
    public static final String CMD_SET_HUMAN_DETECT_ENABLE = "humandetectcfg -act set -enable 1 -level 2";
    public static final String CMD_SET_HUMAN_DETECT_DISABLE = "humandetectcfg -act set -enable 0";
    //Intelligent analysis of human body-related queries
    public static final String CMD_QUERY_HUMAN_DETECT_LINK = "ca2humandetectcfg -act list";
    //Intelligent motion detection
    public static final String CMD_GET_MOTION_DETECT = "mdmbcfg -act list";
    /**
     * Default weekly schedule: seven entries keyed 0 to 6, all with the same numeric value, and
     * each one ends in a comma, including the last.
     */
    public static final String DETECT_TIME_DEFAULT = "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,";
    /**
     * Default zone mask: eighteen comma-terminated rows of ones, concatenated into a single
     * constant string.
     */
    public static final String DETECT_ZONE_DEFAULT = "1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111," +
            "1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111," +
            "1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111," +
            "1111111111111111111111,1111111111111111111111,1111111111111111111111,";
    /**
     * Every part here is a constant, so the whole command is a compile-time constant. It enables
     * detection at level 2 with the default schedule and zone mask and needs no formatting.
     */
    public static final String CMD_SET_MOTION_DETECT_ENABLE = "mdmbcfg -act set -enable 1 -level 2 -timestrategy " + DETECT_TIME_DEFAULT + " -mbdesc " + DETECT_ZONE_DEFAULT;
    public static final String CMD_SET_MOTION_DETECT_DISABLE = "mdmbcfg -act set -enable 0";
    //Relevant query of intelligent dynamic monitoring
    public static final String CMD_QUERY_MOTION_DETECT_LINK = "ca2mdcfg -act list";
    //Smart area protection
    public static final String CMD_QUERY_VG_RECT = "vgrect -act list";
    /**
     * Area protection follows the human-detect pattern: enable at a fixed level 2, disable with
     * the flag alone. The line-protection pair below does the same.
     */
    public static final String CMD_SET_VG_RECT_ENABLE = "vgrect -act set -enable 1 -level 2";
    public static final String CMD_SET_VG_RECT_DISABLE = "vgrect -act set -enable 0";
    //Smart area protection correlation query
    public static final String CMD_QUERY_VG_RECT_LINK = "ca2vgrectcfg -act list";
    //Smart Linear Protection
    public static final String CMD_QUERY_VG_LINE = "vgline -act list";
    public static final String CMD_SET_VG_LINE_ENABLE = "vgline -act set -enable 1 -level 2";
    public static final String CMD_SET_VG_LINE_DISABLE = "vgline -act set -enable 0";
    //Intelligent Linear Protection Correlation Query
    public static final String CMD_QUERY_VG_LINE_LINK = "ca2vglinecfg -act list";
    //Position cruise
    public static final String CMD_LOCATION_CRUISE_START = "pelcod20ctrl -type 3 -cmd 1 -data2 0";
    /**
     * Start and stop cruise differ only in the -cmd value.
     */
    public static final String CMD_LOCATION_CRUISE_STOP = "pelcod20ctrl -type 3 -cmd 2 -data2 0";
    //Door lock
    public static final String CMD_DOOR_LIST = "doorlockcfg -act list";
    public static final String CMD_DOOR_SET = "doorlockcfg -act set";
    // Infrared switch operation
    public static final String CMD_SET_IR_CONFIG = "ircfg -act set -irswitchmode %d -turnonlux %d";
    // Query infrared switch
    public static final String CMD_GET_IR_CONFIG = "ircfg -act list";
    // Recording plan
    public static final String CMD_SET_SD_PLAN = "recplan -act set -enable %d -week %s -start_time %s -end_time %s";
    /**
     * Read counterpart of CMD_SET_SD_PLAN, which takes an integer enable flag and then the week,
     * start time and end time as strings. CMD_SET_IR_CONFIG takes two integers, mode and then
     * turn-on lux. The record search after this line takes an integer flag and two date strings,
     * covers each day from 00:00:00 to 23:59:59 and asks for at most 30 items.
     */
    public static final String CMD_QUERY_SD_PLAN = "recplan -act list";
    // query record file info
    public static final String CMD_QUERY_SDCARD_RECORD = "searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s 00:00:00' -endtime '%s 23:59:59' -itemnum 30";
    // light mode
    public static final String CMD_GET_LIGHT_TYPE = "lightcfg -act list";

}
