/*
 * Keeps loading dialogs in a static map keyed by int, so separate callers can reach the same
 * dialog through getDialog. create looks up the key and returns the stored dialog when its context
 * matches the caller's, either directly or through a ContextThemeWrapper base. Otherwise it builds
 * a new dialog and stores it, and dismiss takes it out again.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qkview.app.R;

import java.util.Map;

/**
 * Loading dialog with a message. Instances are cached per integer key until dismissed, so repeated
 * create calls for the same key and context return the same dialog.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageTv;

    /**
     * This static map keeps each dialog, and so its context, after creation. dismiss removes the
     * entry. create overwrites one when a different context asks for the same key.
     */
    private static Map<Integer, LoadingDialog> map = new ArrayMap<>();

    /**
     * A shared key for createDefault(Context) and getDialog(), so those two calls reach the same
     * entry.
     */
    private static final Integer DEFAULT_KEY = Integer.MIN_VALUE;

    public LoadingDialog(Context context) {
        this(context, R.string.loading);
    }

    public LoadingDialog(Context context, int textId) {
        this(context, context.getResources().getString(textId));
    }

    public LoadingDialog(Context context, String text) {
        super(context, R.style.common_dialog_style);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView, params);

        messageTv = (TextView)contentView.findViewById(R.id.loading_tv);
        messageTv.setText(text);

        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * A null or empty message is ignored, and the current text stays.
     */
    public LoadingDialog setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }

        return this;
    }

    public LoadingDialog setMessage(int message) {
        messageTv.setText(message);

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes by value rather than by key, so the entry goes whatever key it was stored under.
        // Collection.remove drops only one matching entry, and a dialog that is not in the map
        // leaves the map unchanged.
        map.values().remove(this);
    }


    public static LoadingDialog createDefault(Context context) {
        return createDefault(context, DEFAULT_KEY);
    }

    public static LoadingDialog createDefault(Context context, int key) {
        // Passes a null message, so a newly built dialog shows R.string.loading.
        return LoadingDialog.create(context, key, null);
    }


    public static LoadingDialog create(Context context, int key, int textId) {
        return create(context, key, context.getResources().getString(textId));
    }


    /**
     * Returns null for a null context. A stored dialog is returned as it is, and its message is
     * not updated even when msg differs.
     */
    public static LoadingDialog create(Context context, int key, String msg) {
        LoadingDialog dialog = null;
        if (context != null) {
            // Reuse the cached dialog if it was created for the same context
            if (map.containsKey(key)) {
                dialog = map.get(key);
                if (dialog != null) {
                    // Dialog's themed constructor wraps the given context in a
                    // ContextThemeWrapper, so this direct comparison usually fails. The
                    // base-context comparison below is the check that normally matches.
                    if (dialog.getContext().equals(context)) {
                        return dialog;
                    } else if (dialog.getContext() instanceof ContextThemeWrapper) {
                        ContextThemeWrapper wrap = (ContextThemeWrapper) dialog.getContext();
                        Context baseContext = wrap.getBaseContext();
                        if (context.equals(baseContext)) {
                            return dialog;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(msg)) {
                dialog = new LoadingDialog(context);
            } else {
                dialog = new LoadingDialog(context, msg);

            }
            // Replaces any earlier entry for the key. The older dialog drops out of the map
            // without being dismissed.
            map.put(key, dialog);
            dialog.setCancelable(true);
        }
        return dialog;
    }



    public static LoadingDialog getDialog(){
        return getDialog(DEFAULT_KEY);
    }

    /**
     * Returns null when nothing is stored under the key, for example after that dialog was
     * dismissed.
     */
    public static LoadingDialog getDialog(int key){
        return map == null ? null : map.get(key);
    }

}
