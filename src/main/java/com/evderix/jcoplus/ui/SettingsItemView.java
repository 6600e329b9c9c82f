/*
 * A settings row made of a left label, a right value label, an arrow, an update marker, a content
 * line and top and bottom dividers, all from one inflated layout. The constructors chain to one
 * that inflates the layout into this view and caches each child. After that, the public setters
 * only change text, visibility, backgrounds or margins on those cached children. Nothing here
 * handles clicks.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

public class SettingsItemView extends LinearLayout {
    private Context context;
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView tvUpdate;
    private View line;
    private View topLine;
    private LinearLayout rlSettingItemBg;
    private TextView tvArrow;
    private TextView tvContent;
    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsItemView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // The children are attached to this view itself, so the lookups below find them; every
        // setter relies on these fields being set here.
        LayoutInflater.from(context).inflate(R.layout.item_settings_view, this);
        rlSettingItemBg = (LinearLayout) findViewById(R.id.rel_settings_item_view_bg);
        leftTextView = (TextView) findViewById(R.id.left_txt_view);
        rightTextView = (TextView) findViewById(R.id.right_txt_view);
        tvUpdate = (TextView) findViewById(R.id.btn_update);
        tvArrow = (TextView) findViewById(R.id.right_arrow_view);
        line = findViewById(R.id.setting_view_line);
        topLine = findViewById(R.id.setting_top_line);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * Converts dp to pixels with the screen density and truncates, so 16 at density 3 gives 48 on
     * each side. The cast requires the divider's parent to be a LinearLayout.
     */
    public void setLineMargin(int margin){
        LayoutParams lineParams = (LayoutParams) line.getLayoutParams();
        lineParams.leftMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
        lineParams.rightMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
        line.setLayoutParams(lineParams);
    }

    /**
     * Same conversion as setLineMargin, but the right margin keeps its current value.
     */
    public void setLineLeftMargin(int margin){
        LayoutParams lineParams = (LayoutParams) line.getLayoutParams();
        lineParams.leftMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
        line.setLayoutParams(lineParams);
    }

    /**
     * The cast requires the right label's parent to be a RelativeLayout.
     */
    public void setRightTextViwRightMargin(int margin){
        RelativeLayout.LayoutParams lapr = (RelativeLayout.LayoutParams)rightTextView.getLayoutParams();
        lapr.rightMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
        rightTextView.setLayoutParams(lapr);

    }

    public void showTopLine(){
        topLine.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the divider also stops taking up space.
     */
    public void hideBottomLine(){
        line.setVisibility(View.GONE);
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

    /**
     * Acts on the arrow view, not on the right text label; takes a View visibility constant such
     * as View.GONE.
     */
    public void setRightVisisble(int visisble){
        tvArrow.setVisibility(visisble);
    }

    public void setUpdateVisible(int visible){
        tvUpdate.setVisibility(visible);
    }

    public void setSettingsItemBg(int resId){
        rlSettingItemBg.setBackgroundResource(resId);
    }

    /**
     * Sets the text and always reveals the content line.
     */
    public void showContent(int resId){
        tvContent.setText(resId);
        tvContent.setVisibility(View.VISIBLE);
    }

    public void showContent(String msg){
        // Null or empty text keeps whatever the content line already showed, but the line is made
        // visible either way.
        if(!TextUtils.isEmpty(msg))
            tvContent.setText(msg);
        tvContent.setVisibility(View.VISIBLE);
    }
}
