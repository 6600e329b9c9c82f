/*
 * Horizontal timeline that maps one day onto mRate times mWidth pixels of scroll, so the scroll
 * position stands for a time of day. While the user drags, the time under the position goes to the
 * OnScrollToTimeListener; once scrolling settles, judgeState finds the nearest record in the
 * TimeAreaView list and asks the OnControlListener to play it. During playback a Timer advances
 * the play time and scrolls the view. canScroll is cleared while a play or stop request is
 * pending, and the OnVideoStateOkListener callbacks set it again, which may also move on to the
 * next record. mWidth stays 0 until the first global layout has called setWidth and
 * initTimeAreaView, so time and pixel maths only work after that.
 */
package com.evderix.jcoplus.ui.timeline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.evderix.jcoplus.device.bean.CloudRecordInfo;
import com.evderix.jcoplus.device.listener.OnControlListener;
import com.evderix.jcoplus.device.listener.OnScrollToTimeListener;
import com.evderix.jcoplus.device.listener.OnVideoStateOkListener;
import com.evderix.jcoplus.util.LogUtils;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CustomerScrollView extends HorizontalScrollView implements OnVideoStateOkListener{
	/**
	 * Raw x of the last ACTION_DOWN; a move drift over 10 px from it stops playback.
	 */
	float startX;
	public static final int SCROLL_STATE_SCROLL = 1;
	public static final int SCROLL_STATE_SCROLL_STOP = 2;
	public static final int SCROLL_STATE_IDLE = 3;
	public static final int TOUCH_STATE_UP = 11;
	public static final int TOUCH_STATE_DOWN = 12;
	public static final int TOUCH_STATE_OTHER = 13;
	private int mTouchState;
	private int mScrollState;
	public static final int WATCH_TYPE_ALARM = 1;
	public static final int WATCH_TYPE_NORMAL = 2;
	private int mWatchType = WATCH_TYPE_NORMAL;
	
	private int mLeft;
	private int mRight;
	private int mHeight;
	/**
	 * Number of screen widths the day spans; initTimeAreaView sets it to 8, so with mWidth 1080
	 * the day covers 8640 px.
	 */
	private float mRate;
	private int mWidth;
	private TimeAreaView mTimeAreaView;
	
	/************播放控制部分********************************/
	private OnControlListener mControlListener;
	/************播放控制部分********************************/
	
	/*************timer**************************************/
	private long mLastScrollTime;

	/**
	 * -1 means no settle check is pending; any other value is the time of the last scroll change,
	 * in milliseconds.
	 */
	private long lastScrollUpdate = -1;

	/**
	 * Settle check. It re-posts itself every 300 ms while scroll changes keep coming, and once
	 * more than 300 ms pass with no change it marks the scroll stopped and calls judgeState.
	 */
	private class ScrollStateHandler implements Runnable {
		@Override
		public void run() {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastScrollUpdate > 300) {
				lastScrollUpdate = -1;
				mScrollState = SCROLL_STATE_SCROLL_STOP;
				judgeState();
			} else {
				mScrollState = SCROLL_STATE_SCROLL;
				postDelayed(this, 300);
			}
		}
	}

	public static final int TIME_OF_DISPLAY = 30;
	/**
	 * Set while moveToPlayStartedPlace scrolls in code, so the onScrollChanged that scrollTo
	 * triggers does not report a time.
	 */
	private boolean isAutoToScrollNearest = false;
	private OnScrollToTimeListener mScrollToTimeListener;
	/*************************播放部分**********************************/
	private boolean isAutoPlayAfterPrevStop = true;
	/**
	 * Cleared while a play or stop request waits for its callback; while false, touches are
	 * ignored.
	 */
	private boolean canScroll = true;
	/**
	 * True only when the timer stopped playback at the end of a record; onStopOk then moves on to
	 * the next record.
	 */
	private boolean isStopForPlayEnd = false;
	public static final int VIDEO_STATE_IDLE = 100;
	public static final int VIDEO_STATE_PLAY = 101;
	public static final int VIDEO_STATE_PAUSE = 102;
	public static final int VIDEO_STATE_STOP = 103;
	private int mVideoState;
	private Timer mPlayTimer;
	private TimerTask mPlayTimerTask;
	private long mCurrentPlayTime;
	private TimeAreaInfo mCurrentTimeAreaInfo;
	/**
	 * Seconds of wall time per second of recording. The timer period is mPlayRate times 1000 ms,
	 * so 0.5 ticks every 500 ms and plays at double speed.
	 */
	private double mPlayRate = 1;
	/**
	 * Time asked for by scrollToTime, kept so the exact value is used rather than one rebuilt from
	 * rounded pixels.
	 */
	private long mWatchAlarmSelectTime;
	/**
	 * Set by onStopOk and read once by moveToPlayStartedPlace to pick onLocalPlayNextVideo over
	 * onPlayVideo.
	 */
	private boolean fromLocal;
	/*************************播放部分**********************************/
	
	public CustomerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public CustomerScrollView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void setRecordInfoList(ArrayList<CloudRecordInfo> mRecordList) {
		mTimeAreaView.setRecordInfoList(mRecordList);
	}
	
	/********************构建监听*******************************/
	public void setOnScrollToTimeListener(OnScrollToTimeListener scrollToTimeListener) {
		mScrollToTimeListener = scrollToTimeListener;
	}
	public void setOnControlListener(OnControlListener onControlListener) {
		mControlListener = onControlListener;
	}
	/********************构建监听*******************************/
	
	public ArrayList<TimeAreaInfo> getRecordInfoList() {
		return mTimeAreaView.getRecordInfoList();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_customer_srcoll_view, null);
		mTimeAreaView = (TimeAreaView) view.findViewById(R.id.timeLineLayout);

		ViewTreeObserver vb = CustomerScrollView.this.getViewTreeObserver();
		// Width and edges are only known after layout, so the setup waits for the first global
		// layout and removes the listener so it runs once. The width used is the display width,
		// not this view's own width.
		vb.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				CustomerScrollView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				Point sizePoint = new Point();
				wm.getDefaultDisplay().getSize(sizePoint);
				setWidth(sizePoint.x);
				initTimeAreaView();
			}
		});
		
		addView(view);
		mScrollState = SCROLL_STATE_IDLE;
		mTouchState = TOUCH_STATE_OTHER;
		mVideoState = VIDEO_STATE_IDLE;
	}
	
	private Context mContext;
	
	public void setWidth(int width){
		mWidth = width;
	}
	
	public void initTimeAreaView(){
		mLeft = getLeft();
		mRight = getRight();
		mHeight = getMeasuredHeight();
		// With the 8.0 rate, one hour is a third of a screen width.
		mRate = 8.0f;
		
		mTimeAreaView.setLeft(mLeft);
		mTimeAreaView.setRight(mRight);
		mTimeAreaView.setDisplayWidth(mWidth);
		mTimeAreaView.setHeight(mHeight);		
		mTimeAreaView.setTimeOfDisplayWidth(TIME_OF_DISPLAY);
		invalidate();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only one settle check runs at a time; later changes just refresh the timestamp it reads.
		if(lastScrollUpdate == -1){
			postDelayed(new ScrollStateHandler(), 300);
		}
		lastScrollUpdate = System.currentTimeMillis();
		// Reports a time only for positions inside the day, when the scroll comes from the user
		// and not from playback, because during play the timer reports the time itself.
		if(l <= mRate * mWidth && l >= 0
				&& !isAutoToScrollNearest
				&& mVideoState != VIDEO_STATE_PLAY){	
				calculateSelectTime(l);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here and in onInterceptTouchEvent blocks dragging until a video callback
		// sets canScroll again.
		if(!canScroll){
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getRawX();
			mTouchState = TOUCH_STATE_DOWN;
			mScrollState = SCROLL_STATE_IDLE;
			break;
		case MotionEvent.ACTION_MOVE:	
			mWatchType = WATCH_TYPE_NORMAL;
			if(mVideoState == VIDEO_STATE_PLAY || mVideoState == VIDEO_STATE_PAUSE) {
				// Stopping is posted so it runs after this touch event. Clearing isStopForPlayEnd
				// keeps onStopOk from starting the next record after a user drag.
				if(Math.abs(event.getRawX() - startX) > 10) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							stopScroll(VIDEO_STATE_STOP);
							mControlListener.onStopVideo();
							isStopForPlayEnd = false;
						}
					}, 0);
				}
			}
			mTouchState = TOUCH_STATE_OTHER;
			break;
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_UP;
			break;
		default:
			mTouchState = TOUCH_STATE_OTHER;// 其他事件
			break;
		}
		judgeState();

		return super.onTouchEvent(event);
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(!canScroll){
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/********构建等待时，要跳转的时间******************************************************************************************************************/
	private void calculateSelectTime(int l) {
		long selectTimeMillis;
		// Example: with mRate 8 and mWidth 1080, l 4320 is half of 8640, which is 43200000 ms and
		// shows as 12:00:00.
		selectTimeMillis = (long) ((l / (mRate * mWidth)) * 24 * 3600 * 1000);
		if(mWatchType == WATCH_TYPE_ALARM) {
			mScrollToTimeListener.onScrollToTime(formatTime(mWatchAlarmSelectTime));
		} else {
			mScrollToTimeListener.onScrollToTime(formatTime(selectTimeMillis));
		}
		
		mLastScrollTime = selectTimeMillis;
	}
	
	public void scrollToTime(long time) {
		mWatchType = WATCH_TYPE_ALARM;
		mWatchAlarmSelectTime = time;
		// Example: 3600000 ms, one hour, maps to 1/24 of 8640, so 360 px. A result of 0 becomes 1,
		// so the scroll still changes when the view sits at x 0 and onScrollChanged still runs.
		int l = (int) (time / 24f / 3600f / 1000f * mRate * mWidth);
		if (l == 0) {
			l = 1;
		}
		invalidate();
		scrollTo(l, getScrollY());
		mTimeAreaView.invalidate();
	}
	
	/**
	 * Formats milliseconds as zero-padded HH:mm:ss, for example 3723000 gives 01:02:03. Hours do
	 * not wrap, so a full day shows as 24:00:00.
	 */
	private String formatTime(long time) {
		int hour = (int) (time / 3600000);
		int min = (int) (time % 3600000 / 60000);
		int sec = (int) ((time % 3600000) % 60000 / 1000);
		StringBuilder strBuilder = new StringBuilder();
		if(hour < 10) {
			strBuilder.append("0");
		}
		strBuilder.append(hour);
		strBuilder.append(":");
		if(min < 10) {
			strBuilder.append(0);
		}
		strBuilder.append(min);
		strBuilder.append(":");
		if(sec < 10) {
			strBuilder.append(0);
		}
		strBuilder.append(sec);
		return strBuilder.toString();
	}
	/********构建等待时，要跳转的时间******************************************************************************************************************/
	
	/*****************获取屏幕上要播放的录像信息，进而获取等待时时间或播放时的录像信息******************************************************************************************************************/
	private void judgeState() {
		// && binds tighter than ||, so this fires when the scroll has stopped and either the
		// finger is up or the scroll came from scrollToTime.
		if (mTouchState == TOUCH_STATE_UP && mScrollState == SCROLL_STATE_SCROLL_STOP || mScrollState == SCROLL_STATE_SCROLL_STOP
				&& mWatchType == WATCH_TYPE_ALARM) {
			mTouchState = TOUCH_STATE_OTHER;
			mScrollState = SCROLL_STATE_IDLE;
			// Scrolling stays locked from here until a play callback, or until
			// moveToPlayStartedPlace gets no record.
			setCanScroll(false);
			// The 500 ms delay lets MoveToRunnable see whether scrolling started again before it
			// commits to a record.
			postDelayed(new MoveToRunnable(searchNearestRecord(getScrollX())), 500);
		}
	}

	private void moveToPlayStartedPlace(TimeAreaInfo timeAreaInfo) {
		if (timeAreaInfo != null) {
			// 5: the selected time lies before this record, jump to its start
			if (timeAreaInfo.getTimeLinePlace() == 5) {
				isAutoToScrollNearest = true;
				// scrollTo calls onScrollChanged at once, so the flag set just above suppresses
				// the pixel-based time report, and the exact start time is reported on the next
				// line instead.
				scrollTo((int) (timeAreaInfo.getStartPercentage() * mRate * mWidth), getScrollY());///scrollTo(int x, int y)表示移动到一个(x,y)坐标点
				mScrollToTimeListener.onScrollToTime(formatTime(timeAreaInfo.getStartTimeOfDay()));
				isAutoToScrollNearest = false;			
			}
			/***************播放功能点********************************/
			mCurrentTimeAreaInfo = timeAreaInfo;	
			// 4: the selected time lies inside this record
			if(mCurrentTimeAreaInfo.getTimeLinePlace() == 4) {
				mCurrentPlayTime = mCurrentTimeAreaInfo.getPlayTimeMask();
			} else {
				mCurrentPlayTime = mCurrentTimeAreaInfo.getStartTimeOfDay();
			}
			canScroll = false;//相当于标志位,播放完成后再回调刷新
			
			/*******************如果从本地跳过来*********************************************/
			if(fromLocal) {
				fromLocal = false;
				mControlListener.onLocalPlayNextVideo(mCurrentPlayTime);
			} else {
				mControlListener.onPlayVideo(mCurrentPlayTime);//如果播放的是网络录像的话
			}
			/******************如果从本地跳过来*********************************************/
			/***************播放功能点********************************/		
		} else {
			// No record found, so scrolling is allowed again and the local-playback route is
			// dropped.
			fromLocal = false;
			canScroll = true;
		}
	}
	
	/**
	 * Walks the list in order and assumes records are sorted and do not overlap. Example with
	 * records 01:00 to 02:00 and 03:00 to 04:00: 00:30 gives the first record with place 5, 01:30
	 * gives the first with place 4 and that time as its mask, 02:30 gives the second with place 5,
	 * and 04:30 gives null.
	 */
	private TimeAreaInfo searchNearestRecord(int l) {
		long selectTimeMillis;
		if(mWatchType == WATCH_TYPE_ALARM) {
			selectTimeMillis = mWatchAlarmSelectTime;
			// The alarm time is used once; later scrolls go back to pixel-based times.
			mWatchType = WATCH_TYPE_NORMAL;
		} else {
			selectTimeMillis = (long) ((l / (mRate * mWidth)) * 24 * 3600 * 1000);
		}
		ArrayList<TimeAreaInfo> list = getRecordInfoList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
					if (i == 0 && selectTimeMillis < list.get(i).getStartTimeOfDay()) {/////未到回放点，点击屏幕回放的操作
					list.get(0).setTimeLinePlace(5);
					return list.get(0);
				}
				if (selectTimeMillis >= list.get(i).getStartTimeOfDay() && selectTimeMillis <= list.get(i).getEndTimeOfDay()) {
						list.get(i).setTimeLinePlace(4);	
						list.get(i).setPlayTimeMask(selectTimeMillis);
						return list.get(i);
					} else if (i + 1 < list.size()) {
						if (selectTimeMillis > list.get(i).getEndTimeOfDay() && selectTimeMillis < list.get(i + 1).getStartTimeOfDay()) {
							list.get(i + 1).setTimeLinePlace(5);
							return list.get(i + 1);
						}
					} else if (i + 1 == list.size()) {
						return null;
					}
				}
		} else {
			return null;
		}
		return null;
	}
	/*****************获取屏幕上要播放的录像信息，进而获取等待时时间或播放时的录像信息******************************************************************************************************************/
	
	/*******************************timer*****************************************/
	//毫秒计时
	public void setPlayRate(double mPlayRate) {
		this.mPlayRate = mPlayRate;
		if(mVideoState == VIDEO_STATE_PLAY) {
			startScroll();
		}
	}
	/**
	 * The timer runs on its own thread, so the view is scrolled through runOnUiThread; this cast
	 * needs mContext to be an Activity. Any exception in a tick is swallowed.
	 */
	public void startScroll() {
		mVideoState = VIDEO_STATE_PLAY;
		// Cancels any earlier timer so that calling this again, for example from setPlayRate,
		// leaves only one ticker running.
		if (mPlayTimer != null) {
            mPlayTimer.cancel();
            mPlayTimer = null;
        }
		mPlayTimer = new Timer();
		
        if (mPlayTimerTask != null) {
        	mPlayTimerTask.cancel();
        	mPlayTimerTask = null;
        }
        mPlayTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Each tick adds one second of recording, whatever the tick period is.
                    mCurrentPlayTime += 1000;
                    if (mCurrentTimeAreaInfo != null
                            && mCurrentPlayTime > mCurrentTimeAreaInfo.getEndTimeOfDay()) {
                        stopScroll(VIDEO_STATE_STOP);
                        canScroll = false;
                        isStopForPlayEnd = true;
                        mControlListener.onStopVideo();//本地回滚条要停止同步
                    } else {
                        mScrollToTimeListener.onScrollToTime(formatTime(mCurrentPlayTime));
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses 86400000, the milliseconds in a day, to map the play time
                                // to the same pixel scale as scrollToTime.
                                scrollTo((int) (mCurrentPlayTime / 86400000f * mRate * mWidth),
                                        getScrollY());
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }			
        };
        mPlayTimer.schedule(mPlayTimerTask, (long)(mPlayRate * 1000), (long)(mPlayRate * 1000));	
	}
	public void stopScroll(int state) {
		mVideoState = state;
		if (mPlayTimerTask != null) {
            mPlayTimerTask.cancel();
            mPlayTimerTask = null;
        }
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
            mPlayTimer = null;
        }
	}
	public void initScroll() {
		// Resets the play time to 0, so MoveToRunnable no longer treats a scroll as a change of
		// record during playback.
		stopScroll(VIDEO_STATE_STOP);
		mCurrentPlayTime = 0;
	}
	/*******************************timer*****************************************/
	
	/*****************************************播放实现部分**************************************************/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void onPlayOk() {
		canScroll = true;
	}
	@Override
	public void onStopOk(boolean fromLocal) {
		canScroll = true;
		this.fromLocal = fromLocal;
		// A stop from local playback always moves on to the next record; a network stop moves on
		// only after the timer reached the end of a record and auto-play is on.
		if(fromLocal) {//本地回滚条
			postDelayed(new Runnable() {
				@Override
				public void run() {
					jumpToNextVideoToPlay();
				}
			}, 500);
		} else {
			if(isStopForPlayEnd && isAutoPlayAfterPrevStop) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						jumpToNextVideoToPlay();
					}
				}, 500);
			}
		}
	}
	
	//播放完一个录像，则自动播放下一个
	private void jumpToNextVideoToPlay() {
		ArrayList<TimeAreaInfo> list = getRecordInfoList();
		if(list != null) {
			// If the current record is not in the list, indexOf gives -1 and the first record is
			// chosen. An empty list gives -1, which equals size minus 1, so nothing plays.
			int mCurrentIndex = list.indexOf(mCurrentTimeAreaInfo);
			if(mCurrentIndex != list.size() - 1) {
				TimeAreaInfo timeAreaInfo = list.get(mCurrentIndex + 1);
				timeAreaInfo.setTimeLinePlace(5);
				moveToPlayStartedPlace(timeAreaInfo);//滑动到录像起始位置，即MoveToRunnable的执行点
			} else {
				fromLocal = false;
			}
		} else {
			fromLocal = false;
		}
	}
	
	private TimeAreaInfo getRecordByScrollTime(long selectTimeMillis) {
		ArrayList<TimeAreaInfo> list = getRecordInfoList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {		
				TimeAreaInfo timeAreaInfoTmp = list.get(i);
				// Bounds are inclusive, and the first record that contains the time wins.
				if (selectTimeMillis >= timeAreaInfoTmp.getStartTimeOfDay() && selectTimeMillis <= timeAreaInfoTmp.getEndTimeOfDay()) {//判断条件为当前滑动的时刻在这个区间内
					return timeAreaInfoTmp;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	/*****************************************播放实现部分**************************************************/

	/**************************根据录像段视频数据，进行移动*************************************************************/
	private class MoveToRunnable implements Runnable {
		private TimeAreaInfo mTimeAreaInfo;

		public MoveToRunnable(TimeAreaInfo timeAreaInfo) {
			this.mTimeAreaInfo = timeAreaInfo;
		}

		@Override
		public void run() {
			// The state is SCROLL only when the user started scrolling again during the 500 ms
			// delay. In that case, if a video is playing and scrolling is locked, the record under
			// the last scrolled time is played instead; otherwise the chosen record is played.
			if (mScrollState != SCROLL_STATE_IDLE && (mScrollState != SCROLL_STATE_SCROLL_STOP)) {//在滑动时
				LogUtils.e("没有返回录像:"+mLastScrollTime);
				if (mLastScrollTime > 0 && mCurrentPlayTime > 0) {//mLastScrollTime代表滑动到此处的时间
					if (mCurrentTimeAreaInfo != null) {
						if (!canScroll) {
							TimeAreaInfo tempInfo = getRecordByScrollTime(mLastScrollTime);
							// No record lies under the scrolled time, so scrolling is unlocked and
							// playback goes on unchanged.
							if (tempInfo == null) {
								 setCanScroll(true);
							} else {
								mCurrentTimeAreaInfo = tempInfo;
								tempInfo.setTimeLinePlace(4);
								tempInfo.setPlayTimeMask(mLastScrollTime);
								// Resets the settle check so the next scroll change starts a new
								// one.
								lastScrollUpdate = -1;
								mCurrentPlayTime = mLastScrollTime;//开始播放的时刻
								if (mCurrentTimeAreaInfo.getTimeLinePlace() == 4) {
									mCurrentPlayTime = mCurrentTimeAreaInfo.getPlayTimeMask();
								} else {
									mCurrentPlayTime = mCurrentTimeAreaInfo.getStartTimeOfDay();
								}
								setCanScroll(false);
								mControlListener.onPlayVideo(mCurrentPlayTime);//回放另一条录像
							}
						}
					}
				}
			} else {
				moveToPlayStartedPlace(mTimeAreaInfo);
			}
		}
	}
	/**************************根据录像段视频数据，进行移动*************************************************************/
}
