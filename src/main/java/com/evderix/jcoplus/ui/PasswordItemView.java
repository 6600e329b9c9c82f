/*
 * Builds a text field and an eye image side by side in code, the field taking the spare width. One
 * private method, setPasswordShown, keeps the mShown flag, the field's transformation and the eye
 * icon in step; the constructor calls it once and each tap on the eye calls it with the flag
 * inverted. Callers read the typed text through getPassword or reach the field itself through
 * getEtPwd.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qkview.app.R;

/**
 * Password field with an eye button that shows or hides what was typed. The text starts hidden.
 */
public class PasswordItemView extends LinearLayout {

    private EditText etPwd;
    private ImageView ivEye;
    /**
     * True while the text is shown in clear; it starts false through the constructor's call.
     */
    private boolean mShown;

    public PasswordItemView(Context context) {
        this(context, null);
    }

    public PasswordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        etPwd = new EditText(context);
        etPwd.setSingleLine(true);
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(etPwd, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivEye = new ImageView(context);
        addView(ivEye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ivEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordShown(!mShown);
            }
        });
        // Runs only after ivEye exists, since the method sets its image.
        setPasswordShown(false);
    }

    private void setPasswordShown(boolean shown) {
        mShown = shown;
        etPwd.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last character, so switching between shown and hidden keeps
        // the caret at the end of the text.
        etPwd.setSelection(etPwd.getText().length());
        ivEye.setImageResource(shown ? R.drawable.btn_eye_open : R.drawable.btn_eye_close);
    }

    public EditText getEtPwd() {
        return etPwd;
    }

    /** What was typed, never null. */
    public String getPassword() {
        return etPwd.getText().toString();
    }

    public void setHint(int resId) {
        etPwd.setHint(resId);
    }
}
