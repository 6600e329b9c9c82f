/*
 * Shows a bottom-anchored, full-width dialog for picking one of four alarm levels. Rows at indices
 * 0 to 3 stand for close, low, medium and high, and each has its own check view. One onClick
 * serves all rows and the OK button, telling them apart by view tags. A row tap moves the check
 * and reports through onRadioChosen, while OK reports the held selection through onEnsure. Indices
 * are turned into levels with AlarmLevel.getAlarmLevel, and selectWhich lets the caller preselect
 * a row before showing.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.danale.sdk.device.constant.AlarmLevel;
import com.qkview.app.R;

public class AlarmDialog extends Dialog implements View.OnClickListener {

    private Button                  okBtn;
    private TextView                titleTv;
    /**
     * -1 means nothing is selected yet; only select changes it, and only to a value from 0 to 3.
     */
    private int                     currPosition = -1;
    private View[]                  levelSelector;
    private View[]                  levelSelectorCheck;
    private OnDialogCallback        callback;
    public AlarmDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.layout_alarm_popup, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wmlp);

        initView(view);

    }

    private void initView(View view) {
        titleTv = (TextView) view.findViewById(R.id.setting_alarm_popup_title);
        okBtn = (Button) view.findViewById(R.id.setting_alarm_popup_ok);
        okBtn.setOnClickListener(this);
        // The -1 tag marks the OK button in onClick; the rows get tags 0 to 3 below, matching
        // their array indices.
        okBtn.setTag(-1);

        levelSelector = new View[4];
        levelSelector[0] = view.findViewById(R.id.setting_alarm_popup_level_close);
        levelSelector[1] = view.findViewById(R.id.setting_alarm_popup_level_low);
        levelSelector[2] = view.findViewById(R.id.setting_alarm_popup_level_medium);
        levelSelector[3] = view.findViewById(R.id.setting_alarm_popup_level_high);

        levelSelectorCheck = new View[4];
        levelSelectorCheck[0] = view.findViewById(R.id.setting_alarm_popup_level_close_cb);
        levelSelectorCheck[1] = view.findViewById(R.id.setting_alarm_popup_level_low_cb);
        levelSelectorCheck[2] = view.findViewById(R.id.setting_alarm_popup_level_medium_cb);
        levelSelectorCheck[3] = view.findViewById(R.id.setting_alarm_popup_level_high_cb);

        for (int i = 0; i < levelSelector.length; i++) {
            levelSelector[i].setOnClickListener(this);
            levelSelector[i].setTag(i);
        }
    }

    public AlarmDialog setAlarmTitle(String title) {
        if (titleTv != null && title != null) {
            titleTv.setText(title);
        }

        return this;
    }

    /**
     * Takes a string resource id, so there is no null check as in the String overload.
     */
    public AlarmDialog setAlarmTitle(int title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }

        return this;
    }

    public AlarmDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;

        return this;
    }

    public AlarmDialog selectWhich(int position) {
        // Out-of-range positions are ignored, and unlike a tap no callback fires, so preselecting
        // does not report a choice.
        if (position >= 0 && position < levelSelectorCheck.length) {
            select(position);
        }

        return this;
    }

    private void select(int position) {
        if (position >= 0 && position < levelSelectorCheck.length) {
            currPosition = position;
            for (int i = 0; i < levelSelectorCheck.length; i++) {
                // INVISIBLE rather than GONE keeps every row's check space, so rows do not shift
                // when the selection moves.
                levelSelectorCheck[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public static AlarmDialog create(Context context, String title) {
        AlarmDialog alarmDialog = new AlarmDialog(context);

        alarmDialog.setAlarmTitle(title);

        return alarmDialog;
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener has an Integer tag set in initView, and this unboxing
        // cast relies on that.
        int position = (int)v.getTag();

        if (position == -1) {
            // OK with nothing selected just dismisses; with a selection the dialog stays open, and
            // closing it is left to onEnsure.
            if (currPosition == -1) {
                dismiss();
                return;
            }
            if (callback != null) {
                callback.onEnsure(this, currPosition, AlarmLevel.getAlarmLevel(currPosition));
            }
        } else {
            // A tap on the high row, tag 3, checks that row, sets currPosition to 3 and reports
            // position 3 together with AlarmLevel.getAlarmLevel(3).
            select(position);
            if (callback != null) {
                callback.onRadioChosen(this, position, AlarmLevel.getAlarmLevel(position));
            }
        }
    }

    public interface OnDialogCallback {
        void onRadioChosen(AlarmDialog dialog, int position, AlarmLevel level);
        void onEnsure(AlarmDialog dialog, int position, AlarmLevel level);
    }
}
