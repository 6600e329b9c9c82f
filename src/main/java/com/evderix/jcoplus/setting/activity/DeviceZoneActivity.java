/*
 * Lets the user pick a time zone from a string-array resource and hands the choice back to the
 * calling screen. initData reads the "time_zone", "from" and "time_zone_index" extras, loads
 * time_area_local when from is 1 and time_area otherwise, and passes the list through an
 * Observable to onGetTimeZones on the main thread. That method marks the starting row and installs
 * a SingleCheckAdapter whose selections update timeZone and index. Back or the title's left button
 * returns both with RESULT_OK.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.adapter.SingleCheckAdapter;
import com.evderix.jcoplus.device.listener.OnSingleCheckSelectCallback;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceZoneActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_device_time_zone_lv)
    ListView timeZoneLv;
    private String timeZone;
    private List<String> zoneList;
    private int index;
    private int from;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone);
        ButterKnife.bind(this);
        // Views are set up before initData because the list it posts is shown in timeZoneLv.
        initViews();
        initData();
    }

    private void onGetTimeZones(List<String> timezones) {
        zoneList = timezones;
        int position;
        // -1, the extra's default, means no stored index; otherwise the stored row wins over a
        // text search.
        if (index >= 0) { //如果有选中的直接用选中的
            position = index;
        } else {
            position = findZonePosition(timezones, timeZone);
        }
        SingleCheckAdapter adapter = new SingleCheckAdapter(this, timezones, position, new OnSingleCheckSelectCallback() {
            @Override
            public void onSelect(View view, String timezone, int position) {
                // Keeps only the first 9 characters of the tapped entry, so each entry must be at
                // least that long; an entry such as "GMT+08:00 Beijing" would store "GMT+08:00".
                timeZone = zoneList.get(position).substring(0, 9);
                index = position;
            }
        });
        timeZoneLv.setAdapter(adapter);
        timeZoneLv.smoothScrollToPosition(position);
        timeZoneLv.postInvalidate();
    }

    /**
     * Returns the first row matching timeZone, or -1 for a null or empty list or no match. With
     * from 0 the entry must equal timeZone; otherwise containment is enough, so a stored
     * 9-character prefix finds its full entry again.
     */
    private int findZonePosition(List<String> timezones, String timeZone) {
        if (timezones == null || timezones.isEmpty()) return -1;
        for (int i = 0; i < timezones.size(); i++) {
            String timezone = timezones.get(i);
            if (from == 0) {
                if (TextUtils.equals(timezone, timeZone)) return i;
            } else {
                if (timezone.indexOf(timeZone) >= 0) return i;
            }
        }
        return -1;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        }
        timeZone = intent.getStringExtra("time_zone");
        from = getIntent().getIntExtra("from", 0);
        index = getIntent().getIntExtra("time_zone_index", -1);

        String[] arr;
        if (from == 1) {
            arr = getResources().getStringArray(R.array.time_area_local);
        } else {
            arr = getResources().getStringArray(R.array.time_area);
        }
        List<String> list = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                list.add(arr[i]);
            }
        }

        // just emits the already built list, so the io scheduler does no work; observeOn delivers
        // it on the main thread after onCreate has returned, and errors are ignored.
        Observable.just(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<String> zonelist) {
                        onGetTimeZones(zonelist);
                    }
                });
    }

    private void initViews() {
        tlTitle.setTitle(R.string.time_zone);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCallback();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishCallback();
    }

    private void finishCallback() {
        Intent intent = new Intent();
        // Sends back the current values even when nothing was tapped, so the caller gets its own
        // extras again, with index -1 if none was given.
        intent.putExtra("time_zone", timeZone);
        intent.putExtra("time_zone_index", index);
        // Here "from" carries this class's name, unlike the int read from the extra of that name.
        intent.putExtra("from", DeviceZoneActivity.class.getName());
        setResult(Activity.RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

}
