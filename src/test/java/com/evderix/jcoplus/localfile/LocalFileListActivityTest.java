/*
 * Opens LocalFileListActivity for both file types with a logged-in remote account. It first checks
 * the empty state. It then saves two snapshots and one recording into the account's folders and
 * resumes the screen to reload them. Finally it selects the older snapshot, confirms the deletion
 * and checks the grouped rows and the files on disk.
 */
package com.evderix.jcoplus.localfile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.localfile.activity.LocalFileListActivity;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.util.FileUtil;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static com.evderix.jcoplus.localfile.LocalFilesTestSupport.row;
import static com.evderix.jcoplus.localfile.LocalFilesTestSupport.rows;
import static com.evderix.jcoplus.localfile.LocalFilesTestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse my files — grouped by type, newest first, empty state, delete selected. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileListActivityTest {

    /**
     * One account name is used both to log in and to find its folders, so the files saved here
     * land where the list reads.
     */
    private static final String ACCOUNT = "user@example.com";

    @Before
    public void logIn() {
        // Local login is off, so the list reads the account folders that FileUtil names rather
        // than the local-mode paths.
        JcoApplication.get().setLocalLogin(false);
        JcoApplication.get().setUserName(ACCOUNT);
    }

    @Test
    public void showsSavedFilesGroupedNewestFirstAndDeletesTheSelectedOne() throws Exception {
        Intent intent = new Intent().putExtra("IMAGE_TYPE", ImageType.BOTH);
        ActivityController<LocalFileListActivity> controller =
                Robolectric.buildActivity(LocalFileListActivity.class, intent).setup();
        LocalFileListActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_local_file_empty).getVisibility());

        File snapshots = FileUtil.getSnapshotDir(ACCOUNT);
        File older = save(snapshots, "cam1_ch01_20240101_100000.png", 1_000_000L);
        save(snapshots, "cam1_ch01_20240101_120000.png", 3_000_000L);
        save(FileUtil.getRecordDir(ACCOUNT), "cam1_ch01_20240101_110000.mp4", 2_000_000L);
        // The files are saved after setup, so the screen shows them only after a pause and resume
        // reloads the list.
        controller.pause().resume();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_local_file);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_local_file_empty).getVisibility());
        // Groups carry their counts. Pictures run newest first: 120000 has time 3,000,000 and
        // 100000 has time 1,000,000. Videos follow with the one recording.
        assertEquals(Arrays.asList("Pictures (2)", "cam1_ch01_20240101_120000.png",
                "cam1_ch01_20240101_100000.png", "Videos (1)", "cam1_ch01_20240101_110000.mp4"), rows(list));

        // Delete flow: the title bar's right button, then the row, then the delete button, then
        // the dialog's positive button.
        activity.findViewById(R.id.tv_right).performClick();
        row(list, older.getName()).performClick();
        activity.findViewById(R.id.btn_local_file_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the deletion's posted work and the list refresh before the rows are read again.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(older.exists());
        assertEquals(Arrays.asList("Pictures (1)", "cam1_ch01_20240101_120000.png",
                "Videos (1)", "cam1_ch01_20240101_110000.mp4"), rows(list));
        // Only the selected file is removed; the newer snapshot stays on disk.
        assertTrue(new File(snapshots, "cam1_ch01_20240101_120000.png").exists());
    }
}
