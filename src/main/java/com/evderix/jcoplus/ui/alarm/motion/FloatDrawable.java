/*
 * Draws a translucent red rectangle with thick red L-shaped marks at its four corners. setBounds
 * grows the rectangle it is given by half the density-scaled offset on every side, and draw insets
 * by that same half again, so the filled area lands exactly on the caller's rectangle. The margin
 * left around it holds the half-stroke overhang of the corner marks. init must run in the
 * constructor before any setBounds or draw call, because both read mOffsetDensity.
 */
package com.evderix.jcoplus.ui.alarm.motion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.qkview.app.R;

public class FloatDrawable extends Drawable {
	
	/**
	 * Margin in dp, converted to pixels once in init; half of the converted value pads each side
	 * of the bounds.
	 */
	private static final int OFFSET = 50;	//偏移大小
    private int mOffsetDensity = 0;	//根据分辨率换算的偏移大小
	
	private Context mContext;
    private static final float LEFT_OFFSET = 8f;
    private static final float TOP_OFFSET = 30f;
    /**
     * Raw pixels, not density-scaled; half of it (6 px) is how far each corner stroke overhangs
     * the rectangle's corner.
     */
    private float WIDTH_OH_CORNER = 12f;	//四个角线条宽度
    private int mLineColor = -1;
    private int mTextColor = -1;
    private Paint mLinePaint = new Paint();	//线条画笔
    private Paint mCornerLinePaint = new Paint();	//四个角画笔
    private Paint mTextPaint = new Paint();	//文字画笔
    private String mTextString = "";	//要显示的文字
    private int mTextWidth = 0;
    private int mTextHeight = 0;
    private int mFontMetricsTop = 0;
    
    public FloatDrawable(Context context) {
        mContext = context;
        init();
    }
    
    private void init() {
        //四个角的大小
    	mOffsetDensity = dipToPx(mContext, OFFSET);
    	
    	mTextString = mContext.getString(R.string.drag_set_detection_area);
        
    	mLineColor = Color.parseColor("#FF0000");
        mTextColor = Color.parseColor("#FF0000");
        
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(mLineColor);
        // Must follow setColor, because setColor also replaces the alpha with the color's own
        // (fully opaque for #FF0000); 60 of 255 leaves the fill mostly transparent.
        mLinePaint.setAlpha(60);
        
        mCornerLinePaint.setStrokeWidth(WIDTH_OH_CORNER);
        mCornerLinePaint.setStyle(Paint.Style.STROKE);
        mCornerLinePaint.setAntiAlias(true);
        mCornerLinePaint.setColor(mLineColor);
        mCornerLinePaint.setAlpha(200);
    }
    
    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;
        
        // Undoes the growth added in setBounds: with offset 100 px, stored bounds (50,50,450,350)
        // give the rectangle (100,100,400,300).
        Rect mRect = new Rect(mOffsetDensity/2 + left,mOffsetDensity/2 + top,right-mOffsetDensity/2,bottom-mOffsetDensity/2);
        
        //绘制矩形区域
        canvas.drawRect(mRect, mLinePaint);
        //绘制四个角
        canvas.drawLine(mOffsetDensity /2 + left - (WIDTH_OH_CORNER / 2), mOffsetDensity /2 + top, mOffsetDensity + left - LEFT_OFFSET, mOffsetDensity /2 + top, mCornerLinePaint);
        // Vertical stroke of the top-left mark runs 30 px down from the inset corner. The
        // horizontal stroke above it starts half a stroke to the left, so the two 12 px strokes
        // close into a square angle; with offset 100 it spans left+44 to left+92.
        canvas.drawLine(mOffsetDensity /2 + left, mOffsetDensity /2 + top, mOffsetDensity /2 + left, mOffsetDensity /2 + top +TOP_OFFSET, mCornerLinePaint);
        
        // Top-right mark mirrors the top-left one: the horizontal stroke starts 8 px inward from
        // the right edge of the offset, and the vertical stroke starts half a stroke above the
        // corner.
        canvas.drawLine(right - mOffsetDensity + LEFT_OFFSET, mOffsetDensity /2 + top, right - mOffsetDensity /2, mOffsetDensity /2 + top, mCornerLinePaint);
        canvas.drawLine(right - mOffsetDensity /2, mOffsetDensity /2 + top - (WIDTH_OH_CORNER / 2), right - mOffsetDensity /2, mOffsetDensity /2 + top + TOP_OFFSET, mCornerLinePaint);
        
        // Bottom marks use the same geometry with the vertical strokes running upward, hence
        // subtracting TOP_OFFSET.
        canvas.drawLine(mOffsetDensity /2 + left - (WIDTH_OH_CORNER / 2), bottom - mOffsetDensity /2, mOffsetDensity + left - LEFT_OFFSET, bottom - mOffsetDensity /2, mCornerLinePaint);
        canvas.drawLine(mOffsetDensity /2 + left, bottom - mOffsetDensity /2, mOffsetDensity /2 + left, bottom - mOffsetDensity /2 - TOP_OFFSET, mCornerLinePaint);
        
        canvas.drawLine(right - mOffsetDensity + LEFT_OFFSET, bottom - mOffsetDensity /2, right - mOffsetDensity /2, bottom - mOffsetDensity /2, mCornerLinePaint);
        // Extends half a stroke below the bottom-right corner so this angle also closes squarely.
        canvas.drawLine(right - mOffsetDensity /2, bottom - mOffsetDensity /2 - TOP_OFFSET, right - mOffsetDensity /2, bottom - mOffsetDensity /2 + (WIDTH_OH_CORNER / 2), mCornerLinePaint);
    }
    
    @Override
    public void setBounds(Rect bounds) {
        // Example with offset 100 px: (100,100,400,300) is stored as (50,50,450,350). Integer
        // halving keeps both sides equal for odd offsets.
        super.setBounds(new Rect(bounds.left - (mOffsetDensity / 2),
                bounds.top - (mOffsetDensity / 2),
                bounds.right + (mOffsetDensity / 2),
                bounds.bottom + (mOffsetDensity / 2)));
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 is the value of PixelFormat.UNKNOWN.
        return 0;
    }
    
    /**
     * Returns the full offset, which is the total amount setBounds adds to the width (half on each
     * side); getBorderHeight matches it for the height.
     */
    public int getBorderWidth() {
        return dipToPx(mContext, OFFSET);
    }
    
    public int getBorderHeight() {
        return dipToPx(mContext, OFFSET);
    }
    
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 50 dp at density 1.5 gives
     * 75.5, which becomes 75.
     */
    private int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return  (int) (dpValue * scale + 0.5f);
    }
}
