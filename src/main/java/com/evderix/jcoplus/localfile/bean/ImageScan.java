package com.evderix.jcoplus.localfile.bean;

import android.content.Context;

import com.evderix.jcoplus.localfile.constant.ImageType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scans the folders it is given for saved snapshots and recordings. Each type is read from its
 * own folder: pictures are .jpg/.jpeg/.png files, videos are .mp4 files. Empty files (a snapshot
 * that was never written) and sub folders are skipped. Every list is sorted newest first.
 */
public class ImageScan {

    private static final String[] PICTURE_SUFFIXES = {".jpg", ".jpeg", ".png"};
    private static final String[] VIDEO_SUFFIXES = {".mp4"};

    private Map<ImageType, String> mFloderPaths = new HashMap<>();

    private ImageType mImageType = ImageType.BOTH;

    private List<ImageBean> mPictureList = new ArrayList<>();

    private List<ImageBean> mVideoList = new ArrayList<>();

    private List<ImageBean> mAllList = new ArrayList<>();

    public void setFloderPaths(Map<ImageType, String> floderPaths) {
        mFloderPaths = floderPaths == null ? new HashMap<ImageType, String>() : floderPaths;
    }

    public void setImageType(ImageType imageType) {
        mImageType = imageType == null ? ImageType.BOTH : imageType;
    }

    public ImageType getImageType() {
        return mImageType;
    }

    /**
     * Reads the folders again; the lists of an earlier scan are replaced.
     */
    public void scan(Context context) {
        mPictureList = new ArrayList<>();
        mVideoList = new ArrayList<>();
        if (mImageType == ImageType.IMAGE_TYPE_PICTURE || mImageType == ImageType.BOTH) {
            mPictureList = scanFolder(mFloderPaths.get(ImageType.IMAGE_TYPE_PICTURE),
                    ImageType.IMAGE_TYPE_PICTURE, PICTURE_SUFFIXES);
        }
        if (mImageType == ImageType.IMAGE_TYPE_VIDEO || mImageType == ImageType.BOTH) {
            mVideoList = scanFolder(mFloderPaths.get(ImageType.IMAGE_TYPE_VIDEO),
                    ImageType.IMAGE_TYPE_VIDEO, VIDEO_SUFFIXES);
        }
        mAllList = new ArrayList<>(mPictureList);
        mAllList.addAll(mVideoList);
        sortNewestFirst(mAllList);
    }

    /**
     * Pictures and videos together, newest first.
     */
    public List<ImageBean> getAllList() {
        return mAllList;
    }

    public List<ImageBean> getPictureList() {
        return mPictureList;
    }

    public List<ImageBean> getVideoList() {
        return mVideoList;
    }

    private static List<ImageBean> scanFolder(String folderPath, ImageType type, String[] suffixes) {
        List<ImageBean> list = new ArrayList<>();
        if (folderPath == null) {
            return list;
        }
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isFile() && file.length() > 0 && hasSuffix(file.getName(), suffixes)) {
                list.add(new ImageBean(file.getAbsolutePath(), file.getName(), type, file.lastModified()));
            }
        }
        sortNewestFirst(list);
        return list;
    }

    private static boolean hasSuffix(String name, String[] suffixes) {
        String lower = name.toLowerCase(Locale.US);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Newer modification time first; files saved in the same moment fall back to the name, which
     * carries the save time, descending.
     */
    private static void sortNewestFirst(List<ImageBean> list) {
        Collections.sort(list, new Comparator<ImageBean>() {
            @Override
            public int compare(ImageBean a, ImageBean b) {
                if (a.time != b.time) {
                    return a.time > b.time ? -1 : 1;
                }
                return b.fileName.compareTo(a.fileName);
            }
        });
    }
}
