/*
 * Static helpers for formatting and text handling across the app: IP and size strings, time and
 * plan-hour parsing, masking user names, filtering input, and parsing key=value messages. Two
 * methods write media. One saves a Bitmap as a PNG under the external storage root. The other
 * registers an existing image or video file with MediaStore and broadcasts a media-scan intent
 * through the application object. The methods keep no shared state.
 */
package com.evderix.jcoplus.util;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;

import com.danale.sdk.device.bean.RecordPlan;
import com.evderix.jcoplus.app.JcoApplication;
import com.qkview.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 格式化ip地址
     *
     * @param ipAddress int型的ip地址
     * @return 1.168.1.1格式的ip字符串
     */
    public static String getIpAddressByInt(int ipAddress) {
        String str = "";
        byte[] bytes = intToByteArray(ipAddress);
        // intToByteArray puts the most significant byte first, and this loop reads the array
        // backwards, so the lowest byte is printed first: 0x0101A8C0 gives 192.168.1.1.
        for (int i = bytes.length - 1; i >= 0; i--) {
            // Masking with 0xFF turns the signed byte into 0..255, so 0xC0 prints as 192, not -64.
            int temp = bytes[i] & 0xFF;
            str = str + temp;
            if (i > 0) {
                str += ".";
            }
        }
        return str;
    }

    private static byte[] intToByteArray(int i) {
        byte[] b = new byte[4];
        for (int j = 0; j < 4; j++) {
            // Big-endian split: j 0 takes bits 24..31 and j 3 takes bits 0..7.
            int offset = (b.length - 1 - j) * 8;
            b[j] = (byte) ((i >>> offset) & 0xFF);
        }
        return b;
    }

    /**
     * 保存截图
     *
     * @param inBitmap
     */
    public static void saveBitmapToDisk(Bitmap inBitmap) {
        // The file name comes from DateUtil.getNow(), and the file lands directly in the external
        // storage root; a save with the same name replaces the earlier file.
        String screenShotFilePath = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + File.separator + DateUtil.getNow()
                + ".png";
        FileOutputStream fileOut = null;
        ByteArrayOutputStream byteOut = null;
        if (null != screenShotFilePath) {
            try {
                // The file is opened before the bitmap is checked, so a null bitmap still leaves
                // an empty file behind.
                fileOut = new FileOutputStream(screenShotFilePath);
                byteOut = new ByteArrayOutputStream();
                if (inBitmap != null) {
                    // The PNG is compressed into memory first and then copied to the file in one
                    // writeTo call; the quality argument 100 has no effect on lossless PNG.
                    inBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOut);
                    byteOut.writeTo(fileOut);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes both streams and recycles the bitmap whether or not
                // writing succeeded, so the caller must not draw or reuse the bitmap afterwards.
                if (fileOut != null)
                    try {
                        fileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (byteOut != null)
                    try {
                        byteOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (inBitmap != null)
                    inBitmap.recycle();
            }
        } else {
            if (fileOut != null)
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (byteOut != null)
                try {
                    byteOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (inBitmap != null)
                inBitmap.recycle();
        }
    }

    /**
     * 获取时间
     *
     * @param timeMills
     */
    public static String getTimeFormatMills(long timeMills) {

        // Milliseconds are truncated to whole seconds and split into hours, minutes and seconds:
        // 3725000 gives 1, 2 and 5, printed as 01:02:05. Hours are not capped at 24 and may take
        // more than two digits.
        long totalTime = timeMills / 1000;
        int hour = (int) (totalTime / 3600);
        int min = (int) ((totalTime - hour * 3600) / 60);
        int sec = (int) (totalTime - hour * 3600 - min * 60);
        return getZeroStr(hour) + ":" + getZeroStr(min) + ":" + getZeroStr(sec);
    }

    public static String getTimeFormatSeconds(int seconds) {
        return getTimeFormatMills(seconds * 1000);
    }

    public static String getZeroStr(int data) {
        // Pads only single digits: 7 becomes 07, and 12 stays 12.
        return data < 10 ? "0" + data : String.valueOf(data);
    }

    /**
     * 保存图片到相册
     *
     * @param filePath    图片的路径
     * @param fileType    0:图片 1：视频
     */
    public static boolean saveImgToGallery(Application application, String filePath, int fileType) {
        boolean isHave = false;
        boolean result = false;
        String state = Environment.getExternalStorageState();
        // Returns false at once when external storage is not mounted, before the file is touched.
        isHave = state.equals(Environment.MEDIA_MOUNTED);
        if (!isHave) {
            return false;
        }
        try {
            File screenShot = new File(filePath);
            if (!screenShot.exists()) {
                return false;
            } else {
                // fileType 0 saves an image; every other value is handled as a video.
                if (fileType == 0) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        // Above API 23 the image is copied into MediaStore with insertImage, and
                        // the scan is requested for the file's parent directory.
                        MediaStore.Images.Media.insertImage(application.getContentResolver(), filePath, screenShot.getName(), null);
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.parse(screenShot.getParent());
                        scanIntent.setData(uri);
                        JcoApplication.get().sendBroadcast(scanIntent);
                        result = true;
                    } else {
                        // On API 23 and below, a MediaStore row is inserted that points at the
                        // existing file through the DATA column, and then only that file is
                        // scanned.
                        ContentValues values = new ContentValues(3);
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        ContentResolver cr = application.getContentResolver();
                        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri localImageUri = Uri.fromFile(new File(filePath));
                        localIntent.setData(localImageUri);
                        JcoApplication.get().sendBroadcast(localIntent);
                        result = true;
                    }
                } else {
                    ContentResolver cr = application.getContentResolver();
                    ContentValues values = getVideoContentValues(screenShot, System.currentTimeMillis());
                    // The insert returns the new row's Uri, which becomes the data of the scan
                    // intent.
                    Uri uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    JcoApplication.get().sendBroadcast(intent);
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any exception during the insert or broadcast is logged and reported as false;
            // otherwise result is true once a branch completes.
            e.printStackTrace();
            return false;
        }
        return result;
    }

    private static ContentValues getVideoContentValues(File file, long time) {
        // All three date columns receive the same time value, and the MIME type is fixed to
        // video/mp4 whatever the file holds.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        values.put(MediaStore.Video.Media.DATE_ADDED, time);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    public static boolean isEmpty(String str) {
        // A whitespace-only string counts as not empty, because no trimming is done.
        return str == null || str.length() == 0;
    }

    /**
     * 将以分隔符隔开的键值对转换成Map
     *
     * @param msg       以分隔符隔开的 key=value 字符串
     * @param separator 分隔符（正则表达式）
     */
    public static Map<String, String> strToMap(String msg, String separator) {
        // Returns null, not an empty map, when either argument is empty.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(separator)) {
            return null;
        }
        Map<String, String> messageMap = new HashMap<>();
        // separator is a regular expression, so the caller must escape characters such as | or .
        // in it.
        String[] msgSplit = msg.split(separator);
        for (String info : msgSplit) {
            if (isEmpty(info))
                continue;
            // Parts without '=', or starting with '=', have no key and are skipped.
            if (info.indexOf("=") <= 0)
                continue;
            // Limit 2 keeps any later '=' in the value: a=1;b=x=y;=z;c with separator ; gives
            // {a=1, b=x=y}. A repeated key keeps its last value.
            String[] data = info.split("=", 2);
            String key = data[0].trim();
            String value = data.length > 1 ? data[1].trim() : "";
            messageMap.put(key, value);
        }
        return messageMap;
    }

    public static String getEdtText(EditText edtText) {
        // Returns the trimmed text, or an empty string when the field's text is null.
        return edtText.getText() == null ? "" : edtText.getText().toString().trim();
    }

    /**
     * 隐藏用户名，替代为*号
     *
     * @param username
     */
    public static String hiddenString(String username) {
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        char[] ch = username.toCharArray();
        if (username.contains("@")) {
            int endIndex = username.indexOf("@");
            for (int i = 0; i < endIndex; i++) {
                ch[i] = '*';
            }
        } else {
            int length = username.length();
            // An 11-character name has its first three and last three characters masked:
            // 13812345678 becomes ***12345***.
            if (length == 11) {
                for (int i = 0; i < 3; i++) {
                    ch[i] = '*';
                    ch[length - i - 1] = '*';
                }
            } else {
                // Otherwise the middle is masked from length/3 up to length minus length/3: abcdef
                // becomes ab**ef, and names of one or two characters are masked completely.
                int third = length / 3;
                for (int i = third; i < username.length() - third; i++) {
                    ch[i] = '*';
                }
            }
        }
        return String.valueOf(ch);
    }

    public static String formatFileSizeByMB(long megabytes) {
        // The input is in megabytes and the output in gigabytes with two decimals: 1536 gives
        // 1.50G. The decimal separator follows the default locale.
        float f = megabytes / 1024.0f;
        return String.format("%.2fG", f);
    }


    /**
     * 转格式化SD卡存储空间大小
     *
     * @param len SD卡存储byte 大小
     * @return 字符串SD卡存储量
     */
    public static String formatFileSizeFF(long len) {
        // Each branch truncates with an int cast instead of rounding, and float-to-string drops
        // trailing zeros, so 1536 bytes give 1.5K and 1048576 bytes give 1.0M.
        String ret = "";
        if (len < 1024) {
            ret = String.valueOf(len + "B");
        } else if (len < 10 * 1024) {
            // [0, 10KB)，保留两位小数
            ret = (int) (len * 100L / 1024) / 100.0f + "K";
        } else if (len < 100 * 1024) {
            // [10KB, 100KB)，保留一位小数
            ret = (int) (len * 10 / 1024) / 10.0f + "K";
        } else if (len < 1024 * 1024) {
            // [100KB, 1MB)，取整
            ret = (len / 1024) + "K";
        } else if (len < 10 * 1024 * 1024) {
            // [1MB, 10MB)，保留两位小数
            ret = (int) (len * 100L / 1024 / 1024) / 100.0f + "M";
        } else if (len < 100 * 1024 * 1024) {
            // [10MB, 100MB)，保留一位小数
            ret = (int) (len * 10 / 1024 / 1024) / 10.0f + "M";
        } else if (len < 1024 * 1024 * 1024) {
            // [100MB, 1GB)，取整
            ret = (len / (1024 * 1024)) + "M";
        } else {
            // 大于1GB，保留两位小数
            ret = (int) (len * 100L / 1024 / 1024 / 1024) / 100.0f + "G";
        }
        return ret;
    }

    public static boolean isPasswordStrong(String pwd) {
        // Only the length is checked, 6 to 20 characters inclusive. A failure also shows a toast,
        // and pwd must not be null.
        if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.show(R.string.login_password_hint);
            return false;
        }
        return true;
    }

    public static boolean isLocalCN(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Only the language code is compared, so every Chinese locale counts, whatever its region
        // or script.
        return language.endsWith("zh");
    }

    public static String arrayToCharacter(String[] ary) {
        // Returns null for a null or empty array. Otherwise the elements are joined with commas
        // and no spaces, so {a, b} gives a,b, and a null element appears as null.
        if (ary == null || ary.length == 0)
            return null;
        StringBuilder builder = new StringBuilder();
        int length = ary.length;
        for (int i = 0; i < length; i++) {
            builder.append(ary[i]);
            if (i < length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 过滤特殊字符
     *
     * @param edit
     */
    public static String stringFilter(String edit) {
        // The character class removes / : * ? and the full-width question mark, the bracket pairs
        // 【】 <> {} 《》, |, double quotes, newlines and tabs; all other characters stay.
        String regEx = "[/\\:*?？【】<>{}《》|\"\n\t]"; // 要过滤掉的字符
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(edit);
        return matcher.replaceAll("");// 将输入的字符串中的要过滤掉的字符删除
    }

    public static int getHourFromPlanTime(String timeString) {
        int time = 0;
        // Takes the part before the first ':' as the hour, so 08:30 gives 8 and 17 gives 17; empty
        // or unparsable input gives 0.
        if (!TextUtils.isEmpty(timeString)) {
            try {
                if (!timeString.contains(":")) {
                    time = Integer.parseInt(timeString);
                } else {
                    time = Integer.parseInt(timeString.split(":")[0]);
                }
            } catch (Exception ex) {
            }
        }
        return time;
    }

    /**
     * 计划时间是否跨天,开始时间大于结束时间即为跨天
     *
     * @param plan
     */
    public static boolean recordPlanTimeAcrossDay(RecordPlan plan) {
        if (plan != null && !TextUtils.isEmpty(plan.getStart_time()) && !TextUtils.isEmpty(plan.getEnd_time())) {
            String[] startTime = plan.getStart_time().split(":");
            String[] endTime = plan.getEnd_time().split(":");
            if (startTime.length >= 2 && endTime.length >= 2) {
                // Each time is rounded up to the next whole hour when its minutes are above zero,
                // and then the two are compared. 22:00 to 06:00 crosses the day, while 10:30 to
                // 10:15 becomes 11 and 11 and does not. Non-numeric parts throw
                // NumberFormatException, which this method does not catch.
                int startData = Integer.parseInt(startTime[0]) + ((Integer.parseInt(startTime[1]) > 0) ? 1 : 0);
                int endData = Integer.parseInt(endTime[0]) + ((Integer.parseInt(endTime[1]) > 0) ? 1 : 0);
                if (startData > endData) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 得到字符串的长度，非ASCII字符计2，其他字符计1
     *
     * @param s 字符串
     * @return 字符串的长度
     */
    public static int getStringLength(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Each UTF-16 char at or above 128 counts as 2 and every other char as 1, so ab中 gives
            // 4.
            if ((int) s.charAt(i) >= 128) {
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }
}
