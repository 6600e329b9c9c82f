// Stand-in for one Danale camera: it keeps its settings, answers device commands and JCP text commands.
package com.danale.sdk.device;

import com.danale.sdk.device.bean.ApWifiInfo;
import com.danale.sdk.device.bean.CruisePlan;
import com.danale.sdk.device.bean.Psp_PspInfo;
import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.AlarmLevel;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.device.constant.FlipType;
import com.danale.sdk.device.constant.PowerFrequency;
import com.danale.sdk.device.constant.WifiEncodeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Holds every setting in memory and answers each command at once, where a real camera is a
 * separate device reached over the network; a factory reset and a reboot here only reload the
 * settings file's values and count the reboot.
 */
public class StandInCamera {
    public static final String SUCCESS = "[Success]";
    public static final String NO_SUCH_COMMAND = "[Error]no such command";

    /** The line of the settings file this camera came from; a factory reset goes back to it. */
    private final Map<String, String> setup;

    private final String id;
    private final DeviceType type;
    private final String name;
    private boolean online;

    private String ip;
    private String netmask;
    private String gateway;
    private String dns1;
    private String dns2;
    private int httpPort;
    private String user;
    private String password;
    private long clockOffsetMillis;
    private String timeZone;
    private String essid;
    private String wifiKey;
    private WifiEncodeType wifiEnc;
    private final List<ApWifiInfo> aps = new ArrayList<>();
    private PowerFrequency powerFrequency;
    private FlipType flip;
    private AlarmLevel alarmLevel;
    private final TreeMap<Integer, RecordPlan> recordPlans = new TreeMap<>();
    private long sdSizeBytes;
    private long sdFreeBytes;
    private int sdStatus;
    /** Recordings on the card: start (ms) -> "S" or "A" (plan or alarm) and length in seconds. */
    private final TreeMap<Long, String> sdRecords = new TreeMap<>();
    /** The file search in progress ("starttime/endtime") and how many of its names were sent. */
    private String searchWindow;
    private int searchSent;
    private final TreeMap<Integer, Psp_PspInfo> psps = new TreeMap<>();
    private int cruiseMode;
    private int cruiseStatus;
    private int cruiseStay;
    private final TreeMap<Integer, CruisePlan> cruisePlans = new TreeMap<>();
    private String romVersion;
    private int rebootCount;
    private String pendingVersion;
    private long upgradeEndsAt;
    private boolean upgradeFailed;
    private boolean upgradeFinished;
    private boolean hasPtz;
    /** JCP settings without a typed field: command name -> key -> value. */
    private final Map<String, LinkedHashMap<String, String>> jcpSections = new TreeMap<>();

    StandInCamera(Map<String, String> setup) {
        this.setup = setup;
        this.id = setup.get("id");
        this.type = DeviceType.parse(setup.get("type"));
        this.name = value("name", id);
        this.online = !"false".equalsIgnoreCase(setup.get("online"));
        this.romVersion = value("version", "5.56.1");
        factoryDefaults();
    }

