/*
 * An overlay grid of 22 by 18 cells, drawn only while video plays, on which the user selects cells
 * by tapping or by dragging a rectangle. mDescArray holds the selection as '1' or '0' characters,
 * and mMoveArray holds a preview of the rectangle being dragged. initSize must fix the pixel and
 * cell sizes, and showRectData must create the arrays, before touches arrive. Touches pass from
 * onTouchEvent to moveRendererView during a drag and to moveEndRendererView on release, which
 * toggles cells and redraws.
 */
package com.evderix.jcoplus.ui.alarm.human;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class HumanView extends View {

    /**
     * These count grid lines, not cells: 23 vertical lines bound 22 columns and 19 horizontal
     * lines bound 18 rows, matching the 18 by 22 arrays.
     */
    private static final int LINE_COL_SIZE = 23;
    private static final int LINE_ROW_SIZE = 19;

    private static final float LINE_SIZE = 1;

    private static final int LINE_COLOR = Color.parseColor("#FFFFFF");

    private static final int FILL_COLOR = Color.parseColor("#FF0000");

    private static final int FILL_ALPHA = 63;

    private static final int MOVE_FILL_ALPHA = 153;

    private int mDisplayWidth;

    private int mDisplayHeight;

    private float mCellWidth;

    private float mCellHeight;

    private Paint mLinePaint;

    private Paint mRectPaint;

    /**
     * Indexed [row][column] and kept by reference, so toggles change the caller's array and
     * getRectData returns that same array.
     */
    private char[][] mDescArray;

    /**
     * Preview of the dragged rectangle; created by the first showRectData call and reused
     * afterwards.
     */
    private char[][] mMoveArray;

    /**
     * Touch-down anchor of the current gesture in view pixels; reset to 0 after a drag ends.
     */
    private float mLastMoveX;

    private float mLastMoveY;

    /**
     * Set by the first move of a gesture so that the release can tell a drag from a tap.
     */
    private boolean mTouchMove;

    /**
     * True only while the drag preview should be drawn; cleared on release or when a second
     * pointer lifts.
     */
    private boolean mTouchMoving;

    private boolean videoPlaying;

    public HumanView(Context context) {
        super(context);
        initPaint(context);
    }

    public HumanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public HumanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public void initSize(int width, int height) {
        this.mDisplayWidth = width;
        this.mDisplayHeight = height;
        // One pixel per grid line is taken out before the rest is divided among the cells, so a
        // height of 379 gives (379 - 19) / 18 = 20 pixels per row.
        this.mCellHeight = (mDisplayHeight * 1f - (LINE_ROW_SIZE)) / (LINE_ROW_SIZE - 1);
        // A width of 683 gives (683 - 23) / 22 = 30, so each column spans 31 pixels including its
        // line.
        this.mCellWidth = (mDisplayWidth * 1f - (LINE_COL_SIZE)) / (LINE_COL_SIZE - 1);
        setLayoutParams(new RelativeLayout.LayoutParams(mDisplayWidth, mDisplayHeight));
        invalidate();
    }

    public void setVideoPlaying(boolean playing) {
        this.videoPlaying = playing;
        invalidate();
    }

    public void showRectData(char[][] pixArray) {
        // This method does not invalidate, so new data appears at the next redraw.
        this.mDescArray = pixArray;
        if (null == pixArray) {
            mDescArray = new char[18][22];
            for (int i = 0; i < 18; i++) {
                for (int j = 0; j < 22; j++) {
                    mDescArray[i][j] = '0';
                }
            }
        }

        // Created only once, so later calls keep the existing preview array.
        if(null==mMoveArray){
            mMoveArray = new char[18][22];
            for (int i = 0; i < 18; i++) {
                for (int j = 0; j < 22; j++) {
                    mMoveArray[i][j] = '0';
                }
            }
        }
    }

    public char[][] getRectData() {
        return this.mDescArray;
    }

    public void clearData() {
        // Returns without clearing anything if showRectData has not run yet.
        if (null == mDescArray || null == mMoveArray) {
            return;
        }

        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 22; j++) {
                mDescArray[i][j] = '0';
                mMoveArray[i][j] = '0';
            }
        }
        invalidate();
    }

    private void initPaint(Context context) {
        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(LINE_SIZE);
        mLinePaint.setAntiAlias(true);

        mRectPaint = new Paint();
        mRectPaint.setStrokeWidth(LINE_SIZE);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(FILL_COLOR);
        mRectPaint.setAlpha(FILL_ALPHA);
    }

    /**
     * Always returns true, so the view keeps receiving the MOVE and UP events of a gesture it
     * accepted on DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMoving = false;
                mLastMoveX = event.getX();
                mLastMoveY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchMove = true;
                mTouchMoving = true;
                this.moveRendererView(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                mTouchMoving = false;
                this.moveEndRendererView(event.getX(), event.getY());
                break;
        }
        return true;
    }


    private void moveRendererView(float x, float y) {
        if (!mTouchMove) {
            return;
        }
        // Pixels map to cell indexes by dividing by the cell size plus one line: with 31-pixel
        // columns, x = 95 gives index 3.
        int indexLastX = (int) (mLastMoveX / (mCellWidth + 1));
        int indexLastY = (int) (mLastMoveY / (mCellHeight + 1));

        int indexNewX = (int) (x / (mCellWidth + 1));
        int indexNewY = (int) (y / (mCellHeight + 1));

        // Ordering the corners lets a drag go in any direction: anchor column 5 and current column
        // 2 give columns 2 to 5.
        int startX = Math.min(indexNewX, indexLastX);
        int startY = Math.min(indexNewY, indexLastY);
        int endX = Math.max(indexNewX, indexLastX);
        int endY = Math.max(indexNewY, indexLastY);

        // Every preview cell is rewritten, so the preview shrinks as well as grows; indexes past
        // the grid simply fall outside these loop bounds.
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 22; j++) {
                if ((i < startY || i > endY) || (j < startX || j > endX)) {
                    mMoveArray[i][j] = '0';
                } else {
                    mMoveArray[i][j] = '1';
                }
            }
        }
        invalidate();
    }

    private void moveEndRendererView(float x, float y) {
        if (null == mDescArray) {
            return;
        }
        // A drag clears the flag and goes on to toggle the rectangle below; a release with no move
        // counts as a tap.
        if (mTouchMove) {
            mTouchMove = false;
        } else {
            // a tap toggles a single cell
            int indexX = (int) (x / (mCellWidth + 1));
            int indexY = (int) (y / (mCellHeight + 1));

            // Taps outside the 22 by 18 grid are ignored.
            if (indexX < 0 || indexX >= 22 || indexY < 0 || indexY >= 18) {
                return;
            }

            if (mDescArray[indexY][indexX] == '1') {
                mDescArray[indexY][indexX] = '0';
            } else {
                mDescArray[indexY][indexX] = '1';
            }

            invalidate();

            return;
        }

        int indexLastX = (int) (mLastMoveX / (mCellWidth + 1));
        int indexLastY = (int) (mLastMoveY / (mCellHeight + 1));

        int indexNewX = (int) (x / (mCellWidth + 1));
        int indexNewY = (int) (y / (mCellHeight + 1));

        // The anchor is cleared after being read, so each gesture uses its own touch-down point.
        mLastMoveX = 0;
        mLastMoveY = 0;

        int startX = Math.min(indexNewX, indexLastX);
        int startY = Math.min(indexNewY, indexLastY);
        int endX = Math.max(indexNewX, indexLastX);
        int endY = Math.max(indexNewY, indexLastY);

        // Each cell inside the rectangle flips, so dragging over selected cells unselects them.
        // mMoveArray is left as it is, but it stops being drawn once mTouchMoving is false.
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 22; j++) {
                if ((i < startY || i > endY) || (j < startX || j > endX)) {
                    continue;
                } else{
                    if (mDescArray[i][j] == '1') {
                        mDescArray[i][j] = '0';
                    } else {
                        mDescArray[i][j] = '1';
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without playing video, nothing is drawn, not even the grid.
        if (!videoPlaying) {
            return;
        }
        // The normal alpha is restored each frame because the drag preview below raises it on this
        // shared paint.
        mRectPaint.setAlpha(FILL_ALPHA);
        // 画线
        drawViewLine(canvas);
        drawRectView(canvas);
        if (mTouchMoving) {
            mRectPaint.setAlpha(MOVE_FILL_ALPHA);
            drawMovingRectView(canvas);
        }
    }

    private void drawViewLine(Canvas canvas) {
        for (int i = 0; i < LINE_ROW_SIZE; i++) {
            // Line i sits at i cell heights plus (i - 1) line widths, so with 20-pixel rows the
            // line for i = 2 is at 41.
            float lineY = i * mCellHeight + ((i > 0) ? ((i - 1) * LINE_SIZE) : 0);
            canvas.drawLine(0, lineY, mDisplayWidth, lineY,
                    mLinePaint);
        }
        for (int i = 0; i < LINE_COL_SIZE; i++) {
            float lineX = i * mCellWidth + ((i > 0) ? (i - 1) * LINE_SIZE : 0);
            canvas.drawLine(lineX, 0, lineX, mDisplayHeight,
                    mLinePaint);
        }
    }

    private void drawRectView(Canvas canvas) {
        if (null == mDescArray) {
            return;
        }
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 22; j++) {
                if (mDescArray[i][j] != '1') {
                    continue;
                }
                // A cell spans index times (cell size + 1) to the next index, so row 2 with
                // 20-pixel rows covers 42 to 63.
                float top = i * (mCellHeight + 1);
                float bottom = (i + 1) * (mCellHeight + 1);
                float left = j * (mCellWidth + 1);
                float right = (j + 1) * (mCellWidth + 1);
                canvas.drawRect(left, top, right, bottom, mRectPaint);
            }
        }
    }

    private void drawMovingRectView(Canvas canvas) {
        if (null == mMoveArray) {
            return;
        }

        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 22; j++) {
                // Same geometry as drawRectView, drawn with the higher alpha that onDraw set, so
                // the preview stands out over selected cells.
                if (mMoveArray[i][j] != '1') {
                    continue;
                }

                float top = i * (mCellHeight + 1);
                float bottom = (i + 1) * (mCellHeight + 1);
                float left = j * (mCellWidth + 1);
                float right = (j + 1) * (mCellWidth + 1);
                canvas.drawRect(left, top, right, bottom, mRectPaint);
            }
        }
    }
}
