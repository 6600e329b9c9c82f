// Stand-in for the Danale SDK's store of cloud-record thumbnails of alarm messages.
package com.danale.video.thumb.task;

import android.content.Context;

import java.io.File;

public class ThumbFileUtil {

    /** The thumbnail file of a pushed message: files/danale/thumb/USER/PUSHID.jpg. */
    public static File getRecordThumbFile(Context context, String pushId, String userName) {
        return new File(context.getFilesDir(), "danale/thumb/" + userName + "/" + pushId + ".jpg");
    }

    /** The path of the message's thumbnail, or null while none has been saved. */
    public static String getRecordThumbPath(Context context, String pushId, String userName) {
        if (pushId == null || userName == null) {
            return null;
        }
        File file = getRecordThumbFile(context, pushId, userName);
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}
