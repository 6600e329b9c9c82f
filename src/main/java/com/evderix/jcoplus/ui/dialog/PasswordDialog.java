/*
 * Asks for a password in a non-cancelable dialog and passes the typed text to
 * OnDialogCallback.onOk, or reports onCancel. create and createSSID set checkType, which the text
 * watcher reads on every edit to decide whether OK is enabled. They also adjust the title, tip and
 * hint for the check-password or Wi-Fi case. dismiss hides the soft keyboard through the owning
 * Activity before closing.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.jcoplus.localconnect.constant.LocalCheckType;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class PasswordDialog extends Dialog implements View.OnClickListener{

    /**
     * Kept as an Activity so that dismiss can call runOnUiThread.
     */
    private Activity context;

    private TextView tvTitle;
    private TextView tvTip;
    private ClearEditText etPassword;
    private Button okBtn;
    private Button cancelBtn;
    private ImageView ivEye;
    private OnDialogCallback callback;

    /**
     * True means the text is shown in clear, so the first eye tap switches to masked input.
     */
    private boolean isPasswordShow;
    /**
     * Null until a factory method sets it. The watcher treats null like any type other than
     * AP_STATION_PASSWORD, so it needs 6 characters.
     */
    private LocalCheckType checkType;

    public PasswordDialog(Activity context) {
        super(context, R.style.common_dialog_style);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_password_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView, params);
        this.context = context;
        this.isPasswordShow = true;
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context) - 150;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        initView(contentView);

    }

    private void initView(View contentView) {
        etPassword = (ClearEditText) contentView.findViewById(R.id.et_local_password);
        okBtn = (Button) contentView.findViewById(R.id.btn_sure_ok);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_sure_cancel);

        tvTitle = (TextView) contentView.findViewById(R.id.tv_tip_title);
        tvTip = (TextView) contentView.findViewById(R.id.tv_tip);
        ivEye = (ImageView) contentView.findViewById(R.id.iv_eye);
        okBtn.setOnClickListener(this);
        // OK starts disabled and only the text watcher enables it, so an empty field cannot be
        // submitted.
        okBtn.setEnabled(false);
        cancelBtn.setOnClickListener(this);
        ivEye.setOnClickListener(this);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Wi-Fi passwords are accepted with exactly 5 or at least 8 characters
                if (checkType == LocalCheckType.AP_STATION_PASSWORD) {
                    // For 7 characters this condition holds, so OK stays off. For 5 it fails and
                    // OK turns on, and for 8 or more it also turns on.
                    if(s.length() < 8 && s.length() != 5){
                        okBtn.setEnabled(false);
                    }else{
                        okBtn.setEnabled(true);
                    }
                } else {
                    // Every other type needs at least 6 characters: 5 keeps OK disabled, and 6
                    // enables it.
                    if (s.length() >= 6) {
                        okBtn.setEnabled(true);
                    } else {
                        okBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye: {
                // Each tap flips between masked and visible input and swaps the eye drawable. The
                // cursor is then set after the last character.
                if(isPasswordShow){
                    isPasswordShow = false;
                    ivEye.setBackgroundResource(R.drawable.btn_eye_close);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                } else {
                    isPasswordShow = true;
                    ivEye.setBackgroundResource(R.drawable.btn_eye_open);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                }
                break;
            }
            case R.id.btn_sure_ok: {
                if (callback != null) {
                    // Passes the text exactly as typed, with no trimming. The dialog stays open
                    // until the callback dismisses it.
                    callback.onOk(this, etPassword.getText().toString());
                }
                break;
            }
            case R.id.btn_sure_cancel: {
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
            }
        }
    }



    public PasswordDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Values of 0 or below are skipped, and the layout's title stays.
     */
    public PasswordDialog setTitleInfo(int text) {
        if (tvTitle != null) {
            if (text > 0) {
                tvTitle.setText(text);
            }
        }

        return this;
    }

    public PasswordDialog setTipVisibility(int visibility) {
        if (tvTip != null) {
            tvTip.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Changes only the hint; the tip's visibility is set separately.
     */
    public PasswordDialog setCheckPwdTip() {
        if (etPassword != null) {
            etPassword.setHint(R.string.login_input_password);
        }

        return this;
    }

    /**
     * CHECK_PASSWORD gets its own title, a hidden tip and the login hint. Other types keep the
     * layout defaults, and all types except AP_STATION_PASSWORD use the 6-character rule.
     */
    public static PasswordDialog create(Activity context, LocalCheckType type) {
        PasswordDialog dialog = new PasswordDialog(context);
        dialog.setCancelable(false);
        dialog.checkType = type;
        if (type == LocalCheckType.CHECK_PASSWORD) {
            dialog.setTitleInfo(R.string.check_password);
            dialog.setTipVisibility(View.GONE);
            dialog.setCheckPwdTip();
        }

        return dialog;
    }

    /**
     * The Wi-Fi variant uses the ssid as the title and applies the rule of exactly 5 or at least 8
     * characters. Unlike the setters, it writes to the views without null checks.
     */
    public static PasswordDialog createSSID(Activity context, String ssid) {
        PasswordDialog dialog = new PasswordDialog(context);
        dialog.setCancelable(false);
        dialog.checkType = LocalCheckType.AP_STATION_PASSWORD;
        dialog.tvTitle.setText(ssid);
        dialog.tvTip.setVisibility(View.VISIBLE);
        dialog.tvTip.setText(R.string.wifi_password);
        dialog.etPassword.setHint(R.string.input_wifi_password);
        return dialog;
    }

    @Override
    public void dismiss() {
        // When dismiss is called on the UI thread, runOnUiThread runs the block at once, so the
        // keyboard is hidden before super.dismiss. From another thread the block is queued
        // instead.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideSoftInput(etPassword);
            }
        });


        super.dismiss();
    }

    private void hideSoftInput(EditText etInput) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public interface OnDialogCallback {

        public void onOk(PasswordDialog dialog, String password);

        public void onCancel(PasswordDialog dialog);
    }
}
