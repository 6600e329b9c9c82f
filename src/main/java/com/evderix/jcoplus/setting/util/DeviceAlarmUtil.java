/*
 * Static helpers that translate alarm and motion-detection settings between the values the app
 * edits and the strings and numbers it stores or sends, plus the 2D geometry used to draw and
 * check virtual guard lines and rectangles. Sensitivity levels map to numeric thresholds that
 * differ for H.265 devices. The weekly arming schedule is encoded by createMotionTimeCmd and
 * decoded back into a RecordPlan by calculateDetectTime. The motion area is an 18 by 22 grid
 * written as comma-terminated rows of '0' and '1', built and read by the area methods. Points are
 * scaled between canvas pixels and a fixed 1920 by 1080 reference space, and the distance, side
 * and angle helpers build on each other for the guard-line methods.
 */
package com.evderix.jcoplus.setting.util;

import android.graphics.Point;
import android.text.TextUtils;

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.AlarmLevel;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAlarmUtil {
    /**
     * 保存当前设备的检测区域
     */
    public static final String ACTION_SAVE_DETECT_AREA = "SAVE_DETECT_AREA_ACTION";
    /**
     * Result action paired with ACTION_SAVE_DETECT_AREA; both are plain string constants.
     */
    public static final String ACTION_SAVE_DETECT_AREA_RESULT = "SAVE_DETECT_AREA_RESULT_ACTION";

    /**
     * 保存当前设备的检测时间
     */
    public static final String ACTION_SAVE_DETECT_TIME = "SAVE_DETECT_TIME_ACTION";
    /**
     * Result action paired with ACTION_SAVE_DETECT_TIME.
     */
    public static final String ACTION_SAVE_DETECT_TIME_RESULT = "SAVE_DETECT_TIME_RESULT_ACTION";

    // 屏幕分辨率
    public static final int SCREEN_MAP_WIDTH = 1920; // 1920
    /**
     * With the width above, this is the reference space that getSaveX/YPosition scale into and
     * getShowX/YPosition scale out of.
     */
    public static final int SCREEN_MAP_HEIGHT = 1080; // 1080

    public static final int ALARM_TYPE_MOTION_DETECT = 1; // 移动侦测
    public static final int ALARM_TYPE_VG_RECT = 2; // 虚拟警戒(矩形)
    public static final int ALARM_TYPE_VG_LINE = 3; // 虚拟警戒(绊线)
    public static final int ALARM_TYPE_HUMAN_DETECT = 4; // 人形检测

    /**
     * Size of the motion-area grid used by createMotionAreaInfo, calculateMotionArea and
     * detectZoneStr2CharArray; each row string must have at least COL_NUM characters to be read.
     */
    public static final int ROW_NUM = 18; // 行数
    public static final int COL_NUM = 22; // 列数

    // 默认警戒区域(全屏)
    public static final int MOTION_AREA_DEFAULT_TOP = 0;
    public static final int MOTION_AREA_DEFAULT_LEFT = 0;
    /**
     * Bottom and right defaults equal ROW_NUM - 1 and COL_NUM - 1, so the default area covers the
     * whole grid inclusively.
     */
    public static final int MOTION_AREA_DEFAULT_BOTTOM = 17; // 从0开始计算,所以减一
    public static final int MOTION_AREA_DEFAULT_RIGHT = 21; // 从0开始计算,所以减一

    /**
     * Hour range 0..23 that createMotionTimeCmd clamps start and end into.
     */
    public static final int MOTION_TIME_DEFAULT_START = 0;
    public static final int MOTION_TIME_DEFAULT_END = 23;

    // 根据阈值获取移动侦测灵敏度
    public static AlarmLevel getAlarmLevel(boolean deviceIsH265, int enable, int value) {
        AlarmLevel alarmLevel;
        // The enable flag alone decides Close; otherwise the value is bucketed with thresholds
        // 100/50 for H.265 devices and 60/40 for others. Example: value 45 gives Low on an H.265
        // device but Medium on another. A value of 0 with enable non-zero still gives Low.
        if (deviceIsH265) {
            if (enable == 0) {
                alarmLevel = AlarmLevel.Close;
            } else {
                if (value >= 100) {
                    alarmLevel = AlarmLevel.High;
                } else if (value >= 50) {
                    alarmLevel = AlarmLevel.Medium;
                } else {
                    alarmLevel = AlarmLevel.Low;
                }
            }
        } else {
            if (enable == 0) {
                alarmLevel = AlarmLevel.Close;
            } else {
                if (value >= 60) {
                    alarmLevel = AlarmLevel.High;
                } else if (value >= 40) {
                    alarmLevel = AlarmLevel.Medium;
                } else {
                    alarmLevel = AlarmLevel.Low;
                }
            }
        }

        return alarmLevel;
    }

    /**
     * Inverse of getAlarmLevel: each level's value falls back into the same bucket there (H.265
     * Low 15 is below 50, other Low 20 is below 40). Switching on a null level throws
     * NullPointerException.
     */
    public static int getAlarmValue(AlarmLevel alarmLevel, boolean deviceIsH265) {
        int alarmValue = 0;
        if (deviceIsH265) {
            switch (alarmLevel) {
                case Close:
                    alarmValue = 0;
                    break;
                case High:
                    alarmValue = 100;
                    break;
                case Medium:
                    alarmValue = 50;
                    break;
                case Low:
                    alarmValue = 15;
                    break;
            }
        } else {
            switch (alarmLevel) {
                case Close:
                    alarmValue = 0;
                    break;
                case High:
                    alarmValue = 60;
                    break;
                case Medium:
                    alarmValue = 40;
                    break;
                case Low:
                    alarmValue = 20;
                    break;
            }
        }

        return alarmValue;
    }

    /**
     * Returns a string resource id for display; any level not listed keeps the level_close
     * default.
     */
    public static int getAlarmLevelString(AlarmLevel alarmLevel) {
        int id = R.string.level_close;
        switch (alarmLevel) {
            case Close:
                id = R.string.level_close;
                break;
            case High:
                id = R.string.level_high;
                break;
            case Medium:
                id = R.string.level_medium;
                break;
            case Low:
                id = R.string.level_low;
                break;
        }

        return id;
    }

    /**
     * Builds the weekly schedule string "d:code," for days 0..6, where day 0 is Sunday. Start and
     * end hours are parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException.
     */
    public static String createMotionTimeCmd(RecordPlan mMotion) {
        if (mMotion == null) {
            return null;
        }

        char[][] sMtc;
        int iSTime = Integer.parseInt(mMotion.getStart_time());
        int iETime = Integer.parseInt(mMotion.getEnd_time());

        // Clamp both hours into 0..23 before they index the 24-slot day rows below.
        if (iSTime < 0) {
            iSTime = MOTION_TIME_DEFAULT_START;
        }
        if (iETime < 0) {
            iETime = 0;
        }
        if (iSTime > MOTION_TIME_DEFAULT_END) {
            iSTime = MOTION_TIME_DEFAULT_END;
        }
        if (iETime > MOTION_TIME_DEFAULT_END) {
            iETime = MOTION_TIME_DEFAULT_END;
        }

        // 全设防
        if (mMotion.getWeek_count() == 7 && iSTime == 0 && iETime == 23) {
            // Every day armed from hour 0 to 23 returns this fixed string directly, skipping the
            // grid.
            return "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,";
        }

        // 重新设定移动侦测设防时间
        sMtc = new char[7][24];

        // Each row holds 24 '0'/'1' chars, index = hour. With all 7 days, start <= end arms the
        // inclusive range, e.g. 8..18 arms hours 8 through 18.
        if (mMotion.getWeek_count() == 7 && iSTime <= iETime) {
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < 24; j++) {
                    if (j >= iSTime && j <= iETime) {
                        sMtc[i][j] = '1';
                    } else {
                        sMtc[i][j] = '0';
                    }
                }
            }
        } else if (mMotion.getWeek_count() == 7 && iSTime > iETime) {
            // Start after end wraps past midnight: with start 22 and end 6, hours 7..21 are '0'
            // and hours 0..6 and 22..23 are '1'.
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < 24; j++) {
                    if (j > iETime && j < iSTime) {
                        sMtc[i][j] = '0';
                    } else {
                        sMtc[i][j] = '1';
                    }
                }
            }
        } else {
            Weekday mWeekDay;

            /** 开始天数别计算设防时间 **/
            for (int i = 0; i < 7; i++) {
                // Row 0 is Sunday; other rows use Weekday.getWeekday(i). Days not in the plan's
                // week list get all '0'.
                mWeekDay = Weekday.Sunday;
                if (i > 0) {
                    mWeekDay = Weekday.getWeekday(i);
                }

                /** 别计算一整天内的设防布控 **/
                for (int j = 0; j < 24; j++) {
                    // Same inclusive and wrap-around rules as the all-days branches, applied only
                    // to days contained in getWeek().
                    if (iSTime <= iETime) {
                        if (mMotion.getWeek().contains(mWeekDay) && j >= iSTime && j <= iETime) {
                            sMtc[i][j] = '1';
                        } else {
                            sMtc[i][j] = '0';
                        }
                    } else if (iSTime > iETime) {
                        if (mMotion.getWeek().contains(mWeekDay) && (j <= iETime || j >= iSTime)) {
                            sMtc[i][j] = '1';
                        } else {
                            sMtc[i][j] = '0';
                        }
                    }
                }
            }
        }

        long lCode = 0L;
        StringBuilder sMtcCode = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Reversing the row makes hour 0 the lowest bit before parsing as binary; hours 0 and
            // 1 armed gives "...0011", which is 3.
            lCode = Long.parseLong(new StringBuffer(String.valueOf(sMtc[i])).reverse().toString(), 2);
            // A fixed constant is added to any non-zero day code; a day with no armed hours stays
            // 0, and the output ends with a trailing comma.
            if (lCode > 0) {
                lCode += 2147483648L;
            }
            sMtcCode.append(i).append(':').append(lCode).append(',');
        }
        return sMtcCode.toString();
    }

    public static void calculateDetectTime(String timeStrategy, RecordPlan mMotion) {
        if (mMotion == null) {
            return;
        }

        if (TextUtils.isEmpty(timeStrategy)) {
            // 默认全设防
            mMotion.setWeek(RepeatBean.everyday().getWeek());
            mMotion.setStart_time("0");
            mMotion.setEnd_time("23");
        } else {
            // Decodes the string from createMotionTimeCmd back into the plan. Empty input resets
            // to every day, 0..23; fewer than 7 entries leaves the plan untouched. An entry
            // without a colon throws ArrayIndexOutOfBoundsException and a non-numeric code throws
            // NumberFormatException.
            String[] motionTimeCode = timeStrategy.split(",");
            if (motionTimeCode != null && motionTimeCode.length >= 7) {
                // 设备返回的第0个元素表示星期天
                long lCode;
                String strBuffer;
                List<Weekday> weekList = new ArrayList<Weekday>();
                Map<String, Integer> map = new HashMap<String, Integer>();
                for (int i = 0; i < 7; i++) {
                    if (!TextUtils.isEmpty(motionTimeCode[i])) {
                        // The number after the colon is reversed in binary so index = hour,
                        // matching the encoder's bit order.
                        lCode = Math.abs(Long.parseLong(motionTimeCode[i].split(":")[1]));
                        strBuffer = new StringBuffer(Long.toBinaryString(lCode)).reverse().toString();
                        // Only the low 24 bits (hours 0..23) are kept; any higher bits are
                        // dropped. A binary string shorter than 24 chars, such as a 0 code, leaves
                        // that day out of the week list.
                        if (strBuffer.length() >= 24) {
                            strBuffer = strBuffer.substring(0, 24);
                            if (strBuffer.contains("1")) {
                                // Start and end come only from the first day that has an armed
                                // hour; later days only add themselves to the week list.
                                if (!map.containsKey("startIndex")) {
                                    map.put("startIndex", strBuffer.indexOf("1"));
                                    map.put("endIndex", strBuffer.lastIndexOf("1"));
                                    // A day armed at both hour 0 and hour 23 but with a gap is
                                    // read as a wrap-around range. Hours 0..6 and 22..23 armed:
                                    // first '0' at 7 gives end 6, last '0' at 21 gives start 22.
                                    if (map.get("startIndex") == 0 && map.get("endIndex") == 23) {
                                        // 说明中间有闲置的时间
                                        if (strBuffer.contains("0")) {
                                            map.put("endIndex", strBuffer.indexOf("0") - 1);
                                            map.put("startIndex", strBuffer.lastIndexOf("0") + 1);
                                        }
                                    }
                                }

                                Weekday mWeekDay = Weekday.Sunday;
                                if (i > 0) {
                                    mWeekDay = Weekday.getWeekday(i);
                                }
                                weekList.add(mWeekDay);
                            }
                        }
                    }
                }
                // The week list always replaces the old one, possibly empty; start and end change
                // only when some day had an armed hour.
                mMotion.setWeek(weekList);
                if (map.containsKey("startIndex")) {
                    mMotion.setStart_time(String.valueOf(map.get("startIndex")));
                }
                if (map.containsKey("endIndex")) {
                    mMotion.setEnd_time(String.valueOf(map.get("endIndex")));
                }
            }
        }
    }

    /**
     * <b>创建检测区域的结构</b><br>
     * <b>@param leftIndex</b>: 左方的坐标<br>
     * <b>@param topIndex</b>: 上方的坐标<br>
     * <b>@param rightIndex</b>: 右方的坐标<br>
     * <b>@param bottomIndex</b>: 下方的坐标<br>
     * <b>@return</b>: String<br>
     */
    public static String createMotionAreaInfo(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
        // 重置警戒区域代码
        StringBuilder sb = new StringBuilder();
        // Cells inside the inclusive rectangle are '1'. Example left 2, top 1, right 4, bottom 3:
        // row 0 is all '0' and rows 1..3 start "00111". Each row ends with a comma, the format
        // calculateMotionArea and detectZoneStr2CharArray read.
        for (int i = 0; i < ROW_NUM; i++) {
            for (int j = 0; j < COL_NUM; j++) {
                if ((i < topIndex) || (j < leftIndex) || (i > bottomIndex) || j > rightIndex) {
                    sb.append('0');
                } else {
                    sb.append('1');
                }
            }
            sb.append(",");
        }

        return sb.toString();
    }

    /**
     * <b>根据检测区域信息计算出边框的坐标</b><br>
     * <b>@param mbdesc</b>: 检测区域详细的信息<br>
     * <b>@return</b>: Map<String,Integer><br>
     */
    public static Map<String, Integer> calculateMotionArea(String mbdesc) {
        // Derives the bounding rectangle from the first and last rows that contain a '1'; empty
        // input or no '1' anywhere gives the full-grid default.
        int i = 0;

        Map<String, Integer> map = new HashMap<String, Integer>();
        if (!TextUtils.isEmpty(mbdesc)) {
            List<int[]> listPos = new ArrayList<int[]>();
            String[] rowStrArray = mbdesc.split(",");
            for (i = 0; i < rowStrArray.length; i++) {
                // Top edge and left edge both come from the first qualifying row: its index and
                // its first '1'. Rows shorter than COL_NUM are skipped.
                if (!TextUtils.isEmpty(rowStrArray[i]) && rowStrArray[i].length() >= COL_NUM) {
                    if (rowStrArray[i].indexOf("1") >= 0) {
                        // 第i行表示上沿,j表示左边
                        listPos.add(new int[] {i, rowStrArray[i].indexOf("1")});
                        break;
                    }
                }
            }

            // Bottom and right come from the last row with a '1' and that row's last '1'. For a
            // rectangle from createMotionAreaInfo(2,1,4,3) this yields top 1, left 2, bottom 3,
            // right 4.
            for (i = rowStrArray.length - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(rowStrArray[i]) && rowStrArray[i].length() >= COL_NUM) {
                    if (rowStrArray[i].indexOf("1") >= 0) {
                        // 第i行表示下沿,j表示右边
                        listPos.add(new int[] {i, rowStrArray[i].lastIndexOf("1")});
                        break;
                    }
                }
            }

            // Both scans look for the same condition, so either both find a row or neither does.
            if (listPos.size() == 0) {
                // 默认的设置为全屏
                map.put("topIndex", MOTION_AREA_DEFAULT_TOP);
                map.put("leftIndex", MOTION_AREA_DEFAULT_LEFT);
                map.put("bottomIndex", MOTION_AREA_DEFAULT_BOTTOM);
                map.put("rightIndex", MOTION_AREA_DEFAULT_RIGHT);
            } else if (listPos.size() == 1) {
                map.put("topIndex", listPos.get(0)[0]);
                map.put("leftIndex", listPos.get(0)[1]);
                map.put("bottomIndex", listPos.get(0)[0]);
                map.put("rightIndex", listPos.get(0)[1]);
            } else {
                map.put("topIndex", listPos.get(0)[0]);
                map.put("leftIndex", listPos.get(0)[1]);
                map.put("bottomIndex", listPos.get(listPos.size() - 1)[0]);
                map.put("rightIndex", listPos.get(listPos.size() - 1)[1]);
            }

        } else {
            /** 赋值为默认值(即为全屏) **/
            map.put("topIndex", MOTION_AREA_DEFAULT_TOP);
            map.put("leftIndex", MOTION_AREA_DEFAULT_LEFT);
            map.put("bottomIndex", MOTION_AREA_DEFAULT_BOTTOM);
            map.put("rightIndex", MOTION_AREA_DEFAULT_RIGHT);
        }

        return map;
    }

    /**
     * 设置警戒区域(绊线) 返回命令字符串
     */
    public static String createVGLineZoneSaveStr(Map<String, String> vgLineMap) {
        if (vgLineMap == null) {
            return null;
        }
        // Builds a "vgline" command with -enable fixed at 1; each map value passes through
        // DataUtil with a default of "0" or 0 for its flag or coordinate.
        StringBuilder sb = new StringBuilder();
        sb.append("vgline -act set -enable 1 -indoor ").append(DataUtil.convertToString(vgLineMap.get("indoor"), "0")).append(" -blink ").append(DataUtil.convertToString(vgLineMap.get("blink"), "0"));
        sb.append(" -x0 ").append(DataUtil.convertToInt(vgLineMap.get("x0"), 0)).append(" -y0 ").append(DataUtil.convertToInt(vgLineMap.get("y0"), 0));
        sb.append(" -x1 ").append(DataUtil.convertToInt(vgLineMap.get("x1"), 0)).append(" -y1 ").append(DataUtil.convertToInt(vgLineMap.get("y1"), 0));
        sb.append(" -dx0 ").append(DataUtil.convertToInt(vgLineMap.get("dx0"), 0)).append(" -dy0 ").append(DataUtil.convertToInt(vgLineMap.get("dy0"), 0));
        sb.append(" -dx1 ").append(DataUtil.convertToInt(vgLineMap.get("dx1"), 0)).append(" -dy1 ").append(DataUtil.convertToInt(vgLineMap.get("dy1"), 0));

        return sb.toString();
    }

    /**
     * 设置警戒区域(矩形)
     */
    public static String createVGRectZoneSaveStr(Map<String, String> vgRectMap) {
        if (vgRectMap == null) {
            return null;
        }
        // Same pattern as the line command, with a -dir flag and four corner coordinates x0..y3.
        StringBuilder sb = new StringBuilder();
        sb.append("vgrect -act set -enable 1 -indoor ").append(DataUtil.convertToString(vgRectMap.get("indoor"), "0")).append(" -dir ")
                .append(DataUtil.convertToString(vgRectMap.get("dir"), "0")).append(" -blink ").append(DataUtil.convertToString(vgRectMap.get("blink"), "0"));
        sb.append(" -x0 ").append(DataUtil.convertToInt(vgRectMap.get("x0"), 0)).append(" -y0 ").append(DataUtil.convertToInt(vgRectMap.get("y0"), 0));
        sb.append(" -x1 ").append(DataUtil.convertToInt(vgRectMap.get("x1"), 0)).append(" -y1 ").append(DataUtil.convertToInt(vgRectMap.get("y1"), 0));
        sb.append(" -x2 ").append(DataUtil.convertToInt(vgRectMap.get("x2"), 0)).append(" -y2 ").append(DataUtil.convertToInt(vgRectMap.get("y2"), 0));
        sb.append(" -x3 ").append(DataUtil.convertToInt(vgRectMap.get("x3"), 0)).append(" -y3 ").append(DataUtil.convertToInt(vgRectMap.get("y3"), 0));
        return sb.toString();
    }

    /**
     * 将区域矩阵转成以逗号分隔每行的字符串
     */
    public static String charArray2String(char[][] charArray) {
        if (charArray == null) {
            return null;
        }
        // Inverse of detectZoneStr2CharArray: each row's chars are appended followed by a comma,
        // giving the same row format createMotionAreaInfo produces.
        StringBuilder sbResult = new StringBuilder(500);
        int li = charArray.length;
        int lj = 0;
        for (int i = 0; i < li; i++) {
            lj = charArray[i].length;
            for (int j = 0; j < lj; j++) {
                sbResult.append(charArray[i][j]);
            }
            sbResult.append(",");
        }

        return sbResult.toString();
    }

    /**
     * <b>根据保存区域移动侦测的坐标点转成矩阵</b><br>
     * <b>@param mbdesc</b>: codelist中定义规则的值<br>
     * <b>@return</b>: char[][]<br>
     */
    public static char[][] detectZoneStr2CharArray(String mbdesc) {
        int m = 0;
        int n = 0;
        // Grid starts all '0' so rows missing, empty or shorter than COL_NUM stay off.
        char[][] charArray = new char[ROW_NUM][COL_NUM];
        for (m = 0; m < ROW_NUM; m++) {
            for (n = 0; n < COL_NUM; n++) {
                charArray[m][n] = '0';
            }
        }

        if (!TextUtils.isEmpty(mbdesc)) {
            String[] rowStrArray = mbdesc.split(",");
            for (m = 0; m < rowStrArray.length; m++) {
                // Only '1' chars are copied and characters past COL_NUM are ignored. Input with
                // more than ROW_NUM rows throws ArrayIndexOutOfBoundsException.
                if (!TextUtils.isEmpty(rowStrArray[m]) && rowStrArray[m].length() >= COL_NUM) {
                    for (n = 0; n < COL_NUM; n++) {
                        if (rowStrArray[m].charAt(n) == '1') {
                            charArray[m][n] = '1';
                        }
                    }
                }
            }
        }

        return charArray;
    }

    /**
     * Integer scaling from the reference space to the canvas, multiplying before dividing: x 1920
     * on a 960-wide canvas gives 960. A zero canvas size throws ArithmeticException.
     */
    public static int getShowXPosition(int canvasMapWidth, int xValue) {
        return xValue * canvasMapWidth / SCREEN_MAP_WIDTH;
    }

    public static int getShowYPosition(int canvasMapHeight, int yValue) {
        return yValue * canvasMapHeight / SCREEN_MAP_HEIGHT;
    }

    /**
     * Canvas to reference space, truncated and capped at 1920: x 480 on a 960-wide canvas gives
     * 960.
     */
    public static int getSaveXPosition(int canvasMapWidth, int xValue) {
        int _x = xValue * SCREEN_MAP_WIDTH / canvasMapWidth;
        if (_x > SCREEN_MAP_WIDTH) {
            _x = SCREEN_MAP_WIDTH;
        }
        return _x;
    }

    public static int getSaveYPosition(int canvasMapHeight, int yValue) {
        int _y = yValue * SCREEN_MAP_HEIGHT / canvasMapHeight;
        if (_y > SCREEN_MAP_HEIGHT) {
            _y = SCREEN_MAP_HEIGHT;
        }
        return _y;
    }

    /**
     * 计算两点之间的距离
     */
    public static double point2PointDistance(Point pntA, Point pntB) {
        // Euclidean distance between the two points.
        double fDistance = Math.pow(pntA.x - pntB.x, 2.0) + Math.pow(pntA.y - pntB.y, 2.0);
        return Math.sqrt(fDistance);
    }

    /**
     * Compares squared distance with the squared limit, so points exactly at the limit are not too
     * near.
     */
    public static boolean point2PointTooNear(Point pntA, Point pntB, float fCompareValue) {
        double fDistance = point2PointDistance(pntA, pntB);
        return (Math.pow(fDistance, 2.0) < Math.pow(fCompareValue, 2.0));
    }

    /**
     * 点到直线距离
     *
     * @return 点到直线距离
     */
    public static double point2LineDistance(Point mLine1, Point mLine2, Point point) {
        // Null points give 0. When both line points share an x, the vertical branch measures only
        // the horizontal offset.
        double distance = 0;
        if ((mLine1 == null) || (mLine2 == null) || (point == null)) {
            return 0;
        }

        if ((mLine2.x - mLine1.x) == 0) {
            // 直线平行Y轴,取x值直接做比较
            distance = Math.abs(point.x - mLine1.x);
        } else {
            // 点到直线距离
            float K = (mLine2.y - mLine1.y) * 1.0F / (mLine2.x - mLine1.x);
            // Perpendicular distance from the point to the line through mLine1 with slope K: |y -
            // Kx + K*x1 - y1| / sqrt(K^2 + 1).
            distance = Math.abs(point.y - point.x * K + mLine1.x * K - mLine1.y) / Math.pow(Math.pow(K, 2.0) + 1, 0.5);
        }

        return distance;
    }

    /**
     * 判断三个点是否在一条直线上
     */
    public static boolean threePointInOneLine(Point pntA, Point pntB, Point pntC) {
        if ((pntA == null) || (pntB == null) || (pntC == null)) {
            return false;
        }
        // Tolerance of 10 units to the infinite line through A and B, not just the segment between
        // them.
        if (point2LineDistance(pntA, pntB, pntC) <= 10.0) {
            return true;
        }
        return false;
    }

    /**
     * 求点到直线的数字距离(注意,和上面的点直线距离不同)
     *
     * @param pntA 待求测点
     * @param pntLA 直线点A
     * @param pntLB 直线点B
     * @return 点到直线的数字距离
     */
    public static double point2LineVector(Point pntA, Point pntLA, Point pntLB) {
        // Signed distance using the line form Ax + By + C = 0 through LA and LB; the sign tells
        // which side pntA is on. Coincident line points divide 0 by 0 and give NaN.
        double fA = pntLB.y - pntLA.y;
        double fB = pntLA.x - pntLB.x;
        double fC = pntLB.x * pntLA.y - pntLA.x * pntLB.y;
        return (fA * pntA.x + fB * pntA.y + fC) / Math.sqrt(Math.pow(fA, 2.0) + Math.pow(fB, 2.0));
    }

    /**
     * 两点是否在直线同一侧
     *
     * @param pntA 测点A
     * @param pntB 测点B
     * @param pntLA 直线点A
     * @param pntLB 直线点B
     * @return 是否在直线同一侧
     */
    public static boolean isPPLineSide(Point pntA, Point pntB, Point pntLA, Point pntLB) {
        double fAL = point2LineVector(pntA, pntLA, pntLB);
        double fLB = point2LineVector(pntB, pntLA, pntLB);
        // Product of the signed distances is positive only when both points are strictly on the
        // same side; a point on the line gives 0, and NaN gives false.
        return (0 < fAL * fLB);
    }

    /**
     * 判断点是否在三角形区域内
     *
     * @param pntA
     * @param pntZA(三角形第一个顶点)
     * @param pntZB（三角形第二个顶点）
     * @param pntZC（三角形第三个顶点）
     * @return 是否在三角形区域内
     */
    public static boolean isPointInZone(Point pntA, Point pntZA, Point pntZB, Point pntZC) {
        // 不能在三角形任意两点的直线上
        if (threePointInOneLine(pntZA, pntZB, pntA) || threePointInOneLine(pntZA, pntZC, pntA) || threePointInOneLine(pntZB, pntZC, pntA)) {
            // A point within 10 units of the line through any two vertices is rejected before the
            // side tests.
            return false;
        }

        // 必须在三角形三边的正确同侧
        if (!isPPLineSide(pntA, pntZC, pntZA, pntZB) || !isPPLineSide(pntA, pntZA, pntZB, pntZC) || isPPLineSide(pntA, pntZB, pntZA, pntZC)) {
            return false;
        }

        return true;
    }

    /**
     * 求两点间倾斜角
     *
     * @return 倾斜角
     */
    public static double point2Degree(Point pntA, Point pntB) {
        // Angle of the vector from A to B in radians within [0, 2π), in the points' own axes. B
        // directly at larger y gives π/2; identical points give 1.5π.
        double fDegree = 0;

        // Point coordinates are ints, so this threshold amounts to exact equality.
        if (0.00001 >= Math.abs(pntA.x - pntB.x)) {
            if (pntA.y < pntB.y) {
                fDegree = 0.5 * Math.PI;
            } else {
                fDegree = 1.5 * Math.PI;
            }
        } else {
            if (0.00001 >= Math.abs(pntA.y - pntB.y)) {
                if (pntA.x < pntB.x) {
                    fDegree = 0;
                } else {
                    fDegree = Math.PI;
                }
            } else {
                // atan covers only (-π/2, π/2), so a B left of A is shifted by π. Example A(0,0),
                // B(-1,-1): atan(1) = π/4, plus π gives 5π/4; a negative result is then wrapped up
                // by 2π.
                fDegree = Math.atan((pntB.y - pntA.y) * 1.0 / (pntB.x - pntA.x));

                if (pntA.x > pntB.x) {
                    fDegree += Math.PI;
                }
                if (2 * Math.PI <= fDegree) {
                    fDegree -= 2 * Math.PI;
                } else if (0 > fDegree) {
                    fDegree += 2 * Math.PI;
                }
            }
        }

        return fDegree;
    }

    public static double CalulateXYAnagle(Point pntA, Point pntB) {
        // Angle in degrees with the y axis flipped: A(0,0) to B(1,1) gives -45, to B(1,-1) gives
        // 45, to B(-1,1) gives -135, to B(-1,-1) gives 135. Straight left keeps the 180 default;
        // straight to larger y gives -90.
        double fDegree = 180;

        if (0.00001 >= Math.abs(pntA.x - pntB.x)) {
            if (pntA.y < pntB.y) {
                fDegree = -90;
            } else {
                fDegree = 90;
            }
        } else {
            if (0.00001 >= Math.abs(pntA.y - pntB.y)) {
                if (pntA.x < pntB.x) {
                    fDegree = 0;
                }
            } else {
                // Uses the absolute slope, so the result starts in [0, 90) and the quadrant
                // branches below set its sign and side.
                fDegree = Math.atan(Math.abs((pntB.y - pntA.y) * 1.0 / (pntB.x - pntA.x))) * 180 / Math.PI;    // 180/3.1415926

                // 设置象限
                if ((pntB.x > pntA.x) && (pntB.y > pntA.y)) { // 第一象限
                    fDegree = -fDegree;

                } else if ((pntB.x > pntA.x) && (pntB.y < pntA.y)) { // 第四象限
                    // 保持不变
                } else if ((pntB.x < pntA.x) && (pntB.y > pntA.y)) { // 第二象限
                    fDegree -= 180;
                } else { // 第三象限
                    fDegree = 180 - fDegree;
                }
            }
        }

        return fDegree;
    }

    /**
     * 求虚拟警戒区域中线段中点以及线段两端点位置
     */
    public static VGLineVO getLineMidPointCoordinate(Point m_ptA, Point m_ptB, int iDiffY, int m_mSizeX) {

        // Offset in pixels of the two marker points from the segment midpoint.
        final int iCAB = 50; // 只是用来画线
        double m_fLength = point2PointDistance(m_ptA, m_ptB);
        double m_fDegree = point2Degree(m_ptA, m_ptB);

        // 计算CA以及CB的长度
        double fPCA = Math.sqrt(Math.pow(m_fLength / 2, 2.0) + Math.pow(iCAB, 2.0));
        // fPCA is the distance from A to a point 50 units off the midpoint; fPCAD is the angle at
        // A between the segment and that point, atan(50 / (L/2)).
        double fPCAD = Math.atan(iCAB * 2 / m_fLength);

        // Example A(0,100), B(200,100): L 200, angle 0, fPCA about 111.8, offset about 0.4636 rad,
        // giving marker points (100,50) and (100,150) on either side of the midpoint.
        double a_x = m_ptA.x + Math.cos(m_fDegree - fPCAD) * fPCA; // 点A的x坐标
        double a_y = m_ptA.y + Math.sin(m_fDegree - fPCAD) * fPCA; // 点A的y坐标
        double b_x = m_ptA.x + Math.cos(m_fDegree + fPCAD) * fPCA; // 点B的x坐标
        double b_y = m_ptA.y + Math.sin(m_fDegree + fPCAD) * fPCA; // 点B的y坐标

        // Either marker point outside 0..m_mSizeX horizontally or 0..iDiffY vertically makes the
        // method log and return null.
        if ((a_x < 0) || (a_y < 0) || (b_x < 0) || (b_y < 0) ||
                (a_x > m_mSizeX) || (b_x > m_mSizeX) || (a_y > iDiffY) || (b_y > iDiffY)) {
            LogUtils.d("越界了-------------------");
            return null;
        }

        VGLineVO mVo = new VGLineVO();
        mVo.setfDegree(m_fDegree);
        mVo.setfLength(m_fLength);
        mVo.setPointA(new Point((int) a_x, (int) a_y));
        mVo.setPointB(new Point((int) b_x, (int) b_y));

        return mVo;
    }

    /**
     * @return 0 逆时针方向, 1 顺时针方向, 2 方向点重叠
     */
    public static int judgeDirection(Point m_ptA, Point m_ptB, Point m_ptC, Point m_ptD) {
        // C and D closer than 20 units return 2 before any angle is computed; D is used only for
        // this check.
        if (point2PointTooNear(m_ptC, m_ptD, 20.0f)) {
            // 重叠啦
            return 2;
        }

        int iDirection = 0;

        // Compares the angle of A to C with the angle of A to B, both from point2Degree in [0,
        // 2π).
        double fDP0P1 = point2Degree(m_ptA, m_ptB);
        double fDP0D0 = point2Degree(m_ptA, m_ptC);
        if (fDP0D0 < fDP0P1) {
            iDirection = 0; // 逆时针方向
        } else {
            iDirection = 1; // 顺时针方向
        }

        // Differences beyond π/2 are treated as having wrapped past 0: with AB at 0.1 and AC at
        // 6.2 the first test gives 1, but the 6.1 gap turns it into 0.
        if ((fDP0D0 - fDP0P1) > 0.5 * Math.PI) {
            iDirection = 0; // 逆时针方向
        } else if ((fDP0P1 - fDP0D0) > 0.5 * Math.PI) {
            iDirection = 1; // 顺时针方向
        }

        return iDirection;
    }

    /**
     * Returns null when DataUtil.isEmpty reports the list empty; otherwise the first point seeds
     * all four bounds, so a single point gives equal min and max.
     */
    public static Map<String, Integer> getPointMaxMinMap(List<Point> listPoint) {
        if (DataUtil.isEmpty(listPoint)) {
            return null;
        }

        Map<String, Integer> map = null;

        int min_x = listPoint.get(0).x;
        int min_y = listPoint.get(0).y;
        int max_x = listPoint.get(0).x;
        int max_y = listPoint.get(0).y;

        if (listPoint.size() > 1) {
            for (int i = 1; i < listPoint.size(); i++) {
                Point point = listPoint.get(i);

                min_x = Math.min(min_x, point.x);
                max_x = Math.max(max_x, point.x);

                min_y = Math.min(min_y, point.y);
                max_y = Math.max(max_y, point.y);
            }
        }

        // Map keys are "min_x", "min_y", "max_x" and "max_y".
        map = new HashMap<>();
        map.put("min_x", min_x);
        map.put("min_y", min_y);
        map.put("max_x", max_x);
        map.put("max_y", max_y);

        return map;
    }

    /**
     * 判断设备子类型是否在下列版本前缀之内
     *
     * @return true 设备子类型在列表之内, 否则 false
     */
    public static boolean deviceIsWifiNewVersion(String deviceId) {
        boolean isContainInList = false;
        // Reads the stored sub type for this device id; empty or "-1" means unknown and returns
        // false.
        String devVerison = SharedPreferencesUtil.getJcoDeviceSubType(deviceId);
        if(TextUtils.isEmpty(devVerison) || devVerison.equals("-1")) {
            return false;
        }

        String[] sList = new String[] {
                "5.51.",
                "5.52.",
                "5.53.",
                "5.54.",
                "5.55.",
                "5.56.",
                "3.51."
        };

        // Matching is by whole-string equality, so the stored value must equal an entry such as
        // "5.52." exactly.
        for (int i = 0; i < sList.length; i++) {
            if (devVerison.equals(sList[i])) {
                isContainInList = true;
                break;
            }
        }
        return isContainInList;
    }

    /**
     * 对四边形上的点进行排序, 如果点数不是4, 则返回null
     * 0.---------->X
     * |
     * |    0----------1
     * |    |          |
     * |    |          |
     * |    |          |
     * |    3----------2
     * |
     * Y
     */
    public static List<Point> sortPoints(List<Point> list) {
        // Returns null unless the list holds exactly 4 points; the result is a new list ordered
        // top-left, top-right, bottom-right, bottom-left.
        if (DataUtil.isEmpty(list) || list.size() != 4) {
            return null;
        }

        int iLT = 0, iRT = 0, iRB = 0, iLB = 0;
        // Tries each index as top-left, taking the other three in cyclic order; "& 3" wraps the
        // index within 0..3.
        for (int i = 0; i < 4; i++) {
            iLT = i;
            iRT = (iLT + 1) & 3; // 当前左上坐标后的第一个点
            iRB = (iLT + 2) & 3; // 当前左上坐标后的第二个点
            iLB = (iLT + 3) & 3; // 当前左上坐标后的第三个点

            // If the points run the other way round, the next and previous neighbours swap roles
            // as top-right and bottom-left.
            if (list.get(iRT).x < list.get(iLB).x) { // 如果右上点在左下点的左边, 交换两者
                iRT = (iLT + 3) & 3;
                iLB = (iLT + 1) & 3;
            }

            // The first rotation meeting every strict comparison is kept; if none does, the loop
            // ends with the indices from its last pass (top-left index 3) and those are returned.
            if (!((list.get(iLT).x < list.get(iRT).x) // 左上在右上的左边
                    && (list.get(iLT).y < list.get(iLB).y) // 左上在左下的上边
                    && (list.get(iRT).x > list.get(iLT).x) // 右上在左上的右边
                    && (list.get(iRT).y < list.get(iRB).y) // 右上在右下的上边
                    && (list.get(iRB).x > list.get(iLB).x) // 右下在左下的右边
                    && (list.get(iRB).y > list.get(iRT).y) // 右下在右上的下边
                    && (list.get(iLB).x < list.get(iRB).x) // 左下在右下的左边
                    && (list.get(iLB).y > list.get(iLT).y) // 左下在左上的下边
            )) {
                continue;
            }

            break;

        }

        // Example input (0,10), (0,0), (10,0), (10,10): index 0 fails as top-left, index 1 passes,
        // giving (0,0), (10,0), (10,10), (0,10).
        List<Point> tmplist = new ArrayList<>();
        tmplist.add(list.get(iLT));
        tmplist.add(list.get(iRT));
        tmplist.add(list.get(iRB));
        tmplist.add(list.get(iLB));
        return tmplist;
    }
}
