/*
 * Shows a date-and-time label over a scrolling time line, and passes most calls straight to the
 * inflated CustomerScrollView. The scroll view reports each time it reaches through
 * onScrollToTime. That method posts the time to a handler, so the label is set on the handler's
 * looper thread. Play and stop events go the other way: they are forwarded to the scroll view,
 * which initView registers as the video-state listener. Call setDate before scrolling, because the
 * label joins mDate with each reported time.
 */
package com.evderix.jcoplus.ui.timeline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.jcoplus.device.bean.CloudRecordInfo;
import com.evderix.jcoplus.device.listener.OnControlListener;
import com.evderix.jcoplus.device.listener.OnScrollToTimeListener;
import com.evderix.jcoplus.device.listener.OnVideoStateOkListener;
import com.qkview.app.R;

import java.util.ArrayList;

public class TimeLineView extends RelativeLayout implements OnScrollToTimeListener {
    private Context mContext;
    private TextView mTimeTv;
    private CustomerScrollView mScrollView;
    private String mDate;
    /**
     * The handler is bound to the looper of the thread that builds the view. Message code 0
     * carries the time string in obj. If setDate has not run yet, mDate is null and the label
     * starts with "null".
     */
    private Handler scrollHandler = new Handler(Looper.myLooper()){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    mTimeTv.setText(mDate + " " + msg.obj);
                    break;
            }
        }
    };
    private OnVideoStateOkListener onVideoStateOkListener;

    public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mContext must be set before initView, which uses it to get the inflater.
        this.mContext = context;
        initView();
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TimeLineView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomerScrollView getScrollView(){
        return mScrollView;
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.transparent));
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added below, so its root becomes the
        // single child of this view.
        View view = inflater.inflate(R.layout.item_time_line_view, null);
        // The label's id comes from the com.danale.sdk R class, not from the app's own R.
        mTimeTv = (TextView) view.findViewById(com.danale.sdk.R.id.time);
        mScrollView = (CustomerScrollView) view.findViewById(R.id.scrollview);
        addView(view);
        // Wires both directions: the scroll view reports times to this view, and this view
        // forwards play and stop events back to the scroll view.
        mScrollView.setOnScrollToTimeListener(this);
        setOnVideoStateOkListener(mScrollView);
    }

    private void setOnVideoStateOkListener(OnVideoStateOkListener onVideoStateOkListener) {
        this.onVideoStateOkListener = onVideoStateOkListener;
    }

    public void videoPlayOk() {
        if (onVideoStateOkListener != null) {
            onVideoStateOkListener.onPlayOk();
        }
    }

    public void videoStopOk() {
        if (onVideoStateOkListener != null) {
            onVideoStateOkListener.onStopOk(false);
        }
    }

    public void localVideoStopOk() {
        if (onVideoStateOkListener != null) {
            // The flag passed to onStopOk is the only difference between videoStopOk (false) and
            // localVideoStopOk (true).
            onVideoStateOkListener.onStopOk(true);
        }
    }

    @Override
    public void onScrollToTime(String selectTime) {
        // Message.obtain takes a message from the pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = selectTime;
        scrollHandler.sendMessage(message);
    }

    /**
     * Builds year-month-day text and zero-pads a month or day below 10; for example, month 4 and
     * day 12 give "-04-12" after the year. Values are not range-checked, and every call also
     * resets the time line.
     */
    public void setDate(int year,int month,int day){
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        if(month < 10){
            sb.append(0);
        }
        sb.append(month);
        sb.append("-");
        if(day < 10){
            sb.append(0);
        }
        sb.append(day);
        mDate = sb.toString();
        initTimeLine();
    }

    /**
     * Returns the label text: the date, a space, and the last time shown.
     */
    public CharSequence getTime(){
        return mTimeTv.getText();
    }

    private void initTimeLine() {
        // Resets the label to midnight of the new date before the scroll view reinitialises.
        mTimeTv.setText(mDate + " " + "00:00:00");
        mScrollView.initScroll();
        // Moves the horizontal offset back to 0 and keeps the current vertical offset.
        mScrollView.scrollTo(0, mScrollView.getScrollY());
    }

    /**
     * 设置录像信息列表
     *
     * @param recordInfoList
     */
    public void setRecordInfoList(ArrayList<CloudRecordInfo> recordInfoList) {
        mScrollView.setRecordInfoList(recordInfoList);
    }

    public void setOnControlListener(OnControlListener controllListener) {
        mScrollView.setOnControlListener(controllListener);
    }

    public void startScroll() {
        mScrollView.startScroll();
    }

    public void scrollToTime(long time){
        mScrollView.scrollToTime(time);
    }

    /**
     * 停止滚动
     *
     * @param videoState
     */
    public void stopScroll(int videoState) {
        mScrollView.stopScroll(videoState);
    }

    public void setCanScroll(boolean canScroll) {
        mScrollView.setCanScroll(canScroll);
    }

    public void setPlayRate(double rate) {
        mScrollView.setPlayRate(rate);
    }

    public void hideTimeTv(){
        // INVISIBLE keeps the label's space in the layout, so the time line below does not shift.
        mTimeTv.setVisibility(INVISIBLE);
    }

    public void showTimeTv(){
        mTimeTv.setVisibility(VISIBLE);
    }
}
