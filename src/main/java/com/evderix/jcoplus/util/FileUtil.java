/*
 * Builds per-account storage locations for the app's media (recordings, their thumbnails,
 * snapshots, cache, portraits and device thumbnails) and creates each directory when it is asked
 * for. Every path has the form <storage root>/MainDir/<account>/<subfolder>. MainDir is filled
 * with the package name once, when the class loads, so the application instance must exist before
 * the class is first touched. Each directory getter uses external storage when its mount check
 * passes, otherwise an internal app directory, and then calls mkdirs. The record-path builders put
 * a device id, a zero-padded channel and a timestamp into getRecordDir, and other helpers save,
 * delete, encode or open the resulting pictures.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.danale.sdk.R;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localfile.activity.PictureInfoActivity;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.localfile.bean.ImageScan;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件管理类
 *
 */
public class FileUtil {
    /**
     * Subfolder names appended after the account segment; renaming one sends new files to the new
     * folder, and the getters no longer find files already written under the old name.
     */
    public final static String CacheDir = "Cache";
    public final static String SnapshotDir = "Snapshot";
    public final static String VideoDir = "Video";
    public final static String VideoThumbsDir = "VideoThumb";
    public final static String DeviceCaptureDir = "DeviceThumb";
    public final static String DevicePspCaptureDir = "DevicePspCapture";
    /**
     * Empty only until the static block below runs; being public and mutable, any reassignment
     * changes every path built afterwards.
     */
    public static String MainDir = "";
    public static final String PersonPortrait = "Portrait";

    static {
        MainDir = JcoApplication.get().getPackageName();
    }

