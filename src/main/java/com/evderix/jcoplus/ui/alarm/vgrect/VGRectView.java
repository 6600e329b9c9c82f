/*
 * Draws a white grid over a video area and lets the user mark a four-corner red zone on it, either
 * by tapping corners one at a time or by loading stored points through showRectData. Once four
 * points exist, touches either drag a single corner or, inside the shape, drag the whole shape;
 * getRectData converts the corners back to stored coordinates. The corner list and tap count are
 * shared by the touch handlers and onDraw. Call initSize before loading or reading points, because
 * the cell sizes and every DeviceAlarmUtil position conversion use the display size it sets.
 */
package com.evderix.jcoplus.ui.alarm.vgrect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VGRectView extends View {
    private final static float LINE_SIZE = 1;
    private final static int LINE_COLOR = Color.parseColor("#FFFFFF");
    /**
     * Number of horizontal grid lines drawn; 19 lines split the height into 18 cells.
     */
    private final static int LINE_ROW_SIZE = 19;
    /**
     * Number of vertical grid lines; 23 lines split the width into 22 cells.
     */
    private final static int LINE_COL_SIZE = 23;

    /**
     * Radius of the corner dots, also used as the margin that dragged points are kept inside the
     * view edges.
     */
    private final static float Point_RADIUS = 10;

    private Paint mLinePaint;

    private Paint mRectPaint;

    private Paint mRectLinePaint;

    private Paint mPointPaint;

    private float mCellWidth;

    private float mCellHeight;

    private int mDisplayWidth;

    private int mDisplayHeight;

    private boolean videoPlaying;

    /**
     * Corners in view pixels, in the order they were tapped or loaded; the drag and hit-test code
     * indexes it from 0 to 3.
     */
    private List<Point> mPointList;

    /**
     * Number of placed corners, 0 to 4; 4 switches touches from adding points to dragging them,
     * and onDraw checks it to choose what to draw.
     */
    private int mClickPointNum;


    public VGRectView(Context context) {
        super(context);
        initPaint(context);
    }

    public VGRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public VGRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    public void initSize(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        // Subtracts one pixel per line before dividing by the cell count, e.g. height 380 gives
        // (380 - 19) / 18 = 20.06.
        mCellHeight = (mDisplayHeight * 1.0f - LINE_ROW_SIZE) / (LINE_ROW_SIZE - 1);
        mCellWidth = (mDisplayWidth * 1.0f - LINE_COL_SIZE) / (LINE_COL_SIZE - 1);
        setLayoutParams(new RelativeLayout.LayoutParams(mDisplayWidth, mDisplayHeight));
        invalidate();
    }

    public void setVideoPlaying(boolean play) {
        videoPlaying = play;
        invalidate();
    }

    public void showRectData(Point firstPoint, Point secondPoint, Point thirdPoint, Point fourthPoint) {
        if (firstPoint == null || secondPoint == null || thirdPoint == null || fourthPoint == null) return;

        // Loading is skipped when both the first and second points are at the origin, so the
        // current zone stays as it is.
        if (!(firstPoint.x == 0 && firstPoint.y == 0 && secondPoint.x == 0 && secondPoint.y == 0)) {
            // The count is set to 4 directly, so the loaded zone can be dragged but not tapped in
            // again.
            mClickPointNum = 4;

            if (mPointList == null) {
                mPointList = new ArrayList<Point>();
            } else {
                mPointList.clear();
            }
            mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, firstPoint.x),
                    DeviceAlarmUtil.getShowYPosition(mDisplayHeight, firstPoint.y)));
            mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, secondPoint.x),
                    DeviceAlarmUtil.getShowYPosition(mDisplayHeight, secondPoint.y)));
            mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, thirdPoint.x),
                    DeviceAlarmUtil.getShowYPosition(mDisplayHeight, thirdPoint.y)));
            mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, fourthPoint.x),
                    DeviceAlarmUtil.getShowYPosition(mDisplayHeight, fourthPoint.y)));

            invalidate();
        }
    }

    /**
     * Returns null unless all four corners exist; otherwise sorts a copy with
     * DeviceAlarmUtil.sortPoints and maps each corner through the save-position conversions.
     */
    public List<Point> getRectData() {
        List<Point> mRecPointList = null;
        if (mClickPointNum == 4 && mPointList != null && mPointList.size() == 4) {
            List<Point> tempPointList = DeviceAlarmUtil.sortPoints(mPointList);
            mRecPointList = new ArrayList<Point>();
            for (Point item : tempPointList) {
                Point recPoint = new Point(DeviceAlarmUtil.getSaveXPosition(mDisplayWidth, item.x),
                        DeviceAlarmUtil.getSaveYPosition(mDisplayHeight, item.y));
                mRecPointList.add(recPoint);
            }
        }

        return mRecPointList;
    }

    public void clearData() {
        // Does nothing while no point is placed; after clearing, the next tap starts a new zone.
        if (mClickPointNum > 0) {
            mClickPointNum = 0;
            mPointList.clear();
            invalidate();
        }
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
        mRectPaint.setColor(Color.RED);
        // Alpha must be set after setColor, since setting the color replaces the alpha; 100 of 255
        // keeps the video visible under the fill.
        mRectPaint.setAlpha(100);

        mRectLinePaint = new Paint();
        mRectLinePaint.setColor(Color.RED);
        mRectLinePaint.setStrokeWidth(LINE_SIZE);
        mRectLinePaint.setStyle(Paint.Style.STROKE);
        mRectLinePaint.setAntiAlias(true);

        mPointPaint = new Paint();
        mPointPaint.setColor(Color.RED);
        mPointPaint.setAntiAlias(true);

        mPointList = new ArrayList<Point>();
    }

    /**
     * Index of the corner being dragged, or -1 when no corner was hit; it is reset on every up or
     * cancel.
     */
    private int mTouchIndex = -1;
    /**
     * True when the current gesture began inside the finished shape and moves all corners
     * together.
     */
    private boolean mTouchInner;
    private boolean mTouchMove;
    private float mLastMoveX;
    private float mLastMoveY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, which keeps the move and up events of the gesture coming to this
        // view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if ( mClickPointNum < 4) {
                    touchDownScreen(event.getX(), event.getY());
                } else {
                    getTouchIndex(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchIndex >= 0 || mTouchInner) {
                    mTouchMove = true;
                    moveRenderView(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if ((mTouchIndex >= 0 || mTouchInner) && mTouchMove) {
                    moveRenderView(event.getX(), event.getY());
                }
            // ACTION_UP has no break and falls through here, so both up and cancel clear the drag
            // state for the next gesture.
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                mTouchMove = false;
                mTouchInner = false;
                mLastMoveX = 0;
                mLastMoveY = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private void touchDownScreen(float dx, float dy) {
        boolean bAdd = false;
        // Each tap is checked against the points already placed: the second must not be within
        // three cell heights of the first, the third must not lie on a line through the first two,
        // and the fourth is accepted only when isPointInZone passes for it and the first three. A
        // rejected tap changes nothing.
        if (mClickPointNum != 4) {
            if (mClickPointNum == 0) {
                bAdd = true;
            } else if (mClickPointNum == 1) {
                if (!DeviceAlarmUtil.point2PointTooNear(new Point((int)dx, (int)dy), mPointList.get(0), 3 * mCellHeight)) {
                    bAdd = true;
                }
            } else if (mClickPointNum == 2) {
                if (!DeviceAlarmUtil.threePointInOneLine(mPointList.get(0), mPointList.get(1), new Point((int)dx, (int)dy))) {
                    bAdd = true;
                }
            } else if (mClickPointNum == 3) {
                if (DeviceAlarmUtil.isPointInZone(new Point((int)dx, (int)dy), mPointList.get(0), mPointList.get(1), mPointList.get(2))) {
                    bAdd = true;
                }
            }
        }
        if (bAdd) {
            mPointList.add(new Point((int)dx, (int)dy));
            mClickPointNum++;
            invalidate();
        }
    }

    private void getTouchIndex(float dx, float dy) {
        if (mClickPointNum == 4) {
            for (int i = 0; i < mPointList.size(); i++) {
                Point point = mPointList.get(i);
                // Hit area is a 100-pixel square centred on the touch; the first corner in list
                // order that falls inside wins.
                if (point.x >= (dx - 50) && point.x <= (dx + 50)
                        && point.y >= (dy - 50) && point.y <= (dy + 50)) {
                    mTouchIndex = i;
                    break;
                }
            }

            if (mTouchIndex == -1) {
                boolean bInner = false;
                int x = (int)dx;
                int y = (int)dy;
                // The bounding box from getPointMaxMinMap is a quick reject before the exact
                // polygon test.
                Map<String, Integer> pointMaxMinMap = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
                if (x >= pointMaxMinMap.get("min_x") && x <= pointMaxMinMap.get("max_x")
                        && y >= pointMaxMinMap.get("min_y") && y <= pointMaxMinMap.get("max_y")) {
                    // ray casting: toggle on each polygon edge crossed to the right of the touch point
                    for (int i = 0, j = 3; i < 4; j = i, i++) {
                        if ((mPointList.get(i).y > y) != (mPointList.get(j).y > y)) {
                            // Integer division truncates the crossing point; e.g. edge (0,0) to
                            // (10,20) at y = 5 gives x1 = 0 + 10 * 5 / 20 = 2.
                            int x1 = mPointList.get(i).x + (mPointList.get(j).x - mPointList.get(i).x) *
                                    (y - mPointList.get(i).y) / (mPointList.get(j).y - mPointList.get(i).y);
                            if (x < x1) {
                                bInner = !bInner;
                            }
                        }
                    }
                    mTouchInner = bInner;
                    if (mTouchInner) {
                        // The drag start is recorded so the first move measures its offset from
                        // the touch-down point.
                        mLastMoveX = dx;
                        mLastMoveY = dy;
                    }
                }
            }
        }
    }

    private void moveRenderView(float x, float y) {
        if (mTouchIndex > -1) {
            int dx = (int)x;
            int dy = (int)y;
            // A corner move is dropped while the finger is within three cell heights of any other
            // corner, so corners cannot overlap.
            for (int i = 0; i < mPointList.size(); i++) {
                if (i != mTouchIndex) {
                    if (DeviceAlarmUtil.point2PointTooNear(new Point(dx, dy), mPointList.get(i), 3 * mCellHeight)) {
                       return;
                    }
                }
            }

            // Picks the corner opposite the dragged one (0 and 2, 1 and 3); i, j, k are then that
            // corner with its two neighbours, which are the three corners other than the dragged
            // one, in list order. For a drag of corner 1, index is 3, giving i = 2, j = 3, k = 0.
            int index = 3;
            if (mTouchIndex == 0) {
                index = 2;
            } else if (mTouchIndex == 2) {
                index = 0;
            } else if (mTouchIndex == 3) {
                index = 1;
            }
            int i = index - 1 == -1 ? 3 : index - 1;
            int j = index;
            int k = index + 1 == 4 ? 0 : index + 1;
            if (DeviceAlarmUtil.isPointInZone(new Point(dx, dy), mPointList.get(i), mPointList.get(j), mPointList.get(k))) {
                // The accepted position is clamped so the whole dot stays on screen, e.g. x = 4
                // becomes 10.
                if (dx < Point_RADIUS) dx = (int)Point_RADIUS;
                if (dy < Point_RADIUS) dy = (int)Point_RADIUS;
                if (dx > (mDisplayWidth - Point_RADIUS)) dx = mDisplayWidth - (int)Point_RADIUS;
                if (dy > (mDisplayHeight - Point_RADIUS)) dy = mDisplayHeight - (int)Point_RADIUS;
                mPointList.set(mTouchIndex, new Point(dx, dy));
                invalidate();
            }
        } else if (mTouchInner) {

            float moveX = x - mLastMoveX;
            float moveY = y - mLastMoveY;

            Map<String, Integer> pointMaxMinMap = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
            // The offset is limited so the bounding box stays inside the radius margin; e.g. min_x
            // 15 with moveX -10 becomes moveX -5.
            if ((pointMaxMinMap.get("min_x") + moveX) < Point_RADIUS) {
                moveX = Point_RADIUS - pointMaxMinMap.get("min_x");
            }
            if ((pointMaxMinMap.get("min_y") + moveY) < Point_RADIUS) {
                moveY = Point_RADIUS - pointMaxMinMap.get("min_y");
            }

            if ((pointMaxMinMap.get("max_x") + moveX) > (mDisplayWidth - Point_RADIUS)) {
                moveX = (mDisplayWidth - Point_RADIUS) - pointMaxMinMap.get("max_x");
            }
            if ((pointMaxMinMap.get("max_y") + moveY) > (mDisplayHeight - Point_RADIUS)) {
                moveY = (mDisplayHeight - Point_RADIUS) - pointMaxMinMap.get("max_y");
            }
            // The reference point moves by the clamped offset, not to the finger, so finger travel
            // past an edge is not applied to the shape.
            mLastMoveX += moveX;
            mLastMoveY += moveY;

            for (int i = 0; i < mPointList.size(); i++) {
                // Adding a float to the int coordinate drops the fraction of the result.
                mPointList.get(i).x += moveX;
                mPointList.get(i).y += moveY;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setVideoPlaying(true); the grid comes first so the zone is
        // painted over it.
        if (videoPlaying) {
            drawViewLine(canvas);
            if (mClickPointNum == 4) {
                drawCirclePoint(canvas);
                drawViewRectLine(canvas);
                drawViewRect(canvas);
            } else if (mClickPointNum > 0) {
                drawCirclePoint(canvas);
                // With one to three corners only an open outline is drawn, through the corners in
                // tap order.
                Path path = new Path();
                path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
                for (int i = 1; i < mPointList.size(); i++) {
                    path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
                }
                canvas.drawPath(path, mRectLinePaint);
            }
        }
    }

    private void drawViewLine(Canvas canvas) {
        for (int i = 0; i < LINE_ROW_SIZE; i++) {
            // Each line after the first is shifted by one pixel per line before it, matching the
            // pixel subtracted per line in initSize.
            float y = mCellHeight * i + (i > 0 ? LINE_SIZE * (i - 1) : 0);
            canvas.drawLine(0, y, mDisplayWidth, y, mLinePaint);
        }

        for (int i = 0; i < LINE_COL_SIZE; i++) {
            float x = mCellWidth * i + (i > 0 ? LINE_SIZE * (i - 1) : 0);
            canvas.drawLine(x, 0, x, mDisplayHeight, mLinePaint);
        }
    }

    private void drawCirclePoint(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) return;

        for (int i = 0; i < mPointList.size(); i++) {
            canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, Point_RADIUS, mPointPaint);
        }
    }

    private void drawViewRectLine(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) return;

        Path path = new Path();
        path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        for (int i = 1; i < mPointList.size(); i++) {
            path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
        }
        // Closing back to the first point draws the fourth edge.
        path.lineTo(mPointList.get(0).x, mPointList.get(0).y);
        canvas.drawPath(path, mRectLinePaint);
    }

    private void drawViewRect(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) return;

        Path path = new Path();
        path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        for (int i = 1; i < mPointList.size(); i++) {
            path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
        }
        path.lineTo(mPointList.get(0).x, mPointList.get(0).y);
        // The fill is drawn last, so its translucent red also covers the dots and the outline.
        canvas.drawPath(path, mRectPaint);
    }
}
