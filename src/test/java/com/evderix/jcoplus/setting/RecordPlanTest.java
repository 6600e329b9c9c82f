package com.evderix.jcoplus.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.setting.activity.SelectWeekActivity;
import com.evderix.jcoplus.setting.recordplan.AddRecordPlanActivity;
import com.evderix.jcoplus.setting.recordplan.RecordPlanListActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record plans added, edited and switched off; a plan across midnight. */
@RunWith(RobolectricTestRunner.class)
public class RecordPlanTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void aWeekdayNightPlanIsSplitAtMidnightEditedAndSwitchedOff() {
        RecordPlanListActivity list = SettingsTestSupport.open(RecordPlanListActivity.class);
        SettingsTestSupport.tap(list, R.id.tv_right);
        AddRecordPlanActivity add = AlarmsTestSupport.follow(list, AddRecordPlanActivity.class);
        SettingsTestSupport.tap(add, R.id.setting_sd_plan_start_time_rl);
        AlarmsTestSupport.choose(22);
        SettingsTestSupport.tap(add, R.id.setting_sd_plan_end_time_rl);
        AlarmsTestSupport.choose(5);
        SettingsTestSupport.tap(add, R.id.setting_sd_plan_repeat_rl);
        // The repeat row starts the week picker for a result; weekdaysOnly answers it.
        weekdaysOnly(add);
        SettingsTestSupport.tap(add, R.id.btn_save);

        assertTrue(add.isFinishing());
        List<RecordPlan> kept = camera.getRecordPlans();
        // Start 22 with end 5 wraps midnight: the camera keeps 22:00-24:00 and 00:00-06:00, with
        // end hour 5 widened to 06:00.
        assertEquals(2, kept.size());
        assertEquals("22:00:00", kept.get(0).getStart_time());
        assertEquals("24:00:00", kept.get(0).getEnd_time());
        assertEquals("00:00:00", kept.get(1).getStart_time());
        assertEquals("06:00:00", kept.get(1).getEnd_time());
        // The after-midnight piece carries no Sunday, since Sunday was unticked in the week
        // picker.
        assertFalse(kept.get(1).getWeek().contains(Weekday.Sunday));

        RecordPlanListActivity again = SettingsTestSupport.open(RecordPlanListActivity.class);
        String row = AlarmsTestSupport.texts(again.findViewById(R.id.setting_sd_manage_list_lv));
        // The list shows the two pieces as one row, with the next-day label before the end time.
        assertTrue(row, row.contains("22:00 - " + again.getString(R.string.next_day) + "06:00"));

        // edit: 08:00 - 20:00
        ListView plans = again.findViewById(R.id.setting_sd_manage_list_lv);
        // Clicking the first row opens that plan in AddRecordPlanActivity for editing.
        plans.performItemClick(plans.getChildAt(0), 0, 0);
        AddRecordPlanActivity edit = AlarmsTestSupport.follow(again, AddRecordPlanActivity.class);
        SettingsTestSupport.tap(edit, R.id.setting_sd_plan_start_time_rl);
        AlarmsTestSupport.choose(8);
        SettingsTestSupport.tap(edit, R.id.setting_sd_plan_end_time_rl);
        // End hour 19 is kept as 20:00:00, one hour past the chosen hour.
        AlarmsTestSupport.choose(19);
        SettingsTestSupport.tap(edit, R.id.btn_save);
        kept = camera.getRecordPlans();
        // After the edit, the first kept slot is closed and the second holds 08:00-20:00, as the
        // asserts check.
        assertFalse(kept.get(0).isStatus_open());
        assertEquals("08:00:00", kept.get(1).getStart_time());
        assertEquals("20:00:00", kept.get(1).getEnd_time());

        // switch off: the plan leaves the list and the camera
        RecordPlanListActivity third = SettingsTestSupport.open(RecordPlanListActivity.class);
        assertTrue(AlarmsTestSupport.texts(third.findViewById(R.id.setting_sd_manage_list_lv)).contains("08:00 - 20:00"));
        ListView rows = third.findViewById(R.id.setting_sd_manage_list_lv);
        rows.getChildAt(0).findViewById(R.id.sd_manage_toggle).performClick();
        SettingsTestSupport.idle();
        // Every kept plan must be closed, not just the one whose toggle was clicked.
        for (RecordPlan plan : camera.getRecordPlans()) {
            assertFalse(plan.isStatus_open());
        }
        RecordPlanListActivity fourth = SettingsTestSupport.open(RecordPlanListActivity.class);
        // Here texts reads the whole screen, where the empty-plan message must appear.
        assertTrue(AlarmsTestSupport.texts(fourth).contains(fourth.getString(R.string.sd_plan_empty)));
    }

    /** The rule of AddRecordPlanActivity: the same start and end hour means the whole day. */
    @Test
    public void aPlanEndingAtItsStartHourCoversTheWholeDay() {
        RecordPlanListActivity list = SettingsTestSupport.open(RecordPlanListActivity.class);
        SettingsTestSupport.tap(list, R.id.tv_right);
        AddRecordPlanActivity add = AlarmsTestSupport.follow(list, AddRecordPlanActivity.class);
        SettingsTestSupport.tap(add, R.id.setting_sd_plan_start_time_rl);
        AlarmsTestSupport.choose(8);
        SettingsTestSupport.tap(add, R.id.setting_sd_plan_end_time_rl);
        // End 7 plus one hour gives 8, the start hour, so the plan becomes 00:00-24:00.
        AlarmsTestSupport.choose(7);
        SettingsTestSupport.tap(add, R.id.btn_save);

        List<RecordPlan> kept = camera.getRecordPlans();
        assertFalse(kept.get(0).isStatus_open());
        assertTrue(kept.get(1).isStatus_open());
        assertEquals("00:00:00", kept.get(1).getStart_time());
        assertEquals("24:00:00", kept.get(1).getEnd_time());
        String row = AlarmsTestSupport.texts(SettingsTestSupport.open(RecordPlanListActivity.class).findViewById(R.id.setting_sd_manage_list_lv));
        assertTrue(row, row.contains("00:00 - 24:00"));
    }

    /** Unticks Saturday and Sunday in the week picker and hands its answer back. */
    private static void weekdaysOnly(Activity plan) {
        Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
        SelectWeekActivity week = SettingsTestSupport.open(SelectWeekActivity.class, pick);
        week.findViewById(R.id.cb_week_saturday).performClick();
        week.findViewById(R.id.cb_week_sunday).performClick();
        SettingsTestSupport.tap(week, R.id.tv_right);
        // Hands the week picker's result code and intent back to the add screen, then idles so
        // that the screen applies them.
        shadowOf(plan).receiveResult(pick, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
        SettingsTestSupport.idle();
    }
}
