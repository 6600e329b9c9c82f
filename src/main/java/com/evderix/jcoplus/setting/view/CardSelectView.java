/*
 * A clickable card with a title line and a content line, inflated from a layout into this
 * RelativeLayout. Each of the three constructors stores the context and calls initView, which
 * finds the two text views and sends clicks on the whole card to an optional OnSelectedListener.
 * Callers fill the texts through the setters and call setItemCheck to switch between the checked
 * look (both texts white, view selected) and the unchecked look. A click only notifies the
 * listener and does not change the checked state, so the owner decides which card is checked.
 */
package com.evderix.jcoplus.setting.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qkview.app.R;

public class CardSelectView extends RelativeLayout {

    private TextView tvTitle;
    private TextView tvContent;
    private OnSelectedListener listener;
    private Context context;
    private boolean isSelected;

    public CardSelectView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CardSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CardSelectView(Context context, AttributeSet attrs, int t) {
        super(context, attrs, t);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as the root adds the layout's views as children, so the
        // findViewById calls below must run after it.
        LayoutInflater.from(context).inflate(R.layout.item_card_select, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // The listener sits on the card itself, so a tap anywhere on it is reported; with no
        // listener set, taps are ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onViewClick(v);
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }


    public void setTitleText(int id) {
        tvTitle.setText(id);
    }

    /**
     * Takes a string resource id; the String overload below sets literal text.
     */
    public void setContentText(int text) {
        tvContent.setText(text);
    }
    public void setContentText(String text) {
        tvContent.setText(text);
    }

    public void setItemCheck(boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // setSelected updates the View's own selected state so it stays in step with the text
            // colours.
            setSelected(true);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color));
            tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.time_gray));
            setSelected(false);
        }
    }

    public interface OnSelectedListener {
        /**
         * Receives the card view that was tapped.
         */
        void onViewClick(View view);
    }
}
