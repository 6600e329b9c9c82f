/*
 * Shows a full-width sheet pinned to the bottom of the screen with three buttons, and reports
 * which one was tapped to a single callback. The constructor inflates the layout, makes the window
 * transparent and full-width, then registers this object as the click listener for all three
 * buttons. onClick routes by view id to the matching callback method. The callback is optional and
 * is set after construction through a chainable setter; taps made before it is set are ignored.
 * The dialog never dismisses itself, so closing it is up to the callback.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.qkview.app.R;

public class PortraitDialog extends Dialog implements View.OnClickListener{
    private Button btnPhoto,btnAlbum,btnCancel;
    private OnDialogCallback callback;

    public PortraitDialog(Context context){
        super(context, R.style.common_dialog_style);
        View mView= getLayoutInflater().inflate(R.layout.layout_head_popup, null);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView, params);
        // Clearing the window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Width MATCH_PARENT plus BOTTOM gravity pins the dialog across the full bottom edge; the
        // changed attributes take effect only once they are written back with setAttributes.
        WindowManager.LayoutParams wlp=getWindow().getAttributes();
        wlp.width= WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity=Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
        initView(mView);
    }

    private void initView(View mView) {
        btnPhoto = mView.findViewById(R.id.btn_take_photo);
        btnAlbum = mView.findViewById(R.id.btn_album);
        btnCancel = mView.findViewById(R.id.btn_cancel);
        btnPhoto.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Returns this so a caller can write create(ctx).setOnDialogCallback(cb).show(); a later call
     * replaces the earlier callback, and null silences all three buttons.
     */
    public PortraitDialog setOnDialogCallback(OnDialogCallback callback){
        this.callback=callback;
        return this;
    }

    public static PortraitDialog create(Context context){
        return new PortraitDialog(context);
    }

    @Override
    public void onClick(View view) {
        // Each case passes this dialog so the handler can dismiss it; ids other than the three
        // buttons fall to default and do nothing.
        switch (view.getId()){
            case R.id.btn_cancel:
                if (callback != null) {
                    callback.onCancel(this);
                }
                break;
            case R.id.btn_take_photo:
                if (callback != null){
                    callback.onTakePhoto(this);
                }
                break;
            case R.id.btn_album:
                if (callback != null){
                    callback.onAlbum(this);
                }
                break;
            default:
                break;
        }
    }
    public interface OnDialogCallback {
        void onCancel(PortraitDialog dialog);
        void onTakePhoto(PortraitDialog dialog);
        void onAlbum(PortraitDialog dialog);
    }

}
