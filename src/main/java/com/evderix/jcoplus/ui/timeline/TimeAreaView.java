package com.evderix.jcoplus.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evderix.jcoplus.device.bean.CloudRecordInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * The content of the record timeline: a day's scale with the recordings marked on it. The day
 * takes RATE display widths, and half a display width of margin on each side lets the cursor in
 * the middle of the screen reach midnight at both ends. Scroll offset l therefore stands for
 * the time l / (RATE * displayWidth) of the day, as CustomerScrollView computes it.
 */
public class TimeAreaView extends View {

    /** Display widths per day; the same 8 that CustomerScrollView uses. */
    private static final float RATE = 8.0f;
    private static final long DAY = 24L * 3600 * 1000;

    private final ArrayList<TimeAreaInfo> mRecordInfoList = new ArrayList<>();
    private int mDisplayWidth;
    private int mHeight;
    /** Minutes between two marks of the scale. */
    private int mTimeOfDisplayWidth = 30;

    private final Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRecordPaint = new Paint();
    private final Paint mCursorPaint = new Paint();

    public TimeAreaView(Context context) {
        this(context, null);
    }

    public TimeAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScalePaint.setColor(Color.GRAY);
        mScalePaint.setTextSize(24);
        mRecordPaint.setColor(Color.parseColor("#1BBEEF"));
        mCursorPaint.setColor(Color.RED);
    }

    public void setDisplayWidth(int displayWidth) {
        mDisplayWidth = displayWidth;
        requestLayout();
    }

    public void setHeight(int height) {
        mHeight = height;
        requestLayout();
    }

    public void setTimeOfDisplayWidth(int minutes) {
        if (minutes > 0) {
            mTimeOfDisplayWidth = minutes;
        }
        invalidate();
    }

    /**
     * Places the recordings on the day, sorted by start. A recording is cut at midnight; one that
     * runs on past midnight ends at 24:00.
     */
    public void setRecordInfoList(ArrayList<CloudRecordInfo> recordList) {
        mRecordInfoList.clear();
        if (recordList != null) {
            for (CloudRecordInfo info : recordList) {
                long start = timeOfDay(info.getStartTime());
                long end = Math.min(DAY, start + Math.max(0, info.getTimeLen()));
                mRecordInfoList.add(new TimeAreaInfo(start, end));
            }
        }
        Collections.sort(mRecordInfoList, new Comparator<TimeAreaInfo>() {
            @Override
            public int compare(TimeAreaInfo a, TimeAreaInfo b) {
                return Long.compare(a.getStartTimeOfDay(), b.getStartTimeOfDay());
            }
        });
        invalidate();
    }

    public ArrayList<TimeAreaInfo> getRecordInfoList() {
        return mRecordInfoList;
    }

    /** Milliseconds since local midnight of the day the moment falls on. */
    static long timeOfDay(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return timeMillis - c.getTimeInMillis();
    }

    private float dayWidth() {
        return RATE * mDisplayWidth;
    }

    private float xOf(long timeOfDay) {
        return mDisplayWidth / 2f + timeOfDay * dayWidth() / DAY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mDisplayWidth > 0 ? (int) (dayWidth() + mDisplayWidth) : getSuggestedMinimumWidth();
        int height = mHeight > 0 ? mHeight : getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDisplayWidth <= 0) {
            return;
        }
        int h = getHeight();
        for (TimeAreaInfo info : mRecordInfoList) {
            canvas.drawRect(xOf(info.getStartTimeOfDay()), h / 3f, xOf(info.getEndTimeOfDay()), h, mRecordPaint);
        }
        long step = mTimeOfDisplayWidth * 60L * 1000;
        for (long t = 0; t <= DAY; t += step) {
            float x = xOf(t);
            boolean hour = t % 3600000L == 0;
            canvas.drawLine(x, 0, x, hour ? h / 3f : h / 6f, mScalePaint);
            if (hour) {
                canvas.drawText(String.format("%02d:00", t / 3600000L), x + 4, h / 3f, mScalePaint);
            }
        }
        // the cursor stays in the middle of the visible part
        float cursor = getScrollXOfParent() + mDisplayWidth / 2f;
        canvas.drawLine(cursor, 0, cursor, h, mCursorPaint);
    }

    private int getScrollXOfParent() {
        View p = (View) getParent();
        while (p != null && !(p instanceof CustomerScrollView)) {
            p = p.getParent() instanceof View ? (View) p.getParent() : null;
        }
        return p == null ? 0 : p.getScrollX();
    }
}
