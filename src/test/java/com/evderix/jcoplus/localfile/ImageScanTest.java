/*
 * Builds a picture folder and a video folder in a temporary directory, each with files of varied
 * kind, size and modification time. The helper scan hands the type-to-folder map to a fresh
 * ImageScan and collects the file names it returns in order. The expectations show the rules: a
 * type reads only its own folder and only its own file kinds. Empty files and directories are
 * skipped, extensions match regardless of case, and results run newest first. A missing folder
 * yields an empty list.
 */
package com.evderix.jcoplus.localfile;

import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.localfile.bean.ImageScan;
import com.evderix.jcoplus.localfile.constant.ImageType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** ImageScan's rules: each type read from its own folder, only its file kinds, newest first. */
public class ImageScanTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The map goes to ImageScan through setFloderPaths; tests change or remove entries before
     * calling scan.
     */
    private Map<ImageType, String> folders = new HashMap<>();

    @Before
    public void setUp() throws IOException {
        File pictures = tmp.newFolder("pictures");
        File videos = tmp.newFolder("videos");
        // In the picture folder, only a.jpg and b.png are expected: notes.txt is the wrong kind,
        // unwritten.jpg has zero bytes, and folder.jpg is a directory.
        file(pictures, "a.jpg", 3000, 10);
        file(pictures, "b.png", 1000, 10);
        file(pictures, "notes.txt", 5000, 10);
        file(pictures, "unwritten.jpg", 6000, 0);
        new File(pictures, "folder.jpg").mkdir();
        file(videos, "v1.mp4", 2000, 10);
        file(videos, "v2.MP4", 4000, 10);
        // cover.jpg is the newest file of all, yet it never appears in a video-folder result, so
        // the video folder yields only video kinds.
        file(videos, "cover.jpg", 7000, 10);
        folders.put(ImageType.IMAGE_TYPE_PICTURE, pictures.getAbsolutePath());
        folders.put(ImageType.IMAGE_TYPE_VIDEO, videos.getAbsolutePath());
    }

    /**
     * The modification time is set after the stream is closed, because writing would update it
     * again.
     */
    private static void file(File dir, String name, long time, int size) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        file.setLastModified(time);
    }

    private List<String> scan(ImageType type) {
        ImageScan scan = new ImageScan();
        scan.setFloderPaths(folders);
        scan.setImageType(type);
        // getAllList is read right after this call, so the results come from a scan that finishes
        // within it.
        scan.scan(null);
        List<String> names = new ArrayList<>();
        for (ImageBean bean : scan.getAllList()) {
            names.add(bean.fileName);
        }
        return names;
    }

    @Test
    public void picturesOnlyFromThePictureFolder() {
        assertEquals(list("a.jpg", "b.png"), scan(ImageType.IMAGE_TYPE_PICTURE));
    }

    @Test
    public void bothTypesMergedNewestFirst() {
        // Merged by time: v2.MP4 at 4000, a.jpg at 3000, v1.mp4 at 2000 and b.png at 1000. The
        // uppercase extension is accepted.
        assertEquals(list("v2.MP4", "a.jpg", "v1.mp4", "b.png"), scan(ImageType.BOTH));
    }

    @Test
    public void missingFolderGivesNoFiles() {
        // The picture path does not exist and the video type has no entry at all; the scan still
        // returns an empty list rather than failing.
        folders.put(ImageType.IMAGE_TYPE_PICTURE, new File(tmp.getRoot(), "gone").getAbsolutePath());
        folders.remove(ImageType.IMAGE_TYPE_VIDEO);
        assertEquals(list(), scan(ImageType.BOTH));
    }

    private static List<String> list(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }
}
