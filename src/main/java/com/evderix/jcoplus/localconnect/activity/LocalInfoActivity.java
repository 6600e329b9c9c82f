/*
 * Shows the info screen for a locally connected device: device number, supported service version
 * and device id. onCreate binds the views, fills the row labels and the device id from the intent,
 * then asks the local session for version data with "version -act list". The command callback
 * parses a successful reply into the shared map field and posts message 0 to a main-looper
 * handler. The handler reads that map to fill the rows, or shows a connection error when no reply
 * was parsed.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.InfoItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Map;

public class LocalInfoActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.view_device_no)
    InfoItemView infoItemDeviceNo;
    @BindView(R.id.view_service_version)
    InfoItemView infoItemServiceVersion;
    @BindView(R.id.view_device_id)
    InfoItemView infoItemDeviceId;

    /**
     * Written in the command callback and read in the handler; stays null when the reply is
     * missing or lacks "[Success]", which the handler shows as a connection error.
     */
    private Map<String, String> map;

    /**
     * Bound to the main looper so the view updates in handleMessage run on the UI thread,
     * whichever thread the command callback posts from.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    if (map != null) {
                        //设备编号
                        {
                            infoItemDeviceNo.setRightText(map.get("devid"));
                        }
                        //支持的服务版本
                        {
                            String str = map.get("serverver");
                            // Keeps only the first two dash-separated parts, e.g. "V2-1-3" splits
                            // into three parts and is shown as "V2-1"; a value without a dash, or
                            // null, is shown unchanged.
                            if (!TextUtils.isEmpty(str) && str.contains("-")) {
                                String[] ss = str.split("-");
                                if (ss != null && ss.length >= 2) {
                                    infoItemServiceVersion.setRightText(ss[0] + "-" + ss[1]);
                                } else {
                                    infoItemServiceVersion.setRightText(str);
                                }
                            } else {
                                infoItemServiceVersion.setRightText(str);
                            }
                        }
                    } else {
                        ToastUtil.show(R.string.local_device_conn_error);
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_info);
        ButterKnife.bind(this);
        initViews();
        queryVersion();
    }


    private void initViews() {
        tlTitle.setTitle(R.string.my_wifi_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(LocalInfoActivity.this);
            }
        });

        infoItemDeviceNo.setLeftText(R.string.IDC_DEVNUM);
        infoItemServiceVersion.setLeftText(R.string.IDC_SERVERSION);
        infoItemDeviceId.setLeftText(R.string.IDC_DEVICE_ID);

        // The row is left blank when the "device_id" extra is absent or empty.
        String deviceId = getIntent().getStringExtra("device_id");
        if(!TextUtils.isEmpty(deviceId)){
            infoItemDeviceId.setRightText(deviceId);
        }
    }

    /**
     * 查询设备版本信息
     */
    private void queryVersion() {
        // When not connected, no loading indicator is shown and only a toast appears.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd("version -act list", new IJcpCallback() {
                @Override
                public void onResult(int reqId, int result, String jsonString) {
                    LogUtils.e(jsonString == null ? "null" : jsonString);
                    // The marker may appear anywhere, but the substring always drops the first
                    // "[Success]".length() characters, so parsing assumes the reply starts with
                    // it.
                    if ((jsonString != null) && (jsonString.indexOf("[Success]") >= 0)) {
                        map = StringUtil.strToMap(jsonString.substring("[Success]".length()), ";");
                    }
                    // Sent on every reply, success or not, so the loading indicator is always
                    // cancelled.
                    myHandler.sendEmptyMessage(0);
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }
}
