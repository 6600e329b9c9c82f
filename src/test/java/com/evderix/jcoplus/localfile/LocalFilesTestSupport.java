/*
 * Helpers shared by the local-file tests. save writes a small non-empty file with a chosen
 * modification time. rows lays out a RecyclerView and reads each visible row's text. row finds the
 * row for one file name, using rows for the layout.
 */
package com.evderix.jcoplus.localfile;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qkview.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Saves files as the live screens do and reads what the file list shows. */
final class LocalFilesTestSupport {

    private LocalFilesTestSupport() {
    }

    /**
     * Writes three bytes so the file is not empty, then sets the time after closing, since the
     * write would otherwise override it.
     */
    static File save(File dir, String name, long time) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        file.setLastModified(time);
        return file;
    }

    /** Group titles and file names of the rows the list shows, top to bottom. */
    static List<String> rows(RecyclerView list) {
        // Idles first so pending adapter changes apply. The fixed 480 by 4000 pixel measure and
        // layout then make the RecyclerView create its child rows; only rows that fit in that
        // height are read.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_local_file_name);
            // A row without tv_local_file_name is read as a group header, which must itself be a
            // TextView or the cast throws.
            rows.add(name != null ? name.getText().toString() : ((TextView) row).getText().toString());
        }
        return rows;
    }

    /** The row showing the file with this name. */
    static View row(RecyclerView list, String name) {
        // Called only for its layout side effect, so the children exist before they are searched.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_local_file_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with the name it looked for.
        throw new AssertionError("no row " + name);
    }
}
