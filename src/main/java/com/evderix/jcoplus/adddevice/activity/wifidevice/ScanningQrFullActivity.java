/*
 * Shows the QR code from ScanningQrActivity enlarged to a square as wide as the screen, and closes
 * when the background is tapped. It does not build the image. It reads the static
 * ScanningQrActivity.bitmap, so it depends on that screen having set the bitmap and not yet
 * cleared it.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

/**
 * <p>二维码全屏</p>
 */
public class ScanningQrFullActivity extends BaseActivity {

    @BindView(R.id.iv_code)
    ImageView codeView;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_qrcode_full);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        ViewGroup.LayoutParams layoutParams = codeView.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        // The width is used for both sides to keep the code square. On a screen 1080 pixels wide,
        // the image becomes 1080 by 1080.
        layoutParams.height = ScreenUtil.getScreenWidth(mContext);
        codeView.setLayoutParams(layoutParams);
        codeView.setImageBitmap(ScanningQrActivity.bitmap);

        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(ScanningQrFullActivity. this);
            }
        });
    }
}
