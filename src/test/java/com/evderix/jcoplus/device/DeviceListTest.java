package com.evderix.jcoplus.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.firmupgrade.entity.FirmwaveInfo;
import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.device.adapter.ListCardAdapter;
import com.evderix.jcoplus.device.bean.DeviceClickType;
import com.evderix.jcoplus.device.model.impl.DeviceListModel;
import com.evderix.jcoplus.device.presenter.impl.DeviceListPresenter;
import com.evderix.jcoplus.device.view.IDeviceListView;
import com.evderix.jcoplus.setting.util.DeviceVersionHelper;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home list below DeviceListFragment (which waits for the screens its cards open): the list
 * presenter reads the account's devices from the platform stand-in through DeviceListModel and the
 * cards show them; the view here does what the fragment's showDeviceListPage/showEmptyPage do.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private static final String FRONT_DOOR = "STUBCAM00000001"; // alice's, online
    private static final String LIVING_ROOM = "STUBCAM00000002"; // bob's, shared with alice
    private static final String GARAGE = "STUBCAM00000003"; // alice's, offline

    private Activity activity;
    private ListView listView;
    private final List<Device> shown = new ArrayList<>();
    private ListCardAdapter adapter;
    private boolean emptyPage;
    private final List<String> clicks = new ArrayList<>();

    private final IDeviceListView view = new IDeviceListView() {
        @Override
        public void showDeviceListPage(List<Device> list) {
            emptyPage = false;
            shown.clear();
            shown.addAll(list);
            if (adapter == null) {
                adapter = new ListCardAdapter(activity, listView, shown);
                adapter.setOnCardItemClickListener(new ListCardAdapter.OnCardItemClickListener() {
                    @Override
                    public void onItemClick(int position, DeviceClickType type) {
                        clicks.add(shown.get(position).getDeviceId() + " " + type);
                    }
                });
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void showEmptyPage() {
            emptyPage = true;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(Throwable e) {
            throw new AssertionError(e);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInCameras.reload();
        PlatformStore.reset();
        PlatformStore store = PlatformStore.get();
        store.addAccount("alice@example.com", "secret1");
        store.addAccount("bob@example.com", "secret2");
        store.addAccount("carol@example.com", "secret3");
        store.addDevice("alice@example.com", GARAGE);
        store.addDevice("bob@example.com", LIVING_ROOM);
        store.addDevice("alice@example.com", FRONT_DOOR);
        store.login("bob@example.com", "secret2");
        store.share(LIVING_ROOM, "alice@example.com", null);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new ListView(activity);
        activity.setContentView(listView);
    }

    @After
    public void tearDown() {
        DeviceVersionHelper.getInstance().setDeviceVersion(FRONT_DOOR, null);
    }

    private void load() {
        new DeviceListPresenter(view, new DeviceListModel()).loadDevicesRemote();
        shadowOf(Looper.getMainLooper()).idle();
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 10000);
    }

    private View card(int position) {
        return listView.getChildAt(position);
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private boolean visible(View card, int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsOwnThenSharedDevicesWithOfflineCardEmptyPageAndRefresh() throws Exception {
        PlatformStore.get().login("alice@example.com", "secret1");
        load();

        assertEquals(3, listView.getChildCount());
        assertEquals("Front Door", text(card(0), R.id.tv_device_name));
        assertEquals("Online", text(card(0), R.id.tv_device_status));
        assertEquals("Garage", text(card(1), R.id.tv_device_name));
        assertEquals("Offline", text(card(1), R.id.tv_device_status));
        assertTrue(visible(card(1), R.id.ll_device_offline));
        assertEquals("Living Room", text(card(2), R.id.tv_device_name));
        // a device shared with me can't be shared on
        assertTrue(visible(card(0), R.id.iv_device_share));
        assertTrue(!visible(card(2), R.id.iv_device_share));

        // pull to refresh: the garage camera came online and bob took his share back
        StandInCameras.get(GARAGE).setOnline(true);
        PlatformStore.get().login("bob@example.com", "secret2");
        PlatformStore.get().cancelShare(LIVING_ROOM, "alice@example.com");
        PlatformStore.get().login("alice@example.com", "secret1");
        load();
        assertEquals(2, listView.getChildCount());
        assertEquals("Online", text(card(1), R.id.tv_device_status));
        assertTrue(!visible(card(1), R.id.ll_device_offline));

        PlatformStore.get().login("carol@example.com", "secret3");
        load();
        assertTrue(emptyPage);
    }

    @Test
    public void cardActionsReportWhatWasTapped() throws Exception {
        PlatformStore.get().login("alice@example.com", "secret1");
        DeviceVersionHelper.getInstance().setDeviceVersion(FRONT_DOOR, new DevFirmwaveInfo(FRONT_DOOR,
                new FirmwaveInfo("5.56.1", ""), new FirmwaveInfo("5.56.2", ""), true));
        load();
        Map<String, Boolean> alarmsRead = new HashMap<>();
        alarmsRead.put(FRONT_DOOR, false);
        adapter.setDeviceAlarmMsg(alarmsRead);
        adapter.updateAlarmView(0);

        View online = card(0);
        assertTrue(visible(online, R.id.iv_device_alarm_dot));
        online.performClick();
        online.findViewById(R.id.iv_device_preview).performClick();
        online.findViewById(R.id.iv_device_setting).performClick();
        online.findViewById(R.id.iv_device_share).performClick();
        online.findViewById(R.id.iv_device_alarm).performClick();
        online.findViewById(R.id.tv_device_upgrade).performClick();
        View offline = card(1);
        assertTrue(!visible(offline, R.id.iv_device_alarm_dot));
        offline.findViewById(R.id.btn_device_refresh).performClick();
        offline.findViewById(R.id.btn_device_help).performClick();

        List<String> expected = new ArrayList<>();
        expected.add(FRONT_DOOR + " ALL");
        expected.add(FRONT_DOOR + " VIDEO");
        expected.add(FRONT_DOOR + " SETTING");
        expected.add(FRONT_DOOR + " SHARE");
        expected.add(FRONT_DOOR + " ALARM");
        expected.add(FRONT_DOOR + " UPGRADING");
        expected.add(GARAGE + " REFRESH");
        expected.add(GARAGE + " HELP");
        assertEquals(expected, clicks);
    }
}
