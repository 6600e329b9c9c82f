/*
 * Lets the user mark a line on a 22x18 grid drawn over video, with side points A and B and
 * direction arrows. mPointList holds the two line endpoints in slots 0 and 1, and the A/B points
 * in slots 2 and 3. The first two taps place the endpoints; later touches drag one endpoint or the
 * whole line. showRectData and getRectData convert between saved and on-screen coordinates through
 * DeviceAlarmUtil using the display size, so initSize must be called first. Nothing is drawn while
 * videoPlaying is false, though touches still change the points.
 */
package com.evderix.jcoplus.ui.alarm.vgline;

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
import com.evderix.jcoplus.setting.util.VGLineVO;
import com.evderix.jcoplus.util.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VGLineView extends View {
	
	/**
	 * onDraw checks this flag first; touch handling does not.
	 */
	private boolean videoPlaying;	//视频是否播放，未播放不显示移动边框
	
	// 移位相关
	// 选择设置移位
	private int mLineDir = VG_LINE_DIR_AB;	//移位方向
	/**
	 * Slot 2 holds A and slot 3 holds B.
	 */
	private static final int VG_LINE_DIR_AB = 0;	//A-B
	/**
	 * Slot 2 holds B and slot 3 holds A.
	 */
	private static final int VG_LINE_DIR_BA = 1;	//B-A
	/**
	 * A is stored in both slots 2 and 3, and arrows are drawn both ways.
	 */
	private static final int VG_LINE_DIR_A_B = 2;	//A<-->B
	
	/**
	 * Pointer position of the last applied whole-line move; each delta is measured from here.
	 */
	private float mLastMoveX, mLastMoveY;
	/**
	 * 0 or 1 while an endpoint is being dragged; reset to -1 when the gesture ends.
	 */
	private int mTouchIndex = -1;	//移动第几个点
	/**
	 * True when the down event missed both endpoints but fell inside the bounding box of all
	 * stored points.
	 */
	private boolean mTouchInner = false;	//点击位置是否在矩形内部
	
	//主界面默认每行22个小格子，23条线，19行
	private static final int LINE_ROW_SIZE = 19;
	/**
	 * 23 vertical lines bound 22 columns, just as 19 horizontal lines bound 18 rows.
	 */
	private static final int LINE_COL_SIZE = 23;
	private static final float LINE_SIZE = 1;	//分割线宽度
	
	private static final int LINE_COLOR = Color.parseColor("#FFFFFF");
	//自定义行列画笔
	private Paint mLinePaint;
	//A,B字母画笔
	private Paint mTextPaint;
	//ab矩形轮廓
	private Paint mRectLinePaint;
	//绘制a b点
	private Paint mPointPaint;
	
	/**
	 * Set in initSize; a cell is the space between 1 px lines. Three cell heights is the minimum
	 * distance allowed between the endpoints.
	 */
	private float mCellHeight;
	private float mCellWidth;
	
	/**
	 * Sizes used for the grid, for clamping drags and for coordinate conversion; both are 0 until
	 * initSize.
	 */
	private int mDisplayWidth;
	private int mDisplayHeight;
	
	//在屏幕上点击的个数
	private int mClickPointNum;
	
	//在屏幕上的点（1.2位在视频中的点；3.4位AB点位置）
	private List<Point> mPointList;
	
	/**
	 * Endpoint circle radius, also used as the margin that keeps dragged points inside the view.
	 */
	private static final float Point_RADIUS = 10f;	//中心圆圈大小
    
    /**
     * All three constructors only create the paints and the empty point list; sizes stay zero
     * until initSize.
     */
    public VGLineView(Context context) {
        super(context);
        initPaint(context);
    }   

    public VGLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }
  
    public VGLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }
    
    /**
	 * 设置显示区域大小
	 * @param iWidth
	 * @param iHeight
	 */
	public void initSize(int iWidth, int iHeight) {
		mDisplayWidth = iWidth;
		mDisplayHeight = iHeight;
		// Removes the 1 px lines, then divides by the gaps between them: a height of 480 gives
		// (480-19)/18 ≈ 25.61, and a width of 640 gives (640-23)/22 ≈ 28.05.
		mCellHeight = (mDisplayHeight * 1.0f  - LINE_ROW_SIZE) / (LINE_ROW_SIZE - 1);
		mCellWidth = (mDisplayWidth * 1.0f  - LINE_COL_SIZE) / (LINE_COL_SIZE - 1);
		setLayoutParams(new RelativeLayout.LayoutParams(mDisplayWidth, mDisplayHeight));
		invalidate();
	}
    
	/**
	 * 播放过程控制
	 * @param isPlay
	 */
	public void setVideoPlaying(boolean isPlay) {
		videoPlaying = isPlay;
        invalidate();
	}
    /**
	 * 根据分辨率换算值显示线段和AB点
	 * @param ptA1 线段第一个端点
	 * @param ptA2 线段第二个端点
	 * @param ptB1 第一个AB点
	 * @param ptB2 第二个AB点
	 * @param direction 移位方向
	 */
	public void showRectData(Point ptA1, Point ptA2, Point ptB1, Point ptB2, int direction) {
		// Any null leaves the current points unchanged.
		if (ptA1 == null || ptA2 == null || ptB1 == null || ptB2 == null) {
			return;
		} 
		//换算成移动端值
		mClickPointNum = 2;
		if (mPointList == null) {
			mPointList = new ArrayList<Point>();
		} else {
			mPointList.clear();
		}
		// Saved coordinates are turned into view pixels using the current display size, so they
		// are only correct after initSize.
		mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, ptA1.x), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, ptA1.y)));
		mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, ptA2.x), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, ptA2.y)));
		mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, ptB1.x), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, ptB1.y)));
		mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, ptB2.x), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, ptB2.y)));
		// direction is one of the VG_LINE_DIR values.
		mLineDir = direction;
		invalidate();
	}
	
	/**
	 * 获取设置区域AB坐标
	 * @return
	 */
	public List<Point> getRectData() {
		// Stays null unless a full line with four slots exists.
		List<Point> pointArr = null;
		if (mClickPointNum == 2 && mPointList != null && mPointList.size() == 4) {
			// Recomputes A/B from the current endpoints and writes them back into mPointList
			// itself, ordered by mLineDir, so the stored view state changes too.
			VGLineVO vgLineVO = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), mPointList.get(1), mDisplayHeight, mDisplayWidth);
			if (vgLineVO != null) {
				if (mLineDir == VG_LINE_DIR_AB) {
					mPointList.set(2, vgLineVO.getPointA());
					mPointList.set(3, vgLineVO.getPointB());
				} else if (mLineDir == VG_LINE_DIR_BA) {
					mPointList.set(2, vgLineVO.getPointB());
					mPointList.set(3, vgLineVO.getPointA());
				} else if (mLineDir == VG_LINE_DIR_A_B) {
					mPointList.set(2, vgLineVO.getPointA());
					mPointList.set(3, vgLineVO.getPointA());
				}
			}
			//换算回标准值
			pointArr = new ArrayList<Point>();
			// Result order: endpoint 1, endpoint 2, slot-2 point, slot-3 point, each converted
			// back to saved coordinates.
			for (Point pt : mPointList) {
				Point ptStandard = new Point(DeviceAlarmUtil.getSaveXPosition(mDisplayWidth, pt.x), DeviceAlarmUtil.getSaveYPosition(mDisplayHeight, pt.y));
				pointArr.add(ptStandard);
			}
		}
		return pointArr;
	}
	
	/**
	 * After clearing, the next two taps place new endpoints again.
	 */
	public void clearData() {
		if (mClickPointNum > 0) {
			mClickPointNum = 0;
			mPointList.clear();
			invalidate();
		}
	}
	/**
	 * 设置方向
	 * @param iDirection 方向
	 */
	public void setDirection(int iDirection) {
		// Calls that repeat the current direction do nothing.
		if (mLineDir != iDirection) {
			//如果点击了2个点，则根据方向判断是否移动AB点坐标
			if (mClickPointNum == 2 && mPointList != null && mPointList.size() == 4) {
				//AB交换或者设置AB相同
				if (iDirection == VG_LINE_DIR_AB || iDirection == VG_LINE_DIR_BA) {
					//如果从相同点（A<-->B）变到不同AB点，则重新计算B点坐标
					if (mLineDir == VG_LINE_DIR_A_B) {
						// Reflects the slot-2 point through the segment's midpoint: endpoints
						// (100,200) and (300,200) with A at (200,150) give B at (200,250).
						int ptBx = mPointList.get(0).x + mPointList.get(1).x - mPointList.get(2).x;
						int ptBy = mPointList.get(0).y + mPointList.get(1).y - mPointList.get(2).y;
						
						if (iDirection == VG_LINE_DIR_AB) {
							mPointList.get(3).x = ptBx;
							mPointList.get(3).y = ptBy;
						} else {
							// For B-A, the old point moves to slot 3 and its reflection goes into
							// slot 2.
							mPointList.get(3).x = mPointList.get(2).x;
							mPointList.get(3).y = mPointList.get(2).y;
							mPointList.get(2).x = ptBx;
							mPointList.get(2).y = ptBy;
						}
					} else {
						//AB点直接交换
						int iTempX = mPointList.get(3).x;
						int iTempY = mPointList.get(3).y;
						mPointList.get(3).x = mPointList.get(2).x;
						mPointList.get(3).y = mPointList.get(2).y;
						mPointList.get(2).x = iTempX;
						mPointList.get(2).y = iTempY;
					}
				} else {	//设置AB相同
					// Copies slot 2 into slot 3 so both hold the same point.
					mPointList.get(3).x = mPointList.get(2).x;
					mPointList.get(3).y = mPointList.get(2).y;
				}
				mLineDir = iDirection;
				invalidate();
			} else {
				// No full line yet: the direction is only recorded, and touchDownScreen applies it
				// when the second endpoint is added.
				mLineDir = iDirection;
			}
		}
	}
	
	/**
	 * 初始化画笔工具
	 */
	private void initPaint(Context context) {
		mLinePaint = new Paint();
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(LINE_SIZE);
		mLinePaint.setAntiAlias(true);
		
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.RED);
		// Raw pixel size, not scaled by density.
		mTextPaint.setTextSize(36);
		
		mRectLinePaint = new Paint();
		mRectLinePaint.setColor(Color.RED);
		mRectLinePaint.setStrokeWidth(1);
		mRectLinePaint.setStyle(Paint.Style.STROKE); 
		mRectLinePaint.setAntiAlias(true);
		
		mPointPaint = new Paint();
		mPointPaint.setColor(Color.RED);
		mPointPaint.setAntiAlias(true);	//开启防锯齿模式
		
		mPointList = new ArrayList<Point>();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		// While fewer than two endpoints exist, a tap adds one; after that, a tap selects
	    		// a drag target.
	    		if (mClickPointNum < 2) {
	        		touchDownScreen(event.getX(), event.getY());
	        	} else {
	        		getTouchIndex(event.getX(), event.getY());
	        	}
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		// Moves are ignored when the down event selected neither an endpoint nor the
	    		// line's inside.
	    		if (mTouchIndex < 0 && mTouchInner == false) {
	    			break;
	    		}
	    		mTouchMove = true;
	    		moveRenderView(event.getX(), event.getY());
	    	    break;
	    	case MotionEvent.ACTION_UP:
	    		// On release, the last position is applied only if a move happened, so a plain tap
	    		// changes nothing.
	    		if ((mTouchIndex >= 0 || mTouchInner)) {
	        		if (mTouchMove) {
	            		moveRenderView(event.getX(), event.getY());
	            	}
	        	}
	    	// There is no break after ACTION_UP, so release also runs this reset and every gesture
	    	// ends with drag state cleared.
	    	case MotionEvent.ACTION_CANCEL:
	    		mTouchIndex = -1;
	    		mTouchMove = false;
	    		mTouchInner = false;
	    		mLastMoveX = 0;
	    		mLastMoveY = 0;
	    		break;
		  }
		// Consumes every event so the rest of the gesture keeps coming to this view.
		return true;
	}
	
	/**
	 * Set by any handled move; checked on release.
	 */
	private boolean mTouchMove = false;	//移动
	//点击事件
	private void touchDownScreen(float x, float y) {
    	boolean bOpertion = false;	//是否可以操作
    	VGLineVO vgLineVO = null;
    	if (mClickPointNum == 0) {	//一个点也没有，直接增加
    		bOpertion = true;
    	} else if (mClickPointNum == 1) {
    		//已经有了一个点，要判断新点是否相距三个格子以上
    		boolean pointNear = DeviceAlarmUtil.point2PointTooNear(new Point((int)x, (int)y), mPointList.get(0), mCellHeight * 3);
    		if (pointNear == false) {	//距离足够
    			//检查是否可以生成截线AB
    			vgLineVO = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), new Point((int)x, (int)y), mDisplayHeight, mDisplayWidth);
    			if (vgLineVO != null) {	//横线、竖线、斜线都可以算出两个端点与矩形四边相交截断点
    				bOpertion = true;
    			}
    		}
    	}
    	if (bOpertion) {
			Point position = new Point((int) x, (int) y);
			mPointList.add(position);
			mClickPointNum++;
			// vgLineVO is non-null here whenever this is the second point, because only that path
			// sets bOpertion for it; the A/B order follows mLineDir.
			if (mClickPointNum == 2 && vgLineVO != null) {	//增加了第二个点，生成AB两点
				if (mLineDir == VG_LINE_DIR_AB) {	//A-B
					mPointList.add(vgLineVO.getPointA());
					mPointList.add(vgLineVO.getPointB());
				} else if (mLineDir == VG_LINE_DIR_BA) {	//B-A
					mPointList.add(vgLineVO.getPointB());
					mPointList.add(vgLineVO.getPointA());
				} else if (mLineDir == VG_LINE_DIR_A_B) {	
					mPointList.add(vgLineVO.getPointA());
					mPointList.add(vgLineVO.getPointA());
				}
			}
			invalidate();
	    }
	}
	
	private void getTouchIndex(float eventX, float eventY) {
		// Checks a 100x100 px square around each endpoint; the first match wins, so endpoint 0
		// takes priority where they overlap.
		if (mClickPointNum == 2) {	//xy点移动
			for (int i=0; i<mClickPointNum; i++) {
				Point point = mPointList.get(i);
				if (point.x >= eventX - 50 && point.x <= eventX + 50) {
					if (point.y >= eventY - 50 && point.y <= eventY + 50) {
						mTouchIndex = i;
						break;
					}
				}
			}
			if (mTouchIndex == -1) {
				//判断触碰点在矩形内部
				int touchX = (int) eventX;
				int touchY = (int) eventY;
				// The box spans all four stored points, A/B included; the map is read by its
				// min_x, max_x, min_y and max_y keys.
				Map<String, Integer> pointMaxMinMap = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
				if (touchX >= pointMaxMinMap.get("min_x") && touchX <= pointMaxMinMap.get("max_x")) {
					if (touchY >= pointMaxMinMap.get("min_y") && touchY <= pointMaxMinMap.get("max_y")) {
						mTouchInner = true;	//移动整个矩形
						mLastMoveX = eventX;
						mLastMoveY = eventY;
					}
				}
			}
		}
	}

	private void moveRenderView(float eventX, float eventY) {
		// An endpoint move is dropped when it comes within three cell heights of the other
		// endpoint, or when DeviceAlarmUtil returns null for the new pair.
		if (mTouchIndex > -1) {
			int x = (int) eventX;
			int y = (int) eventY;
			for (int i=0; i<mClickPointNum; i++) {
				if (i != mTouchIndex) {
					//判断与其他点距离三个格子
					if (DeviceAlarmUtil.point2PointTooNear(new Point(x, y), mPointList.get(i), mCellHeight * 3)) {
						return;
					}
				}
			}
			// Clamps so the whole circle stays on screen: with width 640 and radius 10, x stays in
			// [10,630].
			if (x < Point_RADIUS) {
				x = (int) Point_RADIUS;
			}
			if (y < Point_RADIUS) {
				y = (int) Point_RADIUS;
			}
			if (x > mDisplayWidth - Point_RADIUS) {
				x = mDisplayWidth - (int) Point_RADIUS;
			}
			if (y > mDisplayHeight - Point_RADIUS) {
				y = mDisplayHeight - (int) Point_RADIUS;
			}
			VGLineVO vgLineVO = null;
			// The dragged endpoint and the fresh A/B pair are written only when a result exists;
			// otherwise the point stays where it was.
			if (mTouchIndex == 0) {
				vgLineVO = DeviceAlarmUtil.getLineMidPointCoordinate(new Point(x, y), mPointList.get(1), mDisplayHeight, mDisplayWidth);
				if (vgLineVO != null) {	//有交点
					mPointList.set(mTouchIndex, new Point(x, y));
					mPointList.set(2, vgLineVO.getPointA());
					mPointList.set(3, vgLineVO.getPointB());
					invalidate();
				}
			} else {
				vgLineVO = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), new Point(x, y), mDisplayHeight, mDisplayWidth);
				if (vgLineVO != null) {	//有交点
					mPointList.set(mTouchIndex, new Point(x, y));
					mPointList.set(2, vgLineVO.getPointA());
					mPointList.set(3, vgLineVO.getPointB());
					invalidate();
				}
			}
			return;
		}
		if (mTouchInner) {	//整体移动
			float fDeltaX = eventX - mLastMoveX;
			float fDeltaY = eventY - mLastMoveY;
			// Only the two endpoints bound the clamp. Example: min_x 15 with a delta of -20 would
			// reach -5, so the delta becomes -5 and the leftmost endpoint stops at 10.
			Map<String, Integer> pointMaxMinMap = DeviceAlarmUtil.getPointMaxMinMap(mPointList.subList(0, 2));
			if (pointMaxMinMap.get("min_x") + fDeltaX < Point_RADIUS) {
				fDeltaX = Point_RADIUS - pointMaxMinMap.get("min_x");
			}
			if (pointMaxMinMap.get("min_y") + fDeltaY < Point_RADIUS) {
				fDeltaY = Point_RADIUS - pointMaxMinMap.get("min_y");
			}
			if (pointMaxMinMap.get("max_x") + fDeltaX > mDisplayWidth - Point_RADIUS) {
				fDeltaX = mDisplayWidth - Point_RADIUS - pointMaxMinMap.get("max_x");
			}
			if (pointMaxMinMap.get("max_y") + fDeltaY > mDisplayHeight - Point_RADIUS) {
				fDeltaY = mDisplayHeight - Point_RADIUS - pointMaxMinMap.get("max_y");
			}
			// Advances by the clamped delta, so after the pointer overshoots an edge the line
			// stays put until the pointer comes back past the point where clamping began.
			mLastMoveX += fDeltaX;
			mLastMoveY += fDeltaY;
			// Moves only the endpoints; the float delta is truncated by the compound assignment.
			// drawText and getRectData rebuild A/B from the endpoints.
			for (int i=0; i<mClickPointNum; ++i) {
				Point point = mPointList.get(i);
				point.x += fDeltaX;
				point.y += fDeltaY;
			}
			invalidate();
		}
	}
	
	/**
	 * 绘制界面
	 */
    @Override  
    protected void onDraw(Canvas canvas) {
        // While not playing, nothing is drawn at all, grid included.
        if (videoPlaying) {
        	//绘制分割线背景
            drawViewLine(canvas);
        	//绘制原点
        	if (mClickPointNum == 1) {
        		drawCirclePoint(canvas);
        	} else if (mClickPointNum == 2) {	//绘制线段
        		drawCirclePoint(canvas);
        		drawViewRectLine(canvas);
        		drawText(canvas);
        	}
        }
    }
    /**
	 * 绘制背景 22*18个子区域23*19个线段
	 */
	private void drawViewLine(Canvas canvas) {
		//横线
		for (int r=0; r<LINE_ROW_SIZE; r++) {
			float letfX = 0;
			float rightX = mDisplayWidth;
			// Each earlier line adds 1 px: with cells 25.61 px tall, row 2 sits at 52.22 and row
			// 18 at about 478 in a 480 px view.
			float topY = r * mCellHeight + (r > 0 ? (r-1)*LINE_SIZE : 0);
			float bottomY = topY;
			//画横线
			canvas.drawLine(letfX, topY, rightX, bottomY, mLinePaint);
		}
		
		//竖线
		for (int c=0; c<LINE_COL_SIZE; c++) {
			float letfX = c * mCellWidth + (c > 0 ? (c-1)*LINE_SIZE : 0);
			float rightX = letfX;
			float topY = 0;
			float bottomY = mDisplayHeight;
			//画竖线
			canvas.drawLine(letfX, topY, rightX, bottomY, mLinePaint);
		}
	}
    
    /**
     * 绘制中心点
     * @param canvas
     */
	private void drawCirclePoint(Canvas canvas) {
		// Draws circles only for the endpoint slots, not for A/B.
		if (mPointList == null || mPointList.size() == 0) {
			return;
		}
		for (int i=0; i<mClickPointNum; ++i) {
			canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, Point_RADIUS, mPointPaint);
		}
	}
	
	/**
	 * 绘制两个点之间的线段
	 * @param canvas
	 */
	private void drawViewRectLine(Canvas canvas) {
		if (mPointList == null  || mPointList.size() == 0) {
			return;
		}
		if (mClickPointNum == 2) {	//已有两个点，显示线段
			// A single stroked segment between the two endpoints.
			Path path = new Path();
			path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
			path.lineTo(mPointList.get(1).x, mPointList.get(1).y);
			canvas.drawPath(path, mRectLinePaint);
		}
	}
	
	/**
     * 绘制文字AB及方向箭头
     * @param canvas
     */
    private void drawText(Canvas canvas) {
		if (DataUtil.isEmpty(mPointList)) {	
			return;
		}
		//如果点击了两个点，更新AB坐标点绘图
		if (mClickPointNum != 2 || mPointList == null || mPointList.size() != 4) {
			return;
		}
		// Labels come from A/B freshly computed from the endpoints rather than from slots 2 and 3,
		// so "A" and "B" stay fixed while mLineDir picks the arrows.
		VGLineVO vgLineVO = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), mPointList.get(1), mDisplayHeight, mDisplayWidth);
		if (vgLineVO != null) {
			//绘制A、B文字
			canvas.drawText("A", vgLineVO.getPointA().x, vgLineVO.getPointA().y, mTextPaint);
			canvas.drawText("B", vgLineVO.getPointB().x, vgLineVO.getPointB().y, mTextPaint);
			//绘制直线方向
			Point pntOrg = new Point();
			// Integer midpoint of the two endpoints, where the arrows start.
			pntOrg.x = (mPointList.get(0).x + mPointList.get(1).x) / 2;	//中心点
			pntOrg.y = (mPointList.get(0).y + mPointList.get(1).y) / 2;	//中心点
			if (mLineDir == VG_LINE_DIR_AB) {
				// The angle from VGLineVO is turned a quarter turn one way for A-B and the other
				// way for B-A; A<-->B draws both.
				drawArrow(canvas, pntOrg, vgLineVO.getfDegree() + Math.PI / 2);
			} else if (VG_LINE_DIR_BA == mLineDir) {
				drawArrow(canvas, pntOrg, vgLineVO.getfDegree() - Math.PI / 2);
			} else if (VG_LINE_DIR_A_B == mLineDir) {
				drawArrow(canvas, pntOrg, vgLineVO.getfDegree() - Math.PI / 2);
				drawArrow(canvas, pntOrg, vgLineVO.getfDegree() + Math.PI / 2);
			}
		}
    }
	
	/**
	 * 绘制中心箭头
	 * @param canvas
	 * @param pntOrg
	 * @param fDegree
	 */
	private void drawArrow(Canvas canvas, Point pntOrg, double fDegree) {
		// Builds a closed arrow outline from the origin along fDegree. pnt1 and pnt2 lie 3 px to
		// either side (a 6 px shaft); pnt3 and pnt7 end the shaft 10 px out. pnt4 and pnt6 spread
		// the head 8 px to either side, and pnt5 is the tip 20 px out.
		int iLineA = 6;
		int iLineB = 10;
		int iLineC = 5;
		Point pnt1 = new Point();
		Point pnt2 = new Point();
		Point pnt3 = new Point();
		Point pnt4 = new Point();
		Point pnt5 = new Point();
		Point pnt6 = new Point();
		Point pnt7 = new Point();
		// Polar form of the corner at 10 px along and 3 px across: the length is sqrt(9+100) and
		// the angle offset is atan(3/10); the fPnt4 pair does the same for 8 px across.
		double fPnt3L = Math.sqrt(Math.pow(iLineA / 2.0d, 2) + Math.pow(iLineB, 2));
		double fPnt3D = Math.atan((iLineA / 2.0d) / iLineB);
		double fPnt4L = Math.sqrt(Math.pow(iLineA / 2.0d + iLineC, 2) + Math.pow(iLineB, 2));
		double fPnt4D = Math.atan((iLineA / 2.0d + iLineC) / iLineB);
		
		// Each coordinate is rounded up to a whole pixel with Math.ceil.
		pnt1.x = (int)Math.ceil(pntOrg.x - Math.cos(-fDegree + Math.PI / 2) * iLineA / 2);
		pnt1.y = (int)Math.ceil(pntOrg.y + Math.sin(-fDegree + Math.PI / 2) * iLineA / 2);
		pnt2.x = (int)Math.ceil(pntOrg.x + Math.cos(-fDegree + Math.PI / 2) * iLineA / 2);
		pnt2.y = (int)Math.ceil(pntOrg.y - Math.sin(-fDegree + Math.PI / 2) * iLineA / 2);
		pnt3.x = (int)Math.ceil(pntOrg.x + Math.cos(-fDegree + fPnt3D) * fPnt3L);
		pnt3.y = (int)Math.ceil(pntOrg.y - Math.sin(-fDegree + fPnt3D) * fPnt3L);
		pnt4.x = (int)Math.ceil(pntOrg.x + Math.cos(-fDegree + fPnt4D) * fPnt4L);
		pnt4.y = (int)Math.ceil(pntOrg.y - Math.sin(-fDegree + fPnt4D) * fPnt4L);
		pnt5.x = (int)Math.ceil(pntOrg.x + Math.cos(fDegree) * 20);
		pnt5.y = (int)Math.ceil(pntOrg.y + Math.sin(fDegree) * 20);
		pnt6.x = (int)Math.ceil(pntOrg.x + Math.cos(fDegree + fPnt4D) * fPnt4L);
		pnt6.y = (int)Math.ceil(pntOrg.y + Math.sin(fDegree + fPnt4D) * fPnt4L);
		pnt7.x = (int)Math.ceil(pntOrg.x + Math.cos(fDegree + fPnt3D) * fPnt3L);
		pnt7.y = (int)Math.ceil(pntOrg.y + Math.sin(fDegree + fPnt3D) * fPnt3L);
		// Traces pnt1 to pnt7 and back to pnt1, stroked with the line's paint, so the arrow is an
		// outline.
		Path path = new Path();
	    path.moveTo(pnt1.x, pnt1.y);
	    path.lineTo(pnt2.x, pnt2.y);
	    path.lineTo(pnt3.x, pnt3.y);
	    path.lineTo(pnt4.x, pnt4.y);	
	    path.lineTo(pnt5.x, pnt5.y);
	    path.lineTo(pnt6.x, pnt6.y);	
	    path.lineTo(pnt7.x, pnt7.y);
	    path.lineTo(pnt1.x, pnt1.y);
	    canvas.drawPath(path, mRectLinePaint);
	}
}
