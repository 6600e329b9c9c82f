/*
 * Builds a centred dialog that shows one user's account name, alias, saved portrait and a QR code.
 * The constructor inflates the layout, sizes the window and binds the views, so setInfo can only
 * run after it. setInfo fills those views from a User, and create combines both steps. The
 * portrait is read from the per-account file that GetUserInfoUtil writes after downloading the
 * photo.
 */
package com.evderix.jcoplus.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.jcoplus.cache.User;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

import java.io.File;

public class UserQrCodeDialog extends Dialog {


    private TextView tvNick;
    private TextView tvAccount;
    private ImageView ivQrCode;
    private CircleImageView myHead;

    public UserQrCodeDialog(Context context) {
        super(context, R.style.common_dialog_style);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_user_qrcode_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, params);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置宽度
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window width is in pixels: a 1080-wide screen gives a 980-wide dialog, leaving a
        // 50-pixel margin on each side once centred.
        lp.width = ScreenUtil.getScreenWidth(context)-100;
        //弹窗居中
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);

        initView(contentView);
    }

    private void initView(View view) {
        tvNick = view.findViewById(R.id.dialog_tv_user_nick);
        tvAccount = view.findViewById(R.id.dialog_tv_user_account);
        ivQrCode = view.findViewById(R.id.dialog_iv_user_qrcode);
        myHead = view.findViewById(R.id.dialog_iv_user_head);
    }

    /**
     * 设置dialog信息
     */
    public UserQrCodeDialog setInfo(User user) {
        // With a null user or an empty account name nothing is set, and the dialog keeps the
        // layout's default contents.
        if (user != null && !TextUtils.isEmpty(user.getAccountName())){
            tvAccount.setText(user.getAccountName());
            tvNick.setText(user.getAlias());
            File file = new File(FileUtil.getAccountNamePortrait(user.getAccountName()));
            // A missing portrait file falls back to the default header drawable, set as the view
            // background.
            if (file.exists()){
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                myHead.setImageBitmap(bmp);
            }else {
                myHead.setBackgroundResource(R.drawable.default_header);
            }
            // For account "alice" this gives {"qr_type":"1","qr_content":"alice"}, which is then
            // drawn as a 200 by 200 code.
            String content = "{\"qr_type\":\"1\",\"qr_content\":\""+user.getAccountName()+"\"}";
            ivQrCode.setImageBitmap(BitmapUtil.createBarcodeBitmap(content,200,200));
        }
        // Returning this lets a caller chain show() after filling the dialog.
        return this;
    }


    public static UserQrCodeDialog create(Context context, User user) {
        UserQrCodeDialog dialog = new UserQrCodeDialog(context);
        dialog.setInfo(user);
        return dialog;
    }
}
