/*
 * A title bar made of a left image button, a title button and a right text action, inflated from
 * one layout. By default the left button finishes the hosting activity. Callers can replace that
 * handler, change the right action's text, background, colour, visibility and enabled state, and
 * set the title text or colour.
 */
package com.evderix.jcoplus.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qkview.app.R;

public class TitleBarRelativeLayout extends RelativeLayout {

    private ImageButton tvLeft;
    private TextView tvRight;
    private Button tvTitle;

    public TitleBarRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public TitleBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBarRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context ctx) {
        // attachToRoot is true, so the layout's views become children of this bar and can be found
        // just below.
        LayoutInflater.from(ctx).inflate(R.layout.layout_title_bar, this, true);
        tvLeft = (ImageButton) findViewById(R.id.ib_left);
        tvRight=(TextView)findViewById(R.id.tv_right);
        tvTitle=(Button)findViewById(R.id.tv_title);

        // This default back action casts the context to Activity, so the bar must be created with
        // an Activity context or a click throws ClassCastException.
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public Button getTvTitle(){
    	return tvTitle;
    }
    
    public void setLeftVisibility(int visibility) {
        tvLeft.setVisibility(visibility);
    }

    /**
     * set the left button clicklistener
     *
     * @param listener the click listener
     */
    public void setLeftButtonListener(OnClickListener listener) {
        // Replaces the default finish handler, because a view keeps only one click listener.
        tvLeft.setOnClickListener(listener);
    }

    public void setRightBackground(int resource){
        tvRight.setBackgroundResource(resource);
    }

    public void setRightButtonListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    public void setRightEnable(boolean enable) {
        tvRight.setEnabled(enable);
    }

    public void setRightText(String st) {
        // Null becomes empty text. The background is cleared with 0, so the right action shows as
        // text instead of any image set through setRightBackground.
        tvRight.setText(null != st ? st : "");
        tvRight.setBackgroundResource(0);
    }

    public void setRightText(int resID) {
        tvRight.setText(resID);
        // Clears the background, as the String overload does.
        tvRight.setBackgroundResource(0);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightVisibility(int visibility) {
        tvRight.setVisibility(visibility);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setTitleText(String titleText) {
        // Null is shown as empty text.
        tvTitle.setText(null != titleText ? titleText : "");
    }

    public void setTitle(int resId){
        tvTitle.setText(resId);
    }

}
