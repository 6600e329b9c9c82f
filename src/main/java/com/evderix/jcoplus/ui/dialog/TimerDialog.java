/*
 * Shows a centered, non-cancelable dialog with a fixed tip and a number that the caller updates.
 * create passes the tip to the constructor, which writes it once. setTime then rewrites only the
 * number; the dialog neither changes the number nor closes itself.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class TimerDialog extends Dialog {

    private TextView tvTip, tvTime;

    public TimerDialog(Context context, String tip) {
        super(context, R.style.common_dialog_style);
        View mView = getLayoutInflater().inflate(R.layout.dialog_timer_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView, params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Screen width less 100; a 1080-wide screen gives 980.
        wlp.width = ScreenUtil.getScreenWidth(context) - 100;
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
        initView(mView, tip);
    }

    private void initView(View mView, String tip) {
        tvTip = mView.findViewById(R.id.tv_tip);
        tvTime = mView.findViewById(R.id.tv_time);
        tvTip.setText(tip);
    }

    /**
     * String concatenation turns the int into its decimal text, so 5 shows as 5 and -1 as -1;
     * setText(int) alone would treat the value as a resource id.
     */
    public void setTime(int time) {
        tvTime.setText("" + time);
    }

    public static TimerDialog create(Context context, String tip) {
        TimerDialog dialog = new TimerDialog(context, tip);
        dialog.setCancelable(false);
        return dialog;
    }
}
