/*
 * Exercises the camera's SD card over the LAN: format with its progress, the page for a camera
 * without a card, adding a plan from the local list and from parameter settings, and switching a
 * plan off. Screens are built with Robolectric one by one. Each next screen comes from the intent
 * its predecessor started, and results are handed back with receiveResult. The camera answers on
 * the main looper after a LAN round trip, so idle() follows each action before asserting.
 */
package com.evderix.jcoplus.localconnect;

import static com.evderix.jcoplus.localconnect.LocalModeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.device.StandInLan;
import com.evderix.jcoplus.localconnect.activity.LocalAddRecordPlanActivity;
import com.evderix.jcoplus.localconnect.activity.LocalParameterSettingActivity;
import com.evderix.jcoplus.localconnect.activity.LocalRecordPlanListActivity;
import com.evderix.jcoplus.localconnect.activity.LocalSDFormatActivity;
import com.evderix.jcoplus.localconnect.activity.LocalSDRecordActivity;
import com.evderix.jcoplus.localconnect.activity.LocalVideoActivity;
import com.evderix.jcoplus.setting.activity.SDPlanActivity;
import com.evderix.jcoplus.setting.activity.SDPlanManageActivity;
import com.evderix.jcoplus.setting.activity.SelectWeekActivity;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera's SD card over the LAN: playing back its recordings, formatting it, its record plan. */
@RunWith(RobolectricTestRunner.class)
public class LocalSdCardTest {

    /**
     * Both extras are true: a card is present and the screen is reached from settings. idle() then
     * lets the card's status answer arrive before the caller reads the screen.
     */
    private static LocalSDFormatActivity openSdScreen() {
        Intent intent = new Intent().putExtra("has_sdcard", true).putExtra("from_setting", true);
        LocalSDFormatActivity screen = Robolectric.buildActivity(LocalSDFormatActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Returns a TextView's text as a String, for comparing with resource strings.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @After
    public void closeTheScreens() throws Exception {
        closeScreens();
    }

    @Test
    public void formatRunsToTheEndAndShowsTheCardAgain() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        LocalSDFormatActivity screen = openSdScreen();
        // A fresh camera card reports normal status and 100% remaining.
        assertEquals(getString(R.string.normal), text(screen, R.id.tv_status));
        assertEquals("100%", text(screen, R.id.tv_remaining));

        // tv_right raises a confirmation dialog, and its OK button starts the format.
        screen.findViewById(R.id.tv_right).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.btn_sure_ok).performClick();
        String done = getString(R.string.format_sd_card_success);
        // the screen polls the progress on its timer: after 5 s, then once it reports 100, 4 s more
        for (int i = 0; i < 150 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // Once formatting is done, the format action is offered again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void cameraWithoutCardShowsEmptyPage() throws Exception {
        // stubs/cameras.properties: the camera at 192.168.2.1 has no card
        joinCameraWifi(CAMERA_SSID, "192.168.2.23");
        openSession();
        LocalSDFormatActivity screen = openSdScreen();
        // The card details are hidden and the no-card text is shown instead.
        assertEquals(View.GONE, screen.findViewById(R.id.content).getVisibility());
        assertEquals(getString(R.string.sd_info_no_card), text(screen, R.id.sd_info_no_card_text));
    }

    @Test
    public void workdayPlanIsSavedOnCameraAndListedAgain() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        LocalRecordPlanListActivity list = Robolectric.buildActivity(LocalRecordPlanListActivity.class).setup().get();
        idle();
        // Fresh cameras hold no plan, so the empty layout shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.sd_manage_empty_layout).getVisibility());

        list.findViewById(R.id.tv_right).performClick();
        // Robolectric does not launch the next screen, so the test builds it from the started
        // intent.
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        LocalAddRecordPlanActivity add = Robolectric.buildActivity(LocalAddRecordPlanActivity.class, toAdd).setup().get();
        add.findViewById(R.id.setting_sd_plan_repeat_rl).performClick();
        Intent toWeek = shadowOf(add).getNextStartedActivity();
        SelectWeekActivity week = Robolectric.buildActivity(SelectWeekActivity.class, toWeek).setup().get();
        ((CheckBox) week.findViewById(R.id.cb_week_saturday)).setChecked(false);
        ((CheckBox) week.findViewById(R.id.cb_week_sunday)).setChecked(false);
        week.findViewById(R.id.tv_right).performClick();
        // The week screen's result intent is handed back to the add screen, as onActivityResult
        // would receive it.
        shadowOf(add).receiveResult(toWeek, Activity.RESULT_OK, shadowOf(week).getResultIntent());
        // Monday to Friday checked reads as workday.
        assertEquals(getString(R.string.workday), text(add, R.id.setting_sd_plan_repeat_tv));

        add.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // The week flags run Sunday to Saturday: 0,1,1,1,1,1,0 is Monday to Friday, with Saturday
        // and Sunday unchecked.
        assertTrue(StandInLan.jcpCmd(CAMERA_PATH, "recplan -act list").contains("week=0,1,1,1,1,1,0;"));

        // A new list screen reads the plan back from the camera.
        LocalRecordPlanListActivity again = Robolectric.buildActivity(LocalRecordPlanListActivity.class).setup().get();
        idle();
        ListView plans = (ListView) again.findViewById(R.id.setting_sd_manage_list_lv);
        View row = plans.getAdapter().getView(0, null, plans);
        // The untouched default covers the whole day, shown as 00:00 - 24:00.
        assertEquals("00:00 - 24:00", ((TextView) row.findViewById(R.id.sd_manage_tv_time)).getText().toString());
        assertEquals(getString(R.string.workday), ((TextView) row.findViewById(R.id.sd_manage_tv_day)).getText().toString());
    }

