/*
 * First screen of adding a Wi-Fi device: it reads the device id and the QR-scan flag from the
 * launching intent, fills in the title bar and two text views, and passes both values on. The init
 * button opens NetworkConnectActivity, and clickVoiceTip opens DeviceResetActivity, each with
 * device_id and qr_way unchanged. Only the QR path shows a right title button, which opens
 * DeviceAddTypeActivity instead. initVariables must run before initViews, because initViews
 * branches on qrWay.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.adddevice.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * 设备初始化界面
 */
public class DeviceInitActivity extends BaseActivity {

  @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle; // 标题栏
  @BindView(R.id.tv_no_voice) TextView tvNoVoice; // 听不到提示音
  @BindView(R.id.tv_init_info) TextView tvTip; // 初始化信息
  private String mDeviceId; // 设备id
  private boolean qrWay;  // 是否是扫描二维码方式

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_init);
    ButterKnife.bind(this);
    initVariables();
    initViews();
  }

  /**
   * 初始化变量
   */
  private void initVariables() {
    mDeviceId = getIntent().getStringExtra("device_id");
    // A missing qr_way extra counts as false, so the screen takes the non-QR branch and hides the
    // right title button.
    qrWay = getIntent().getBooleanExtra("qr_way", false);

  }

  /**
   * 初始化布局界面
   */
  private void initViews() {
    tlTitle.setTitle(R.string.init_device);
    if (qrWay) {
      tlTitle.setRightVisibility(View.VISIBLE);
      tlTitle.setRightText(R.string.other_add);
      tlTitle.setRightButtonListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 设备添加方式
          Intent intent = new Intent(DeviceInitActivity.this, DeviceAddTypeActivity.class);
          intent.putExtra("device_id", mDeviceId);
          startActivity(intent);
          ActivityStackUtil.remove(DeviceInitActivity.this);
          ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
        }
      });
    } else {
      tlTitle.setRightVisibility(View.GONE);
    }

    // The arguments fill the format placeholders in order as open tag, close tag, open tag, close
    // tag, so two stretches of the resource text come out orange once Html.fromHtml parses the
    // markup.
    String tip =
        String.format(mContext.getString(R.string.tip_device_init), "<font color='#FF6600'> ", "</font>",
            "<font color='#FF6600'> ", "</font>");
    tvTip.setText(Html.fromHtml(tip));

    // 设置没有语音提示语
    String msg = getResources().getString(R.string.no_listen_tip);
    SpannableStringBuilder spannableString = new SpannableStringBuilder();
    spannableString.append(msg);
    UnderlineSpan underlineSpan = new UnderlineSpan();
    // Example: for an 8-character msg the underline spans 0 to 8; SPAN_EXCLUSIVE_INCLUSIVE would
    // also stretch it over text appended later at the end, but not over text inserted at position
    // 0.
    spannableString.setSpan(underlineSpan, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    tvNoVoice.setText(spannableString);
    tvNoVoice.setMovementMethod(LinkMovementMethod.getInstance());
    tvNoVoice.setHighlightColor(getResources().getColor(android.R.color.transparent));
  }

  @OnClick(R.id.btn_init_device) void clickInitDevice() {
    // 下一步
    Intent intent = new Intent(this, NetworkConnectActivity.class);
    intent.putExtra("device_id", mDeviceId);
    intent.putExtra("qr_way", qrWay);
    startActivity(intent);
  }

  public void clickVoiceTip(View view) {
    // 恢复出厂设置提示
    Intent intent = new Intent(this, DeviceResetActivity.class);
    intent.putExtra("device_id", mDeviceId);
    intent.putExtra("qr_way", qrWay);
    startActivity(intent);
  }
}