    private String value(String key, String fallback) {
        String v = setup.get(key);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** Every setting back to what the settings file gives (the firmware version stays). */
    private void factoryDefaults() {
        ip = value("ip", "192.168.1.1");
        netmask = "255.255.255.0";
        gateway = ip.substring(0, ip.lastIndexOf('.') + 1) + "254";
        dns1 = gateway;
        dns2 = "";
        httpPort = 80;
        user = "admin";
        password = value("password", "admin");
        clockOffsetMillis = 0;
        timeZone = value("timezone", gmtZone(TimeZone.getDefault()));
        essid = value("wifi", "");
        wifiKey = "";
        wifiEnc = WifiEncodeType.WPA2_AES;
        aps.clear();
        for (String ap : value("aps", essid.isEmpty() ? "" : essid + ":80:5").split(",")) {
            String[] parts = ap.split(":");
            if (parts.length == 3 && !parts[0].isEmpty()) {
                aps.add(new ApWifiInfo(parts[0], Integer.parseInt(parts[1]),
                        WifiEncodeType.getWifiEncodeType(Integer.parseInt(parts[2]))));
            }
        }
        powerFrequency = PowerFrequency._50HZ;
        flip = FlipType.UPRIGHT;
        alarmLevel = AlarmLevel.Medium;
        recordPlans.clear();
        sdSizeBytes = Long.parseLong(value("sd", "0")) * 1024 * 1024;
        sdFreeBytes = Long.parseLong(value("sdfree", value("sd", "0"))) * 1024 * 1024;
        sdStatus = 0;
        sdRecords.clear();
        searchWindow = null;
        for (String rec : value("records", "").split(",")) {
            String[] parts = rec.split(":");
            if (parts.length >= 2) {
                try {
                    addSdRecord(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(parts[0]).getTime(),
                            Integer.parseInt(parts[1]), parts.length > 2 && "A".equals(parts[2]));
                } catch (ParseException | NumberFormatException e) {
                    // a malformed entry is left out
                }
            }
        }
        psps.clear();
        cruiseMode = 0;
        cruiseStatus = 0;
        cruiseStay = 0;
        cruisePlans.clear();
        hasPtz = "1".equals(setup.get("ptz"));
        jcpSections.clear();
    }

    public String getId() {
        return id;
    }

    public DeviceType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getIp() {
        return ip;
    }

    public String getPassword() {
        return password;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public int getRebootCount() {
        return rebootCount;
    }

    // ---- typed settings (the device command service) ----

    public long getNowTime() {
        return (System.currentTimeMillis() + clockOffsetMillis) / 1000;
    }

    public String getTimeZone() {
        return timeZone;
    }

    void setTime(long nowSeconds, String zone) {
        clockOffsetMillis = nowSeconds * 1000 - System.currentTimeMillis();
        if (zone != null && !zone.isEmpty()) {
            timeZone = zone;
        }
    }

    public String getEssid() {
        return essid;
    }

    /** Joining works only for a network the camera can see, with a key unless it is open. */
    boolean joinWifi(String ssid, String key, WifiEncodeType enc) {
        for (ApWifiInfo ap : aps) {
            if (ap.getEssid().equals(ssid)) {
                if (ap.getEnc_type() != WifiEncodeType.NONE && (key == null || key.isEmpty())) {
                    return false;
                }
                essid = ssid;
                wifiKey = key == null ? "" : key;
                wifiEnc = enc == null ? ap.getEnc_type() : enc;
                return true;
            }
        }
        return false;
    }

    List<ApWifiInfo> getAps() {
        return aps;
    }

    String getNetmask() {
        return netmask;
    }

    String getGateway() {
        return gateway;
    }

    String getDns1() {
        return dns1;
    }

    String getDns2() {
        return dns2;
    }

    int getHttpPort() {
        return httpPort;
    }

    public PowerFrequency getPowerFrequency() {
        return powerFrequency;
    }

    void setPowerFrequency(PowerFrequency freq) {
        if (freq != null) {
            powerFrequency = freq;
        }
    }

    public FlipType getFlip() {
        return flip;
    }

    public AlarmLevel getAlarmLevel() {
        return alarmLevel;
    }

    void setAlarmLevel(AlarmLevel level) {
        if (level != null) {
            alarmLevel = level;
        }
    }

    public List<RecordPlan> getRecordPlans() {
        List<RecordPlan> list = new ArrayList<>();
        for (RecordPlan plan : recordPlans.values()) {
            list.add(plan.copy());
        }
        return list;
    }

    void setRecordPlan(RecordPlan plan) {
        if (plan != null) {
            recordPlans.put(plan.getRecord_no(), plan.copy());
        }
    }

    public long getSdSize() {
        return sdSizeBytes;
    }

    public long getSdFree() {
        return sdFreeBytes;
    }

    int getSdStatus() {
        return sdStatus;
    }

    /** Recordings use the card; a format empties it. Without a card the format fails. */
    boolean formatSd() {
        if (sdSizeBytes <= 0) {
            return false;
        }
        sdFreeBytes = sdSizeBytes;
        sdStatus = 0;
        sdRecords.clear();
        return true;
    }

    /** A plan recording of the given length kept on the card (none without a card). */
    public void addSdRecord(long startMs, int seconds) {
        addSdRecord(startMs, seconds, false);
    }

    /** A recording uses 256 KB of the card per second (about 2 Mbit/s). */
    public synchronized void addSdRecord(long startMs, int seconds, boolean alarm) {
        if (sdSizeBytes <= 0 || seconds <= 0) {
            return;
        }
        sdRecords.put(startMs, (alarm ? "A" : "S") + seconds);
        sdFreeBytes = Math.max(0, sdFreeBytes - seconds * 256L * 1024);
    }

    Psp_PspInfo[] getPsps() {
        return psps.values().toArray(new Psp_PspInfo[0]);
    }

    /** A preset marked not set is removed; otherwise it is stored under its id. */
    void setPsp(Psp_PspInfo psp) {
        if (psp == null) {
            return;
        }
        if (psp.isIs_set()) {
            psps.put(psp.getPsp_id(), psp);
        } else {
            psps.remove(psp.getPsp_id());
        }
    }

    /** Pan/tilt with presets and cruise (settings file key ptz=1). */
    public boolean hasPtz() {
        return hasPtz;
    }

    /** A lens with zoom and focus (settings file key zoom=1). */
    public boolean hasZoom() {
        return "1".equals(value("zoom", "0"));
    }

    /** Video channels (settings file key "channels", default 1). */
    public int getChannelNum() {
        return Integer.parseInt(value("channels", "1"));
    }

    boolean hasPsp(int pspId) {
        return psps.containsKey(pspId);
    }

    int getCruiseMode() {
        return cruiseMode;
    }

    int getCruiseStatus() {
        return cruiseStatus;
    }

    int getCruiseStay() {
        return cruiseStay;
    }

    void setCruiseConf(int mode, Integer status, Integer stay) {
        cruiseMode = mode;
        if (status != null) {
            cruiseStatus = status;
        }
        if (stay != null) {
            cruiseStay = stay;
        }
    }

    CruisePlan[] getCruisePlans() {
        return cruisePlans.values().toArray(new CruisePlan[0]);
    }

    void setCruisePlan(CruisePlan plan) {
        if (plan != null) {
            cruisePlans.put(plan.getPlan_no(), plan);
        }
    }

    public void reboot() {
        rebootCount++;
    }

    /** Factory reset: settings back to the file's defaults, then a reboot. */
    public void reset() {
        factoryDefaults();
        reboot();
    }

    // ---- firmware ----

    /** The firmware version the platform offers for this camera (settings file key "offer"). */
    public String getOfferedVersion() {
        return value("offer", romVersion);
    }

    /**
     * Starts installing the offered firmware. It takes danale.stub.upgradeMillis (default 3000)
     * ms, then the camera reboots with the new version. An offline camera fails the upgrade.
     */
    public void startUpgrade() {
        if (!online) {
            upgradeFailed = true;
            return;
        }
        if (pendingVersion == null && isNewer(getOfferedVersion(), romVersion)) {
            pendingVersion = getOfferedVersion();
            upgradeEndsAt = System.currentTimeMillis() + Long.getLong("danale.stub.upgradeMillis", 3000L);
        }
    }

    /** 0 latest, 1 upgradable, 2 upgrading, 3 finished (reported once), 4 failed. */
    public int upgradeStatus() {
        if (upgradeFailed) {
            return 4;
        }
        if (pendingVersion != null) {
            if (System.currentTimeMillis() < upgradeEndsAt) {
                return 2;
            }
            romVersion = pendingVersion;
            pendingVersion = null;
            upgradeFinished = true;
            reboot();
        }
        if (upgradeFinished) {
            upgradeFinished = false;
            return 3;
        }
        return isNewer(getOfferedVersion(), romVersion) ? 1 : 0;
    }

    public void clearUpgradeFailure() {
        upgradeFailed = false;
    }

    /** Compares the numbers in two versions, e.g. 5.56.2 is newer than 5.56.1. */
    static boolean isNewer(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    boolean checkUser(String userName, String pwd) {
        return user.equals(userName) && password.equals(pwd);
    }

    // ---- JCP text commands (extend data and the LAN session) ----

    /** A stored JCP value, e.g. jcpValue("mdmbcfg", "enable"); null when never set. */
    public String jcpValue(String command, String key) {
        Map<String, String> section = listSection(command);
        return section == null ? null : section.get(key);
    }

    /**
     * Answers one JCP command line, e.g. "vicfg -act set -reverse 1" or "timecfg -act list".
     * A list gives "[Success]key=value;...", a set changes the settings and gives "[Success]".
     */
    public synchronized String jcp(String line) {
        if (line == null) {
            return NO_SUCH_COMMAND;
        }
        List<String> tokens = tokenize(line.trim());
        if (tokens.isEmpty()) {
            return NO_SUCH_COMMAND;
        }
        String cmd = tokens.get(0);
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        for (int i = 1; i < tokens.size(); i++) {
            String t = tokens.get(i);
            if (t.startsWith("-") && t.length() > 1 && !Character.isDigit(t.charAt(1))) {
                String v = "";
                if (i + 1 < tokens.size() && !isKey(tokens.get(i + 1))) {
                    v = tokens.get(++i);
                }
                args.put(t.substring(1), v);
            }
        }
        String act = args.remove("act");
        switch (cmd) {
            case "checkuser":
                return checkUser(args.get("user"), args.get("password"))
                        ? SUCCESS : "[Error]user or password error";
            case "userpasswd":
                if (args.get("password") == null || args.get("password").isEmpty()) {
                    return "[Error]invalid password";
                }
                password = args.get("password");
                return SUCCESS;
            case "sysctrl":
                if ("2".equals(args.get("cmd"))) {
                    reset();
                } else {
                    reboot();
                }
                return SUCCESS;
            case "format":
                return formatSd() ? SUCCESS : "[Error]no disk";
            case "mkdosfsprogbar":
                return sdSizeBytes > 0 ? SUCCESS + "progbar=100;" : SUCCESS + "progbar=-1;";
            case "recordstop":
                return SUCCESS + "status=3;";
            case "pelcod20ctrl":
                return pelco(args);
            case "wifilist":
                return "status".equals(act) ? SUCCESS + wifiStatus() : SUCCESS + apList();
            case "searchfilecfg":
                return SUCCESS + searchFiles(args);
            case "devappopt":
                return SUCCESS + deviceOptions();
            default:
                break;
        }
        if ("set".equals(act)) {
            if (!isKnown(cmd)) {
                return NO_SUCH_COMMAND;
            }
            applySet(cmd, args);
            return SUCCESS;
        }
        Map<String, String> section = listSection(cmd);
        if (section == null) {
            return NO_SUCH_COMMAND;
        }
        StringBuilder sb = new StringBuilder(SUCCESS);
        for (Map.Entry<String, String> e : section.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
        }
        return sb.toString();
    }

    private static boolean isKey(String token) {
        return token.startsWith("-") && token.length() > 1 && !Character.isDigit(token.charAt(1));
    }

    /** Splits on blanks; "..." and '...' keep their blanks. */
    private static List<String> tokenize(String line) {
        List<String> tokens = new ArrayList<>();
        StringBuilder cur = null;
        char quote = 0;
        for (char c : line.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    cur.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                if (cur == null) {
                    cur = new StringBuilder();
                }
            } else if (Character.isWhitespace(c)) {
                if (cur != null) {
                    tokens.add(cur.toString());
                    cur = null;
                }
            } else {
                if (cur == null) {
                    cur = new StringBuilder();
                }
                cur.append(c);
            }
        }
        if (cur != null) {
            tokens.add(cur.toString());
        }
        return tokens;
    }

    /** Motion detection all day on each weekday (0 = Sunday): a bit per hour slot. */
    private static final String ALL_WEEK =
            "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,";
    /** Motion detection over the whole picture: 18 rows of 22 cells. */
    private static final String WHOLE_PICTURE;

    static {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < 18; row++) {
            sb.append("1111111111111111111111,");
        }
        WHOLE_PICTURE = sb.toString();
    }

    /** JCP commands the camera knows, with the values a new camera holds. */
    private static final String[][] JCP_DEFAULTS = {
            {"authmode", "mode=0;"},
            {"x4x8ctrl", "x8=0;"},
            {"gpio", "led_index=0;blink=0;"},
            {"portcfg", "audio=1;"},
            {"danaleproperty", "vmask=0;"},
            {"alarmaudio", "sounden=0;alarm_type=0;"},
            {"resocfg", "nr=0;"},
            {"devvecfg", "nr=0;"},
            {"bootargs", "feature=0;"},
            {"humandetectcfg", "enable=0;level=2;"},
            {"ca2humandetectcfg", "event_en=0;sounden=0;"},
            {"mdmbcfg", "enable=1;thresh=50;timestrategy=" + ALL_WEEK + ";mbdesc=" + WHOLE_PICTURE + ";"},
            {"ca2mdcfg", "event_en=0;sounden=0;"},
            {"vgrect", "enable=0;level=2;"},
            {"ca2vgrectcfg", "event_en=0;sounden=0;"},
            {"vgline", "enable=0;level=2;"},
            {"ca2vglinecfg", "event_en=0;sounden=0;"},
            {"doorlockcfg", "enable=0;"},
            {"ircfg", "irswitchmode=0;turnonlux=50;"},
            {"lightcfg", "light_mode=0;"},
            {"recplan", "enable=0;start_time=00:00:00;end_time=23:59:00;week=1,1,1,1,1,1,1;event_en=0;"},
            {"timecfg", "timezone=0;"},
            {"version", ""},
            {"danalecfg", ""},
            {"wificfg", ""},
            {"ethcfg", ""},
            {"vicfg", ""},
            {"devrecordcfg", ""},
    };

    private static boolean isKnown(String cmd) {
        for (String[] d : JCP_DEFAULTS) {
            if (d[0].equals(cmd)) {
                return true;
            }
        }
        return false;
    }

    private LinkedHashMap<String, String> stored(String cmd) {
        LinkedHashMap<String, String> section = jcpSections.get(cmd);
        if (section == null) {
            for (String[] d : JCP_DEFAULTS) {
                if (d[0].equals(cmd)) {
                    section = new LinkedHashMap<>();
                    for (String kv : d[1].split(";")) {
                        int eq = kv.indexOf('=');
                        if (eq > 0) {
                            section.put(kv.substring(0, eq), kv.substring(eq + 1));
                        }
                    }
                    jcpSections.put(cmd, section);
                }
            }
        }
        return section;
    }

    /** The values a list command reports; sections tied to typed settings read those. */
    private Map<String, String> listSection(String cmd) {
        if (!isKnown(cmd)) {
            return null;
        }
        LinkedHashMap<String, String> section = new LinkedHashMap<>(stored(cmd));
        switch (cmd) {
            case "version":
                section.put("serverver", romVersion);
                section.put("devtype_select", "0");
                section.put("is_ptz", hasPtz ? "1" : "0");
                section.put("is_zoom", value("zoom", "0"));
                section.put("light_mode", stored("lightcfg").get("light_mode"));
                break;
            case "danalecfg":
                section.put("danale_id", id);
                section.put("status", online ? "1" : "0");
                section.put("enable", "1");
                break;
            case "wificfg":
                section.put("mode", essid.isEmpty() ? "0" : "1");
                section.put("ssid", essid);
                section.put("dhcp", "1");
                section.put("ip", ip);
                section.put("mask", netmask);
                section.put("gw", gateway);
                section.put("dns", dns1);
                break;
            case "ethcfg":
                section.put("dhcp", "1");
                section.put("ethip", ip);
                section.put("ethmask", netmask);
                section.put("ethgw", gateway);
                section.put("dns", dns1);
                break;
            case "timecfg":
                // The LAN side reads the clock in seconds and the zone as an index of its list.
                section.put("time", String.valueOf(getNowTime()));
                break;
            case "vicfg":
                section.put("reverse", String.valueOf(flip.intVal()));
                section.put("lampfrequency", String.valueOf(powerFrequency.getHz()));
                break;
            case "mdmbcfg":
                section.put("enable", alarmLevel == AlarmLevel.Close ? "0" : "1");
                section.put("level", String.valueOf(alarmLevel.getIntVal()));
                break;
            case "devrecordcfg":
                // the record config is reported with or without a card
                section.put("disknum", sdSizeBytes > 0 ? "1" : "0");
                if (sdSizeBytes > 0) {
                    section.put("diskname0", "/mnt/sd0");
                    section.put("disktotal0", String.valueOf(sdSizeBytes / 1024 / 1024));
                    section.put("diskfree0", String.valueOf(sdFreeBytes / 1024 / 1024));
                }
                break;
            default:
                break;
        }
        return section;
    }

    private void applySet(String cmd, Map<String, String> args) {
        switch (cmd) {
            case "vicfg":
                if (args.containsKey("reverse")) {
                    flip = FlipType.getFlipType(toInt(args.remove("reverse"), flip.intVal()));
                }
                if (args.containsKey("lampfrequency")) {
                    powerFrequency = toInt(args.remove("lampfrequency"), 50) == 60
                            ? PowerFrequency._60HZ : PowerFrequency._50HZ;
                }
                break;
            case "mdmbcfg":
                if (args.containsKey("level")) {
                    alarmLevel = AlarmLevel.getAlarmLevel(toInt(args.remove("level"), 2));
                }
                if ("0".equals(args.get("enable"))) {
                    alarmLevel = AlarmLevel.Close;
                } else if ("1".equals(args.get("enable")) && alarmLevel == AlarmLevel.Close) {
                    alarmLevel = AlarmLevel.Medium;
                }
                break;
            case "wificfg":
                String ssid = args.remove("ssid");
                if (ssid != null) {
                    String auth = args.remove("wepauthtype");
                    joinWifi(ssid, args.remove("weppasswd"),
                            auth == null ? null : WifiEncodeType.getWifiEncodeType(toInt(auth, 2)));
                }
                break;
            case "timecfg":
                String time = args.remove("time");
                if (time != null) {
                    setTime(toInt(time, (int) getNowTime()), null);
                }
                break;
            default:
                break;
        }
        stored(cmd).putAll(args);
    }

    private String pelco(Map<String, String> args) {
        int t = toInt(args.get("type"), 0);
        int c = toInt(args.get("cmd"), 0);
        if (t == 3) {
            cruiseStatus = c == 1 ? 1 : 0;
        } else if (t == 2 && "255".equals(args.get("data2"))) {
            // switch 255 is the lens' digital zoom, listed by x4x8ctrl as x8
            stored("x4x8ctrl").put("x8", c == 1 ? "1" : "0");
        } else if (t == 2) {
            stored("danaleproperty").put("switch" + args.get("data2"), c == 1 ? "1" : "0");
        }
        return SUCCESS;
    }

    /**
     * "name=quality=encryption=cipher;" per visible network: encryption is the WifiEncodeType code
     * (the remote Wi-Fi screen reads it; the LAN screen sends it back as -wepauthtype), cipher is
     * 0 none, 1 WEP, 2 TKIP, 3 AES (sent back as -encrypttype).
     */
    private String apList() {
        StringBuilder sb = new StringBuilder();
        for (ApWifiInfo ap : aps) {
            WifiEncodeType enc = ap.getEnc_type();
            int cipher = enc == WifiEncodeType.NONE ? 0 : enc == WifiEncodeType.WEP ? 1
                    : enc == WifiEncodeType.WPA_TKIP || enc == WifiEncodeType.WPA2_TKIP ? 2 : 3;
            sb.append(ap.getEssid()).append('=').append(ap.getQuality()).append('=')
                    .append(enc.getNum()).append('=').append(cipher).append(';');
        }
        return sb.toString();
    }

    /**
     * One page of the card's recordings between -starttime and -endtime ('yyyy-MM-dd HH:mm:ss'),
     * at most -itemnum names "yyyyMMdd/S0HHmmss_ssss.mp4" (S plan, A alarm, then the channel,
     * the start and the length in seconds). -research 1 starts the search again; -research 0
     * goes on with the next page. complete=1 means more pages follow, complete=0 is the last.
     */
    private String searchFiles(Map<String, String> args) {
        SimpleDateFormat asked = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long from;
        long to;
        try {
            from = asked.parse(args.get("starttime")).getTime();
            to = asked.parse(args.get("endtime")).getTime();
        } catch (ParseException | RuntimeException e) {
            return "complete=0;itemnum=0;resultlist=;";
        }
        String window = args.get("starttime") + "/" + args.get("endtime");
        if ("1".equals(args.get("research")) || !window.equals(searchWindow)) {
            searchWindow = window;
            searchSent = 0;
        }
        List<String> names = new ArrayList<>();
        for (Map.Entry<Long, String> rec : sdRecords.subMap(from, true, to, true).entrySet()) {
            names.add(sdRecordName(rec));
        }
        int first = Math.min(searchSent, names.size());
        int last = Math.min(first + Math.max(1, toInt(args.get("itemnum"), 30)), names.size());
        searchSent = last;
        boolean more = last < names.size();
        if (!more) {
            searchWindow = null;
        }
        StringBuilder list = new StringBuilder();
        for (String name : names.subList(first, last)) {
            list.append(list.length() == 0 ? "" : "#").append(name);
        }
        return "complete=" + (more ? 1 : 0) + ";itemnum=" + (last - first) + ";resultlist=" + list + ";";
    }

    private static String sdRecordName(Map.Entry<Long, String> rec) {
        Date start = new Date(rec.getKey());
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(start) + "/" + rec.getValue().charAt(0) + "0"
                + new SimpleDateFormat("HHmmss", Locale.US).format(start) + "_"
                + String.format(Locale.US, "%04d", Integer.parseInt(rec.getValue().substring(1))) + ".mp4";
    }

    /** The length in seconds of the card recording searchFiles names so, or -1 when the card holds none. */
    synchronized int sdRecordSeconds(String name) {
        for (Map.Entry<Long, String> rec : sdRecords.entrySet()) {
            if (sdRecordName(rec).equals(name)) {
                return Integer.parseInt(rec.getValue().substring(1));
            }
        }
        return -1;
    }

    /** The app's zone form, e.g. "GMT+08:00" or "GMT-05:30", of the zone's standard offset. */
    private static String gmtZone(TimeZone zone) {
        int minutes = zone.getRawOffset() / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** Status 5 means joined with an address. */
    private String wifiStatus() {
        return essid.isEmpty() ? "status=0;" : "status=5;ssid=" + essid + ";ip_address=" + ip + ";";
    }

    /** The device option JSON (devappopt) the app keeps as the camera's feature list. */
    private String deviceOptions() {
        int sd = sdSizeBytes > 0 ? 1 : 0;
        int ptz = hasPtz ? 1 : 0;
        return "{\"version\":\"" + romVersion + "\",\"product\":\"" + type.name() + "\","
                + "\"wifi\":{\"ap\":1,\"sta\":1},\"storage\":{\"sd\":" + sd + "},"
                + "\"alarm\":{\"md\":" + alarm("md") + ",\"hd\":" + alarm("hd") + ",\"vgline\":" + alarm("vgline")
                + ",\"vgrect\":" + alarm("vgrect") + ",\"audiocustom\":0},"
                + "\"pelco\":{\"ptz\":" + ptz + ",\"pre\":" + ptz + ",\"seq\":" + ptz + ",\"zoom\":" + value("zoom", "0")
                + ",\"zoom_en\":" + value("zoom", "0") + "},"
                + "\"audio\":{\"duplex\":1,\"speaker\":1},\"light\":{\"ir\":1,\"white\":0},\"ota\":1}";
    }

    /** 1 when the settings file's "alarm" list (default md) names the feature. */
    private int alarm(String feature) {
        return ("," + value("alarm", "md").replace(" ", "") + ",").contains("," + feature + ",") ? 1 : 0;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