    @Test
    public void switchingPlanOffInListTurnsItOffOnCamera() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        // Puts an enabled daily plan on the camera before the list loads.
        StandInLan.jcpCmd(CAMERA_PATH, "recplan -act set -enable 1 -week 1,1,1,1,1,1,1 -start_time 08:00:00 -end_time 17:59:00");
        LocalRecordPlanListActivity list = Robolectric.buildActivity(LocalRecordPlanListActivity.class).setup().get();
        idle();
        ListView plans = (ListView) list.findViewById(R.id.setting_sd_manage_list_lv);
        View row = plans.getAdapter().getView(0, null, plans);
        // The end shows as 18:00, one minute past the stored 17:59:00.
        assertEquals("08:00 - 18:00", ((TextView) row.findViewById(R.id.sd_manage_tv_time)).getText().toString());

        // After the toggle, the camera lists the plan with enable=0, and the list shows its empty
        // layout.
        row.findViewById(R.id.sd_manage_toggle).performClick();
        idle();
        assertTrue(StandInLan.jcpCmd(CAMERA_PATH, "recplan -act list").contains("enable=0;"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.sd_manage_empty_layout).getVisibility());
    }

    @Test
    public void planAddedFromParameterSettingsShowsInPlanManager() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        LocalParameterSettingActivity parameters = Robolectric.buildActivity(LocalParameterSettingActivity.class).setup().get();
        parameters.findViewById(R.id.view_sdcard).performClick();
        Intent toManage = shadowOf(parameters).getNextStartedActivity();
        // The SD entry of parameter settings leads to the plan manager from the settings package.
        SDPlanManageActivity manage = Robolectric.buildActivity(SDPlanManageActivity.class, toManage).setup().get();
        idle();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.sd_manage_empty_layout).getVisibility());

        manage.findViewById(R.id.tv_right).performClick();
        SDPlanActivity plan = Robolectric.buildActivity(SDPlanActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        // Saves the defaults unchanged: the whole day, every day.
        plan.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(getString(R.string.set_success), ShadowToast.getTextOfLatestToast());

        // Rebuilt from the same intent, so it loads the list from the camera again.
        manage = Robolectric.buildActivity(SDPlanManageActivity.class, toManage).setup().get();
        idle();
        ListView plans = (ListView) manage.findViewById(R.id.setting_sd_manage_list_lv);
        View row = plans.getAdapter().getView(0, null, plans);
        assertEquals("00:00 - 24:00", ((TextView) row.findViewById(R.id.sd_manage_tv_time)).getText().toString());
        assertEquals(getString(R.string.everyday), ((TextView) row.findViewById(R.id.sd_manage_tv_day)).getText().toString());
    }

    @Test
    public void liveScreenOpensTheCardRecordingsOfAnEmptyDay() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        // Opened with open, so closeScreens stops its player after the test.
        LocalVideoActivity live = open(LocalVideoActivity.class, null);
        assertTrue(waitFor(() -> live.findViewById(R.id.pb_local).getVisibility() == View.GONE));
        live.findViewById(R.id.iv_disk).performClick();
        Intent toPlayback = shadowOf(live).getNextStartedActivity();
        // no recording today: the page says so
        LocalSDRecordActivity empty = open(LocalSDRecordActivity.class, toPlayback);
        assertTrue(waitFor(() -> empty.findViewById(R.id.rl_sd_no_record).getVisibility() == View.VISIBLE));
    }
}
