/*
 * Shows a QR code, built from the Wi-Fi name and password this screen was started with, for the
 * device to scan, and then moves on to searching for the device. initViews reads the device_id,
 * wifi_ssid and wifi_pwd extras, encodes ssid and password as a short JSON text in a 200 by 200
 * bitmap, and displays it. Tapping the image opens ScanningQrFullActivity, which reads the same
 * bitmap through the public static field. That field is shared state: it is set here and set back
 * to null when this screen leaves through the connect button or back.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.adddevice.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchingActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.QRAddNoDeviceIdSearchActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.BitmapUtil;
import com.qkview.app.R;

/**
 * <p>配网扫描</p>
 */
public class ScanningQrActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_init_device)
    Button btnInitDevice;
    @BindView(R.id.tv_no_voice_tip)
    TextView tvNoVoiceTip;
    @BindView(R.id.iv_wifi_qr)
    ImageView ivWifiQr;

    /**
     * This field is static so ScanningQrFullActivity can read the image without it being passed in
     * an intent. The connect and back paths in this class both reset it to null.
     */
    public static Bitmap bitmap;
    private String mDeviceId;
    private String ssid;
    private String pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_qr);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.scanning_qr_title);

        String msg = getResources().getString(R.string.scanning_qr_no_voice);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(msg);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline spans the whole text, from index 0 to msg.length().
        // SPAN_EXCLUSIVE_INCLUSIVE also stretches the underline over any text appended later at
        // the end.
        spannableString.setSpan(underlineSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNoVoiceTip.setText(spannableString);
        // LinkMovementMethod makes the TextView pass touches to clickable spans. The transparent
        // highlight color keeps a press from showing a colored background.
        tvNoVoiceTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoVoiceTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mDeviceId = getIntent().getStringExtra("device_id");
        ssid = getIntent().getStringExtra("wifi_ssid");
        pwd = getIntent().getStringExtra("wifi_pwd");

        // For example, ssid home and pwd 1234 give {"s":"home","p":"1234"}. Because this is string
        // concatenation, a missing extra appears as the text null.
        String content = "{\"s\":\"" + ssid + "\",\"p\":\"" + pwd + "\"}";
        bitmap = BitmapUtil.createBarcodeBitmap(content, 200, 200);
        ivWifiQr.setImageBitmap(bitmap);
        ivWifiQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScanningQrFullActivity.class);
                startActivity(intent);
            }
        });

    }



    @OnClick(R.id.btn_init_device)
    void clickConnect() {

        clickScanAdd();
    }


    private void clickScanAdd() {
        // The device id decides the route. With an id, it is stored on the application and the
        // search screen opens in QR mode. Without one, the ssid and password go to
        // QRAddNoDeviceIdSearchActivity instead.
        if (!TextUtils.isEmpty(mDeviceId)){
            JcoApplication.get().setRemoteDeviceId(mDeviceId);
            //有id
            Intent intent = new Intent(mContext, DeviceSearchingActivity.class);
            intent.putExtra("qr_way", true);
            mContext.startActivity(intent);

            // Both branches clear the shared bitmap before removing this screen and the
            // DeviceAddTypeActivity instances through ActivityStackUtil.
            bitmap = null;
            ActivityStackUtil.remove(this);
            ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
        }else{
            //没有deviceId
            Intent intent = new Intent(mContext, QRAddNoDeviceIdSearchActivity.class);
            intent.putExtra("wifi_ssid", ssid);
            intent.putExtra("wifi_pwd", pwd);
            startActivity(intent);

            bitmap = null;
            ActivityStackUtil.remove(this);
            ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
        }

    }


    /**
     * 没有声音的页面
     */
    public void clickNoVoiceTip(View view) {
        // Has the single View parameter that Android requires of a method named by a layout's
        // onClick attribute. It opens ComProblemActivity without any extras.
        Intent intent = new Intent(this, ComProblemActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so both the system back key and the title bar's back
        // button clear the static bitmap and remove this screen through ActivityStackUtil.
        bitmap = null;
        ActivityStackUtil.remove(this);
    }
}
