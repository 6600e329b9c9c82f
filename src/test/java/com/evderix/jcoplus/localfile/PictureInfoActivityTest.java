/*
 * Saves two snapshots with different times for a remote account. It opens the picture viewer
 * through FileUtil.toPictureInfoPage, the way the live screens do, and builds PictureInfoActivity
 * from the intent that call started. It then checks the page title and the file name before and
 * after paging to the second picture.
 */
package com.evderix.jcoplus.localfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.localfile.activity.LocalFileListActivity;
import com.evderix.jcoplus.localfile.activity.PictureInfoActivity;
import com.evderix.jcoplus.util.FileUtil;
import com.qkview.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.evderix.jcoplus.localfile.LocalFilesTestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** View a picture, as the live screens open it, and move to the next one. */
@RunWith(RobolectricTestRunner.class)
public class PictureInfoActivityTest {

    @Test
    public void opensTheChosenSnapshotAndSwipesToTheNext() throws Exception {
        JcoApplication.get().setLocalLogin(false);
        JcoApplication.get().setUserName("viewer");
        // Local login is off, so the snapshot folder of this user name is the one the viewer
        // lists.
        File snapshots = FileUtil.getSnapshotDir("viewer");
        File newest = save(snapshots, "cam1_ch01_20240101_120000.png", 3_000_000L);
        save(snapshots, "cam1_ch01_20240101_100000.png", 1_000_000L);

        // The live video screens open the viewer on the snapshot just taken.
        Activity live = Robolectric.buildActivity(LocalFileListActivity.class).setup().get();
        // The list activity only serves as a context that can start the viewer; its started intent
        // is captured next.
        FileUtil.toPictureInfoPage(live, newest.getAbsolutePath());
        Intent opened = shadowOf(live).getNextStartedActivity();
        assertEquals(PictureInfoActivity.class.getName(), opened.getComponent().getClassName());

        PictureInfoActivity activity = Robolectric.buildActivity(PictureInfoActivity.class, opened).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        TextView name = (TextView) activity.findViewById(R.id.tv_picture_name);
        // Pictures are ordered newest first, so the chosen snapshot is picture 1 of 2.
        assertEquals("1 / 2", title.getText().toString());
        assertEquals("cam1_ch01_20240101_120000.png", name.getText().toString());

        ((ViewPager) activity.findViewById(R.id.vp_picture)).setCurrentItem(1);
        // Idling runs the page change so the title and name update to the second, older picture.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 2", title.getText().toString());
        assertEquals("cam1_ch01_20240101_100000.png", name.getText().toString());
    }
}
