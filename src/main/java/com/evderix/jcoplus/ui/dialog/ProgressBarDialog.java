/*
 * Hands out loading dialogs kept in a static registry keyed by an integer, so separate call sites
 * can fetch the same instance later. create reuses the registered dialog when it was built for the
 * caller's context, or for a wrapper whose base is that context; otherwise it builds a new
 * non-cancelable dialog and overwrites the entry. The getDialog overloads only look in the
 * registry and never create anything.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.qkview.app.R;

import java.util.Map;

public class ProgressBarDialog extends Dialog {
    /**
     * Integer.MIN_VALUE is the slot used by createDefault and getDialog(), so a caller-chosen key
     * with this value shares the default dialog.
     */
    private static final Integer DEFAULT_KEY = Integer.MIN_VALUE;

    /**
     * Static, so a dialog stays registered beyond the screen that created it until its key is
     * overwritten.
     */
    private static Map<Integer,ProgressBarDialog> map=new ArrayMap<>();

    public ProgressBarDialog(Context context) {
        this(context, R.string.loading);
    }
    /**
     * Resolves the string resource, then delegates; the one-argument constructor passes
     * R.string.loading through here.
     */
    public ProgressBarDialog(Context context, int id) {
        this(context, context.getResources().getString(id));
    }
    public ProgressBarDialog(Context context, String msg){
        super(context ,R.style.common_dialog_style_2);
        View mView= getLayoutInflater().inflate(R.layout.jco_loading, null);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView, params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static ProgressBarDialog createDefault(Context context){
        return createDefault(context, DEFAULT_KEY);
    }

    public static ProgressBarDialog createDefault(Context context,int key){
        return create(context,key);
    }

    public static ProgressBarDialog create(Context context,int key){
        if (context==null)
            return null;

        ProgressBarDialog progressBarDialog;

        // A key mapped to null still counts as present, so this branch builds and registers a
        // fresh dialog directly.
        if (map.containsKey(key)) {
            progressBarDialog = map.get(key);
            if (progressBarDialog == null) {
                progressBarDialog = new ProgressBarDialog(context);
                map.put(key, progressBarDialog);
                progressBarDialog.setCancelable(false);
                return progressBarDialog;
            }

            // An exact context match is tried first; a dialog built for activity A and requested
            // again with A is returned unchanged.
            if (progressBarDialog.getContext().equals(context)) {
                return progressBarDialog;
            }

            // A Dialog built with a theme style wraps the given context in a ContextThemeWrapper,
            // so the exact match often fails; comparing the wrapper's base context catches that
            // case.
            if (progressBarDialog.getContext() instanceof ContextThemeWrapper) {
                ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) progressBarDialog.getContext();
                if (context.equals(contextThemeWrapper.getBaseContext()))
                    return progressBarDialog;
            }
        }

        // Reached for a new key or a different context; put replaces any older dialog under the
        // same key without dismissing it.
        progressBarDialog = new ProgressBarDialog(context);
        map.put(key, progressBarDialog);
        progressBarDialog.setCancelable(false);

        return progressBarDialog;
    }

    public static ProgressBarDialog getDialog( int key){
        return map.get(key);
    }

    public static ProgressBarDialog getDialog(){
        return getDialog(DEFAULT_KEY);
    }

}
