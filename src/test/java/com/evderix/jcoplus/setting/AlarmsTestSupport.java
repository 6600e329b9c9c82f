package com.evderix.jcoplus.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qkview.app.R;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Taps of the alarm, record and SD screens, on top of SettingsTestSupport. */
final class AlarmsTestSupport {
    private AlarmsTestSupport() {
    }

    /** Opens the screen the last tap started, with the intent the app built. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return SettingsTestSupport.open(expected, next);
    }

    /** Opens the camera's settings hub and taps its alarm entry, as a user does. */
    static com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity alarmsFromHub() {
        Activity hub = SettingsTestSupport.open(com.evderix.jcoplus.setting.activity.DeviceSettingActivity.class);
        SettingsTestSupport.tap(hub, R.id.view_motion);
        return follow(hub, com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity.class);
    }

    /** Opens the hub and taps its recording entry (the new firmware's recording and storage). */
    static com.evderix.jcoplus.setting.activity.RecordAndStorageActivity recordingFromHub() {
        Activity hub = SettingsTestSupport.open(com.evderix.jcoplus.setting.activity.DeviceSettingActivity.class);
        SettingsTestSupport.tap(hub, R.id.view_record_plan);
        return follow(hub, com.evderix.jcoplus.setting.activity.RecordAndStorageActivity.class);
    }

    /** Ticks or unticks the switch of a MultiItemCheckView / SettingsItemCheckView row. */
    static void toggle(Activity screen, int row) {
        View check = firstCheckable(screen.findViewById(row));
        assertNotNull(check);
        check.performClick();
        SettingsTestSupport.idle();
    }

    static boolean checked(Activity screen, int row) {
        return ((android.widget.CompoundButton) firstCheckable(screen.findViewById(row))).isChecked();
    }

    private static View firstCheckable(View v) {
        if (v instanceof android.widget.CompoundButton) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstCheckable(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a row of the open CommonSelectDialog (sensitivity, scene ...). */
    static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.common_select_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        SettingsTestSupport.idle();
    }

    /** Answers OK in the open SureDialog. */
    static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        SettingsTestSupport.idle();
    }

    /** Hands the answer of a screen started for a result back to the screen that asked. */
    static void answer(Activity asker, Intent asked, Activity answering) {
        shadowOf(asker).receiveResult(asked, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        SettingsTestSupport.idle();
    }

    /** All visible texts of a view tree, to look for what the screen shows. */
    static String texts(Activity screen) {
        StringBuilder sb = new StringBuilder();
        texts(screen.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
