/*
 * A settings row with a left label, a 0 to 100 slider and a right label that echoes the slider
 * value as digits. The row's layout is inflated into this view at construction. The slider
 * listener installed there updates the right label on every progress change, but reports to the
 * registered callback only when a touch drag ends.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class SettingsItemSliderView extends LinearLayout {

    private Context context;
    private TextView leftTextView;
    private TextView rightTextView;
    private SeekBar  seekBar;
    private View line;
    private View topLine;
    /**
     * Receives the value when a drag ends; while it is null, releases are ignored.
     */
    private onSeekbarChangeListener listener;
    private LinearLayout rlSettingItemBg;

    public SettingsItemSliderView(Context context) {
        this(context, null);
    }

    public SettingsItemSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsItemSliderView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_settings_slider_view, this);
        rlSettingItemBg = (LinearLayout) findViewById(R.id.rel_settings_item_view_bg);
        leftTextView = (TextView) findViewById(R.id.left_txt_view);
        rightTextView = (TextView) findViewById(R.id.right_arrow_view);
        seekBar = (SeekBar) this.findViewById(R.id.seekbar_view);
        line = findViewById(R.id.setting_view_line);
        topLine = findViewById(R.id.setting_top_line);
        // The range is 0 to 100, so the reported value reads as a percentage.
        seekBar.setMax(100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reporting only here gives one callback per drag rather than one per step; values
                // set through setSeekBar never reach the listener.
                if(listener != null)
                    listener.seekBarChange(seekBar.getProgress());
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Runs for user drags and for setProgress calls alike, so progress 42 shows as the
                // text "42" either way.
                rightTextView.setText(progress+"");
            }
        });
    }

    /**
     * margin is in dp and is scaled by screen density, then truncated: 15 at density 2.75 gives
     * 41.25, stored as 41 pixels on both sides. The cast requires the divider's parent to be a
     * LinearLayout.
     */
    public void setLineMargin(int margin){
        LayoutParams lineParams = (LayoutParams) line.getLayoutParams();
        lineParams.leftMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
        lineParams.rightMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
        line.setLayoutParams(lineParams);
    }

    /**
     * Scales the dp margin the same way; the cast requires the right label's parent to be a
     * RelativeLayout.
     */
    public void setRightTextViwRightMargin(int margin){
        RelativeLayout.LayoutParams lapr = (RelativeLayout.LayoutParams)rightTextView.getLayoutParams();
        lapr.rightMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
        rightTextView.setLayoutParams(lapr);
    }

    public void showTopLine(){
        topLine.setVisibility(View.VISIBLE);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setRightText(int resId) {
        rightTextView.setText(resId);
    }

    public void setLeftText(int resId) {
        leftTextView.setText(resId);
    }

    public void setRightText(String text) {
       rightTextView.setText(text);
    }

    public void setRightTextBackground(int resId){
        rightTextView.setBackgroundResource(resId);
    }

    public void setSettingsItemBg(int resId){
        rlSettingItemBg.setBackgroundResource(resId);
    }

    public void setSeekBar(int progress){
        seekBar.setProgress(progress);
        // Setting the label here also covers a progress equal to the current one, for which no
        // change callback fires.
        rightTextView.setText(progress+"");
    }

    public void setListener(onSeekbarChangeListener listener) {
        this.listener = listener;
    }

    public int getSeekbar(){
        return seekBar.getProgress();
    }

    /**
     * percent is the slider progress at the end of a drag, from 0 to 100.
     */
    public interface onSeekbarChangeListener{
        abstract void seekBarChange(int percent);
    }
}
