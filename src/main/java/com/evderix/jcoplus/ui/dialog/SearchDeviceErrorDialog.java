/*
 * Shows a centered, non-cancelable dialog with two underlined text actions, and reports the tapped
 * one to a callback as a type number. The constructor sizes the window and stores the context.
 * initView then builds the underlined texts and registers this object as the click listener for
 * both. onClick maps the solution text to type 1 and the back text to type 0. Nothing is dismissed
 * here, so the callback decides whether to close the dialog.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class SearchDeviceErrorDialog extends Dialog implements View.OnClickListener {

    private TextView backTV, solutionTV;
    private OnDialogCallback callback;
    /**
     * Assigned in the constructor before initView runs, because initView reads string and color
     * resources through it.
     */
    private Context mContext;

    public SearchDeviceErrorDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View mView = getLayoutInflater().inflate(R.layout.dialog_search_device_error_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView, params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Screen width less 150; a 1080-wide screen gives 930.
        wlp.width = ScreenUtil.getScreenWidth(context) - 150;
        wlp.gravity = Gravity.CENTER;
        mContext=context;
        getWindow().setAttributes(wlp);
        initView(mView);
    }

    private void initView(View mView) {
        backTV = mView.findViewById(R.id.tv_local_back);
        solutionTV = mView.findViewById(R.id.tv_local_solution);
        String backStr = mContext.getResources().getString(R.string.reset_device_and_retry);
        SpannableStringBuilder backSBS = new SpannableStringBuilder();
        backSBS.append(backStr);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline covers the whole string, from index 0 to its length.
        backSBS.setSpan(underlineSpan, 0, backStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        backTV.setText(backSBS);
        // The movement method with a transparent highlight avoids a colored flash when the text is
        // pressed. No ClickableSpan is attached, so the tap itself reaches onClick through the
        // OnClickListener set below.
        backTV.setMovementMethod(LinkMovementMethod.getInstance());
        backTV.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        String solutionStr=mContext.getResources().getString(R.string.chek_out_solution);
        SpannableStringBuilder solutionSBS = new SpannableStringBuilder();
        solutionSBS.append(solutionStr);
        UnderlineSpan solutionSpan = new UnderlineSpan();
        solutionSBS.setSpan(solutionSpan, 0, solutionStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        solutionTV.setText(solutionSBS);
        solutionTV.setMovementMethod(LinkMovementMethod.getInstance());
        solutionTV.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

        backTV.setOnClickListener(this);
        solutionTV.setOnClickListener(this);
    }

    public SearchDeviceErrorDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public static SearchDeviceErrorDialog create(Context context) {
        SearchDeviceErrorDialog dialog = new SearchDeviceErrorDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Type 1 means the solution text and type 0 the back text; other ids are ignored.
        switch (view.getId()) {
            case R.id.tv_local_solution:
                if (callback != null) {
                    callback.onClick(this, 1);
                }
                break;
            case R.id.tv_local_back:
                if (callback != null) {
                    callback.onClick(this, 0);
                }
                break;
            default:
                break;
        }
    }

    public interface OnDialogCallback {
        void onClick(SearchDeviceErrorDialog dialog,int type );
    }
}