    /**
     * Returns null when the package lookup fails, when there is no meta-data bundle or when the
     * key is absent; otherwise returns the value through String.valueOf, so an integer entry 5
     * comes back as "5".
     */
    private static String getMetaData(String key) {
        String value = null;
        PackageManager packageManager = JcoApplication.get().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(JcoApplication.get().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle bd = applicationInfo.metaData;
                if (bd != null && bd.get(key) != null) value = String.valueOf(bd.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }

    public static String getMainDir() {
        return MainDir;
    }

    /**
     * External storage is chosen when it is mounted or when the primary external storage is not
     * removable, so built-in storage is used even if the mount check fails; only otherwise does it
     * fall back to the internal files directory.
     */
    public static File getRecordDir(String account) {
        String filepath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + VideoDir;
        } else {
            filepath = JcoApplication.mContext.getFilesDir().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + VideoDir;
        }
        File file = new File(filepath);
        if (!file.exists() || !file.isDirectory()) {
            // The result of mkdirs is not checked, so the returned File may still be missing if
            // creation failed.
            file.mkdirs();
        }
        return file;
    }

    /**
     * Applies the same storage test as getRecordDir, so while the storage state stays the same
     * both directories share one root, which getRecordFileThumbPath relies on when it swaps one
     * prefix for the other.
     */
    public static File getRecordThumbsDir(String account) {
        String filepath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + VideoThumbsDir;
        } else {
            filepath = JcoApplication.mContext.getFilesDir().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + VideoThumbsDir;
        }
        File file = new File(filepath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getSnapshotDir(String account) {
        String filepath;
        // Unlike the record directories, only a mounted state selects external storage here; a
        // non-removable volume that is not reported as mounted falls back to internal files.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + SnapshotDir;
        } else {
            filepath = JcoApplication.mContext.getFilesDir().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + SnapshotDir;
        }
        File file = new File(filepath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getCacheDir(String account) {
        String filepath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + CacheDir;
        } else {
            // Falls back to the app's internal cache directory rather than its files directory, so
            // the system may clear files kept there.
            filepath = JcoApplication.mContext.getCacheDir().getAbsolutePath() + File.separator + MainDir
                    + File.separator + account + File.separator + CacheDir;
        }
        File file = new File(filepath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    /*********************头像的路径********************/
    public static File getPersonPortrait(String account) {
        // getAccountNamePortrait puts the <account>.jpg file in this per-account folder, while
        // isPortraitDirExist checks only the external-storage variant.
        String filepath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + PersonPortrait;
        } else {
            filepath = JcoApplication.mContext.getFilesDir().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + PersonPortrait;
        }
        File file = new File(filepath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取设备缩略图目录
     *
     * @param account
     * @return
     */
    public static File getDeviceCaptureDir(String account) {
        // A null or empty account returns null instead of creating a folder directly under
        // MainDir, so callers must null-check the result.
        if (TextUtils.isEmpty(account)) return null;

        String filepath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + DeviceCaptureDir;
        } else {
            filepath = JcoApplication.mContext.getFilesDir().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + DeviceCaptureDir;
        }
        File file = new File(filepath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Adds a per-device level below DevicePspCapture. Only the account is checked, so a null
     * deviceId becomes the folder name "null" through string concatenation.
     */
    public static File getDevicePspCaptureDir(String account, String deviceId) {
        if (TextUtils.isEmpty(account)) return null;

        String filepath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + DevicePspCaptureDir + File.separator + deviceId;
        } else {
            filepath = JcoApplication.mContext.getFilesDir().getAbsolutePath() + File.separator
                    + MainDir + File.separator + account + File.separator + DevicePspCaptureDir + File.separator + deviceId;
        }
        File file = new File(filepath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Uses the logged-in user name as the account and returns null when it is empty; for example
     * device D1 with pspId 3 gives .../DevicePspCapture/D1/3.png. Only the directory is created,
     * not the file.
     */
    public static String getDevicePspCapturePath(String deviceId, int pspId) {
        File dir = getDevicePspCaptureDir(JcoApplication.get().getUserName(), deviceId);
        if (dir != null) {
            return dir.getAbsolutePath() + File.separator + pspId + ".png";
        } else {
            return null;
        }
    }

    /**
     * 保存头像是否存在
     *
     * @return
     */
    public static boolean isPortraitDirExist(String account) {
        // Looks only at external storage, whatever its mount state, and creates nothing, so it can
        // return false while getPersonPortrait would use the internal fallback.
        String filepath = Environment.getExternalStorageDirectory().getPath() + File.separator
                + MainDir + File.separator + account + File.separator + PersonPortrait;
        File file = new File(filepath);
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return false;
    }

    public static String getAccountNamePortrait(String jcoAccountName) {
        // A null or empty name becomes "", which leaves the account segment empty and names the
        // file ".jpg".
        if (TextUtils.isEmpty(jcoAccountName)) {
            jcoAccountName = "";
        }
        File file_person_portrait = FileUtil.getPersonPortrait(jcoAccountName);
        String nameJPG = jcoAccountName + ".jpg";
        StringBuffer pathJPG = new StringBuffer();
        // Joins the parts with a literal '/' rather than File.separator; on Android the two are
        // the same.
        pathJPG.append(file_person_portrait.getAbsolutePath()).append('/').append(nameJPG);
        return pathJPG.toString();
    }

    /**
     * Always writes JPEG at quality 100, whatever extension strFileName has; an IOException is
     * only printed, so the caller gets no sign that the save failed.
     */
    public static void savePic(Bitmap b, String strFileName) {
        try {
            FileOutputStream fos = new FileOutputStream(strFileName);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return deleteFile(file);
    }

    /**
     * Returns false both when the file is missing and when File.delete fails, so callers cannot
     * tell the two cases apart; File.delete removes a directory only when it is empty.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            return file.delete(); // 删除文件
        }
        return false;
    }

    /**
     * 获取截图保存path
     *
     * @param recordDir
     * @param device
     * @return
     */
    public static String getSavedScreenShotPath(File recordDir, Device device) {
        // 截图保存路径 ，⽂件名：设备序列号_通道号_格式化时间.png格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String deviceId = device.getDeviceId();
        // The channel number is zero-padded to two digits: 3 becomes "ch03" and 12 stays "ch12".
        // The result is a name such as <deviceId>_ch03_<yyyyMMdd_HHmmss>.png.
        String chn = String.format("ch%1$02d", device.getChannelNum());
        // The time has one-second resolution, so two screenshots of the same device and channel
        // taken within one second get the same path.
        String time = sdf.format(new Date());
        String filename = deviceId + "_" + chn + "_" + time + ".png";
        String saveToPath = String.format("%s%c%s", recordDir.getAbsolutePath(), File.separatorChar,
                filename);
        File file = new File(saveToPath);
        try {
            // Creates an empty file up front. createNewFile returns false without error when the
            // file already exists, and an IOException is only printed, so the path is returned in
            // every case.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return saveToPath;
    }

    public static String getRecordFilePath(String account, String deviceId, int deviceChannelNum, String suffix) {
        File recordDir = getRecordDir(account);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String chn = String.format("ch%1$02d", deviceChannelNum);
        String time = sdf.format(new Date());
        // suffix must include its dot, for example ".mp4". Unlike the screenshot helper, this
        // creates no file; getRecordDir only ensures the directory exists.
        String filename = deviceId + "_" + chn + "_" + time + suffix;
        String path = recordDir.getAbsolutePath() + File.separatorChar + filename;
        return path;
    }

    /**
     * 拼接门铃录像文件路径
     *
     * @param account
     * @param deviceId
     * @param deviceChannelNum
     * @param suffix
     * @return
     */
    public static String getRecordFilePathPortraitBell(String account, String deviceId, int deviceChannelNum, String suffix) {
        File recordDir = getRecordDir(account);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String chn = String.format("ch%1$02d", deviceChannelNum);
        String time = sdf.format(new Date());
        // Differs from getRecordFilePath only by the "_bell" tag placed before the suffix, for
        // example D1_ch01_<time>_bell.mp4.
        String filename = deviceId + "_" + chn + "_" + time + "_bell" + suffix;
        String path = recordDir.getAbsolutePath() + File.separatorChar + filename;
        return path;
    }


    /**
     * 拼接鱼眼录像文件路径
     *
     * @param account
     * @param deviceId
     * @param deviceChannelNum
     * @param configue
     * @param suffix
     * @return
     */
    public static String getRecordFilePathPortraitFisher(String account, String deviceId, int deviceChannelNum, String
            configue, String suffix) {
        File recordDir = getRecordDir(account);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String chn = String.format("ch%1$02d", deviceChannelNum);
        String time = sdf.format(new Date());

        // Looks the device up in DeviceCache by id to choose the type tag; configue is inserted
        // unchanged after "_fish_".
        FishEyeRender.CameraType mCameraType = FishUtil.getCameraType(DeviceCache.getInstance().getDevice(deviceId));
        // 130W 相机标记为 _type_2，其余为 _type_1
        String filename = deviceId + "_" + chn + "_" + time + "_fish_" + configue + (mCameraType == FishEyeRender.CameraType.TYPE_130W ? "_type_2" : "_type_1") + suffix;
        String path = recordDir.getAbsolutePath() + File.separatorChar + filename;
        return path;
    }


    /**
     * @param account        账号
     * @param recordFilePath 录像文件路径
     * @param suffix         录像文件后缀，替换为.png
     * @return
     */
    public static String getRecordFileThumbPath(String account, String recordFilePath, String suffix) {
        File recordDir = getRecordDir(account);
        File recordThumbDir = getRecordThumbsDir(account);
        // Replaces the record-directory prefix with the thumbnail directory, then replaces every
        // occurrence of suffix with ".png", because String.replace changes all matches. For
        // example <rec>/D1_ch01_<time>.mp4 with suffix ".mp4" becomes <thumb>/D1_ch01_<time>.png.
        String recordThumbPath = recordFilePath.replace(recordDir.getAbsolutePath(),
                recordThumbDir.getAbsolutePath()).replace(suffix,".png");
        return recordThumbPath;
    }

    /**
     * bitmap转为base64
     *
     * @param src
     * @return Base64字符串
     */
    public static String bitmapToBase64(Bitmap src) {
        // Stays "" and is returned when compression or encoding throws; a null bitmap raises
        // IllegalArgumentException instead.
        String result = "";
        if (src == null) {
            throw new IllegalArgumentException("argument bitmap is null!!! ");
        }

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Encodes as JPEG at quality 100, so any alpha channel in the bitmap is lost.
            src.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            baos.flush();
            baos.close();

            byte[] bitmapBytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, so callers that need a
            // single-line string must strip them.
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } catch (Exception e2) {

        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 跳转至图片详情页
     *
     * @param pictureName 图片名称
     */
    public static void toPictureInfoPage(Context mContext, String pictureName) {
          ImageScan scan = new ImageScan();
            ImageBean mSelectObj = null;
            Map<ImageType, String> mFolderPaths = new HashMap<>();
            // Local-login sessions scan LocalFileUtils' snapshot path; other sessions scan this
            // class's snapshot directory for the logged-in user name.
            if (JcoApplication.get().isLocalLogin()){
                mFolderPaths.put(ImageType.IMAGE_TYPE_PICTURE, LocalFileUtils.getSnapshotPath());
            }else {
                mFolderPaths.put(ImageType.IMAGE_TYPE_PICTURE, FileUtil.getSnapshotDir(JcoApplication.get().getUserName()).getAbsolutePath());
            }


            scan.setFloderPaths(mFolderPaths);
            scan.setImageType(ImageType.IMAGE_TYPE_PICTURE);
            scan.scan(mContext);
            // The scanned list is read after scan returns, and its order decides which entry the
            // loop below matches first.
            List<ImageBean> mAllList  = scan.getAllList();
        for (ImageBean imageBean : mAllList) {
            // Matches when the bean's file name appears anywhere inside pictureName, so
            // pictureName may be a full path; the first match ends the search.
            if (pictureName.contains(imageBean.fileName)){
                mSelectObj = imageBean;
                break;
            }

        }
        // With no match nothing is opened; only an error toast is shown.
        if (mSelectObj == null) {
            ToastUtil.show(R.string.platform_error_code_9421);
            return;
        }
        Intent intent = new Intent(mContext, PictureInfoActivity.class);
        // These extra keys must match the names PictureInfoActivity reads; the whole scanned list
        // is sent along with the selected bean.
        intent.putExtra("SELECT_OBJ", mSelectObj);
        intent.putExtra("PIC_OBJ_LIST", (Serializable) mAllList);
        mContext.startActivity(intent);

    }

}
