/*
 * Turns a ListView into a pull-to-refresh list with load-more. An inflated header sits above the
 * first row and a footer below the last, both hidden by negative padding. onScroll caches the
 * visible range; onTouchEvent uses it to start tracking a drag at the top or bottom. While the
 * finger moves, the drag distance divided by RATIO is compared with the header or footer height to
 * step mState or mLoadState through DONE, PULL_To_REFRESH and RELEASE_To_REFRESH. Lifting in
 * RELEASE_To_REFRESH switches to REFRESHING and calls the listener. The owner must call
 * onRefreshComplete or onLoadMoreComplete afterwards, because touch tracking is skipped while
 * REFRESHING.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qkview.app.R;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	// 松开刷新
	private final static int RELEASE_To_REFRESH = 0;
	// 下拉刷新
	private final static int PULL_To_REFRESH = 1;
	// 正在刷新
	private final static int REFRESHING = 2;
	// 完成
	private final static int DONE = 3;
	// 加载中
	private final static int LOADING = 4;

	/**
	 * Drag distance in pixels is divided by this before it is compared with header or footer
	 * height, so the finger must travel twice the height. With an 80px header, release-to-refresh
	 * is reached after a 160px drag.
	 */
	private final static float RATIO = 2.0f;

	private LayoutInflater mInflater;

	private LinearLayout mHeadView;
	private LinearLayout mFooterView;

	private TextView mTipsTextview;
	private TextView mLoadMoreTipsTextview;

	private ImageView mArrowImageView;
	private ImageView mLoadMoreArrowImageView;

	private ProgressBar mProgressBar;
	private ProgressBar mLoadMoreProgressBar;

	private RotateAnimation mAnimation;
	private RotateAnimation mReverseAnimation;

	private RotateAnimation mLoadMoreAnimation;
	private RotateAnimation mLoadMoreReverseAnimation;

	/**
	 * Y position where the current drag started being tracked; header and footer tracking share
	 * this one field.
	 */
	private int mStartY;
	/**
	 * mState drives the header and mLoadState drives the footer; each holds one of the constants
	 * above and both start at DONE.
	 */
	private int mState;
	private int mLoadState;
	/**
	 * Pixel change of the top child's position that onScroll must exceed, within one row, before
	 * it reports a direction; 0 until setScrollThreshold is called.
	 */
	private int mScrollThreshold;
	private int mLastScrollY;
	private int mPreviousFirstVisibleItem;
	/**
	 * Measured height of the view passed to addHeaderView, which is included in
	 * mHeadContentHeight.
	 */
	private int mMeasuredAttachViewHeight;

	/**
	 * True while a bottom (load) or top (refresh) drag is being tracked; each is cleared on
	 * ACTION_UP only if its state is not REFRESHING.
	 */
	private boolean mIsLoadRecord;
	private boolean mIsRefreshRecord;
	/**
	 * Set on entering RELEASE_To_REFRESH so that the next PULL_To_REFRESH plays the reverse arrow
	 * animation; that transition and ACTION_UP clear it.
	 */
	private boolean mIsBack;
	private boolean mAllowLoadMore;
	private boolean mAllowPullToRefresh;//是否允许下拉刷新

	/**
	 * Full heights used as hide offsets and as drag thresholds; the header height also includes
	 * any attached view.
	 */
	private int mHeadContentHeight;
	private int mFooterContentHeight;
	/**
	 * Copied from every onScroll call so that onTouchEvent can tell whether the list is at its top
	 * or bottom.
	 */
	private int mFirstItemIndex;
	private int mVisiableCount;
	private int mTotalCount;

	/**
	 * The single extra view placed inside the refresh header by addHeaderView.
	 */
	private View viewAttach;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private ScrollStateChangeListener scrollStateChange;
	private AbsOnScrollCallbak onScrollCallback;

	

	private boolean isAttachViewVisable = false; // true: 显示
													// false:不显示(显示时要加上attachview的高度后才能显示headerview)

	public LinearLayout getHeadView() {
		return mHeadView;
	}
	
	public LinearLayout getFooterView() {
		return mFooterView;
	}

	public void setAllowPullToRefresh(boolean allowPullToRefresh) {
		mAllowPullToRefresh = allowPullToRefresh;
	}

	public void setAllowLoadMore(boolean allowLoadMore) {
		this.mAllowLoadMore = allowLoadMore;
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void addHeaderView(View v) {
		// Only the first call is honoured; later calls, and calls made before init has inflated
		// mHeadView, are ignored. The view is appended inside the refresh header instead of
		// becoming a separate list header, and the hidden offset grows by its height (80px header
		// plus 40px view gives top padding -120).
		if (mHeadView != null && viewAttach == null) {
			// 只能addHeaderView一次
			viewAttach = v;
			mHeadView.addView(viewAttach);
			measureView(viewAttach);
			mMeasuredAttachViewHeight = viewAttach.getMeasuredHeight();
			// 此处为headview增加了对headView的高度增加
			mHeadContentHeight += mMeasuredAttachViewHeight;
			mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		}
	}

	/**
	 * init builds the header and footer and hides them. It adds both to the list, registers this
	 * class as its own scroll listener, and prepares the arrow animations. Both gestures stay
	 * disabled until setters or listeners enable them.
	 */
	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		mHeadView = (LinearLayout) mInflater.inflate(R.layout.pull_list_header,
				null);

		mArrowImageView = (ImageView) mHeadView
				.findViewById(R.id.head_arrowImageView);
		mArrowImageView.setMinimumWidth(70);
		mArrowImageView.setMinimumHeight(50);
		mProgressBar = (ProgressBar) mHeadView
				.findViewById(R.id.head_progressBar);
		mTipsTextview = (TextView) mHeadView
				.findViewById(R.id.head_tipsTextView);

		// Measured before it has a parent, because its height is needed now to hide it.
		measureView(mHeadView);
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		mHeadView.invalidate();
		// The three-argument overload bypasses the one-argument override above, so the refresh
		// header is added as a real, non-selectable list header.
		addHeaderView(mHeadView, null, false);
		setOnScrollListener(this);

		// Arrow flips to -180° in 250ms and back in 200ms about its centre; fillAfter keeps the
		// final angle after the animation ends.
		mAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(250);
		mAnimation.setFillAfter(true);

		mReverseAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);

		// 加载更多
		mFooterView = (LinearLayout) mInflater
				.inflate(R.layout.footer, null);
		mLoadMoreArrowImageView = (ImageView) mFooterView
				.findViewById(R.id.foot_arrowImageView);
		mLoadMoreArrowImageView.setMinimumWidth(70);
		mLoadMoreArrowImageView.setMinimumHeight(50);
		mLoadMoreProgressBar = (ProgressBar) mFooterView
				.findViewById(R.id.foot_progressbar);
		mLoadMoreTipsTextview = (TextView) mFooterView
				.findViewById(R.id.foot_tips_text_view);

		measureView(mFooterView);
		mFooterContentHeight = mFooterView.getMeasuredHeight();
		// The footer is hidden by a negative bottom padding, mirroring the header's top padding.
		mFooterView.setPadding(0, 0, 0, -1 * mFooterContentHeight);
		mFooterView.invalidate();
		
		// 设置listview的底部视图
		addFooterView(mFooterView, null, false);
		mLoadMoreAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mLoadMoreAnimation.setInterpolator(new LinearInterpolator());
		mLoadMoreAnimation.setDuration(250);
		mLoadMoreAnimation.setFillAfter(true);

		mLoadMoreReverseAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mLoadMoreReverseAnimation.setInterpolator(new LinearInterpolator());
		mLoadMoreReverseAnimation.setDuration(200);
		mLoadMoreReverseAnimation.setFillAfter(true);

		mState = DONE;
		mLoadState = DONE;
		mAllowPullToRefresh =  false;
		mAllowLoadMore = false;
	}

	/**
	 * Reports direction to onScrollCallback. Within the same first row, it compares the top
	 * child's top edge with the last value: from 0 to -30 with threshold 20 gives a change of 30,
	 * and because 0 > -30 it calls onScrollUp. When the first row changes, a higher index means
	 * onScrollUp.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
		mVisiableCount = visibleItemCount;
		mTotalCount = totalItemCount;
		// The range is cached before this early return, so touch handling still works with no
		// callback or an empty list.
		if (totalItemCount == 0 || onScrollCallback == null)
			return;

		if (isSameRow(firstVisibleItem)) {
			// only if we scrolled up or down more than the threshold, we
			// announce it
			final int newScrollY = getTopItemScrollY();
			final boolean isSignificantDelta = Math.abs(mLastScrollY
					- newScrollY) > mScrollThreshold;
			if (isSignificantDelta) {
				if (mLastScrollY > newScrollY) {
					onScrollCallback.onScrollUp();
				} else {
					onScrollCallback.onScrollDown();
				}
			}
			// Updated on every call, so the threshold applies to the change between consecutive
			// calls, not to accumulated movement.
			mLastScrollY = newScrollY;
		} else {
			// moving up or down, we announce it
			if (firstVisibleItem > mPreviousFirstVisibleItem) {
				onScrollCallback.onScrollUp();
			} else {
				onScrollCallback.onScrollDown();
			}
			mLastScrollY = getTopItemScrollY();
			mPreviousFirstVisibleItem = firstVisibleItem;
		}
	}

	/**
	 * Sets the threshold the scroll delta must exceed within the same row
	 * before a scroll is announced.
	 * 
	 * @param scrollThresholdInPixels
	 *            the threshold to set
	 */
	public void setScrollThreshold(int scrollThresholdInPixels) {
		mScrollThreshold = scrollThresholdInPixels;
	}

	private boolean isSameRow(int firstVisibleItem) {
		return firstVisibleItem == mPreviousFirstVisibleItem;
	}

	/**
	 * Top edge of the first visible child relative to the list, which is negative once it scrolls
	 * partly off; 0 when there are no children.
	 */
	private int getTopItemScrollY() {
		if (getChildAt(0) == null) {
			return 0;
		}

		View topChild = getChildAt(0);
		return topChild.getTop();
	}

	public AbsOnScrollCallbak getOnScrollCallback() {
		return onScrollCallback;
	}

	/**
	 * 设置滑动结果回调
	 * 
	 * @param onScrollCallback
	 */
	public void setOnScrollCallback(AbsOnScrollCallbak onScrollCallback) {
		this.onScrollCallback = onScrollCallback;
	}

	/**
	 * 滑动回调抽象类
	 * 
	 */
	public static abstract class AbsOnScrollCallbak {
		/**
		 * 向下滑动
		 */
		public abstract void onScrollDown();

		/**
		 * 向上滑动
		 */
		public abstract void onScrollUp();

	}

	/**
	 * 设置状态改变的Listener
	 * 
	 * @param scrollStateChange
	 */
	public void setScrollStateChange(ScrollStateChangeListener scrollStateChange) {
		this.scrollStateChange = scrollStateChange;
	}

	/**
	 * 状态改变时的回调方法
	 * 
	 */
	public interface ScrollStateChangeListener {
		public void notifyScrollChange(AbsListView view, int scrollState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != scrollStateChange) {
			scrollStateChange.notifyScrollChange(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is still passed to ListView at the end, so normal scrolling continues
		// alongside the pull handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mAllowPullToRefresh) {
				if (mFirstItemIndex == 0 && !mIsRefreshRecord) {
					mIsRefreshRecord = true;
					mIsLoadRecord = false;
					mStartY = (int) event.getY();
				}
			}
			if (mAllowLoadMore) {
				// The list is at the bottom when first plus visible count equals the total. On a
				// list short enough to be at top and bottom at once, this block runs last, so load
				// tracking wins and refresh tracking is cleared.
				if ((mFirstItemIndex + mVisiableCount) == mTotalCount && !mIsLoadRecord) {
					mIsLoadRecord = true;
					mIsRefreshRecord = false;
					mStartY = (int) event.getY();
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			int tempUpY = (int) event.getY();
			if (mIsRefreshRecord && (mState != REFRESHING) && mState != LOADING) {
				// An upward drag hides the attached view the next time the header settles.
				if (mState == DONE && ((mStartY - tempUpY) > 0)) {
					isAttachViewVisable = false;
				}
				if (mState == PULL_To_REFRESH) {
					if ((mStartY - tempUpY) > 0) {
						isAttachViewVisable = false;
					} else if (viewAttach != null) {
						// The attached view stays shown if the scaled drag is at least half its
						// height but below the full header. With a 40px view and a 120px header, a
						// 60px drag scales to 30, which is at least 20 and below 120, so it stays
						// shown. DONE then keeps it on screen because mIsRefreshRecord is still
						// true here.
						if ((tempUpY - mStartY) / RATIO >= mMeasuredAttachViewHeight * 0.5
								&& (tempUpY - mStartY) / RATIO < mHeadContentHeight) {
							isAttachViewVisable = true;
						}
					}
					mState = DONE;
					changeHeaderViewByState();
				}
				if (mState == RELEASE_To_REFRESH) {
					// The header is padded fully open and the listener runs; mState stays
					// REFRESHING until onRefreshComplete.
					mState = REFRESHING;
					changeHeaderViewByState();
					onRefresh();
				}
				mIsBack = false;
				mIsRefreshRecord = false;
			}

			if (mIsLoadRecord && (mLoadState != REFRESHING) && mLoadState != LOADING) {
				if (mLoadState == DONE) {
				}
				// Released before the threshold: the footer hides again. Released past it: loading
				// starts.
				if (mLoadState == PULL_To_REFRESH) {
					mLoadState = DONE;
					changeFootViewByState();
				}
				if (mLoadState == RELEASE_To_REFRESH) {
					mLoadState = REFRESHING;
					changeFootViewByState();
					onLoadMore();
				}
				mIsLoadRecord = false;
				mIsBack = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// 设置为header显示
			if (mAllowPullToRefresh) {
				// Tracking can also start mid-move, once the list has scrolled to its top.
				if (!mIsRefreshRecord && mFirstItemIndex == 0) {
					mIsRefreshRecord = true;
					mStartY = tempY;
				}
	
				// The blocks below are sequential ifs, not else-ifs, so a state set by one block
				// is handled by the next in the same event. For example, DONE becomes
				// PULL_To_REFRESH and padding is applied at once.
				if (mState != REFRESHING && mIsRefreshRecord && mState != LOADING) {
					// 从RELEASE_To_REFRESH状态转到PullToRefresh，headview向上滑动，直到完全隐藏
					if (mState == RELEASE_To_REFRESH) {
						// setSelection(headView的显示条时，0表示显示整个headview);
						setSelection(0);
						// 下拉距离不足时回到PULL_To_REFRESH状态
						if (((tempY - mStartY)/ RATIO < mHeadContentHeight) && (tempY - mStartY) > 0) {
							mState = PULL_To_REFRESH;
							changeHeaderViewByState();
						} else if ((tempY - mStartY) <= 0) {
							mState = DONE;
							changeHeaderViewByState();
						}
					}
	
					// 从DONE状态转到PullToRefresh，headview向下滑动直到MEASURED_HEIGHT完全显示
					if (mState == DONE) {
						// 向下滑动
						if (tempY - mStartY > 0) {
							mState = PULL_To_REFRESH;
							changeHeaderViewByState();
						} else {
							// 当加载的headView还未完全隐藏显示，或者已经下拉显示出headView但是手指向上滑动的情况，则显示的padding下移
							mHeadView.setPadding(0, (-1 * mHeadContentHeight) + tempY - mStartY, 0, 0);
						}
					}
	
					// 转到RELEASE_To_REFRESH状态headview向下滑动，直到完全显示出headview，隐藏的部分减去attachview的高度
					if (mState == PULL_To_REFRESH) {
						// 设置selection显示headview
						setSelection(0);				
						// 下拉的距离不够attachview高度时，则将隐藏的加载条高度设置为-((mHeadContentHeight-mMeasuredAttachViewHeight))，加上下拉的高度
						if ((((tempY - mStartY)/ RATIO) < mHeadContentHeight && (!isAttachViewVisable || 
								((tempY - mStartY) / RATIO < mHeadContentHeight - mMeasuredAttachViewHeight)))) {
							if (isAttachViewVisable) {
								// When the attached view is already showing, the reveal starts
								// from -(header - attached) instead of from fully hidden.
								mHeadView.setPadding(0,(int) (-1 * (mHeadContentHeight - mMeasuredAttachViewHeight)+ (tempY - mStartY) / RATIO), 
										0,0);
							} else {
								mHeadView.setPadding(0, (int) (-1 * mHeadContentHeight + (tempY - mStartY)
										/ RATIO), 0, 0);
							}
						} else {
							mState = RELEASE_To_REFRESH;
							mIsBack = true;
							changeHeaderViewByState();
						}
					}
	
					// 当移动时，增加header的padding来显示隐藏的加载条
					if (mState == RELEASE_To_REFRESH) {
						// Beyond the threshold the padding turns positive, so the header stretches
						// further as the finger keeps pulling.
						mHeadView.setPadding(0, (int) (((tempY - mStartY) / RATIO - mHeadContentHeight)), 0, 0);
					}
				}
			}
			
			if (mAllowLoadMore) {
				if (!mIsLoadRecord && (mFirstItemIndex + mVisiableCount) == mTotalCount) {
					mIsLoadRecord = true;
					mStartY = tempY;
				}
				
				if (mLoadState != REFRESHING && mIsLoadRecord && mLoadState != LOADING) {
					if (mLoadState == RELEASE_To_REFRESH) { // 松开按钮可以刷新
						// Keeps the last row, which is the footer, in view while pulling up.
						setSelection(mTotalCount - 1);
						if ((mStartY - tempY)/ RATIO < mFooterContentHeight && (mStartY - tempY) > 0) {
							mLoadState = PULL_To_REFRESH;
							changeFootViewByState();
						} else if (mStartY - tempY <= 0) {
							mLoadState = DONE;
							changeFootViewByState();
						}
					}
					if (mLoadState == PULL_To_REFRESH) { // 刚好显示出来下拉加载更多
						setSelection(mTotalCount - 1);
						// Upward distance is mStartY - tempY; a 60px footer needs 120px of upward
						// drag to reach release.
						if ((mStartY - tempY)/ RATIO >= mFooterContentHeight) {
							mLoadState = RELEASE_To_REFRESH;
							mIsBack = true;
							changeFootViewByState();
						} else if (mStartY - tempY <= 0) {
							mLoadState = DONE;
							changeFootViewByState();
						}
					}
					
					if (mLoadState == DONE) { // 未显示下拉加载更多
						if (mStartY - tempY > 0) { // 向上滑动
							mLoadState = PULL_To_REFRESH;
							changeFootViewByState();
						}
					}
					
					if (mLoadState == PULL_To_REFRESH) {
						// The bottom padding follows the scaled upward drag, going from -footer
						// height toward 0 and past it.
						mFooterView.setPadding(0, 0, 0, (int) (-1 * mFooterContentHeight + ((mStartY - tempY) / RATIO)));
					}
					
					if (mLoadState == RELEASE_To_REFRESH) {
						mFooterView.setPadding(0, 0, 0, (int) (((mStartY - tempY) / RATIO - mFooterContentHeight)));
					}
					
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		// Applies the visuals for mState, so callers set mState before calling.
		switch (mState) {
		case RELEASE_To_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextview.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mAnimation);
			mTipsTextview.setText(R.string.release_to_up_refresh);
			break;
		case PULL_To_REFRESH:
			mProgressBar.setVisibility(View.GONE);
			mTipsTextview.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (mIsBack) {
				mIsBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mReverseAnimation);
			}
			mTipsTextview.setText(R.string.pull_to_refresh);
			break;

		case REFRESHING:
			// Zero padding shows the whole header, including any attached view, while refreshing.
			mHeadView.setPadding(0, 0, 0, 0);
			mProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mTipsTextview.setText(R.string.refreshing);
			break;
		case DONE:
			// 刷新后下拉显示出attachview
			if (viewAttach != null && isAttachViewVisable && mIsRefreshRecord) {
				mHeadView.setPadding(0, (mHeadContentHeight - mMeasuredAttachViewHeight) * -1, 0, 0);
				// 一般下拉刷新
			} else {
				mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
			}
			mProgressBar.setVisibility(View.GONE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.ic_arrow_down);
			mTipsTextview.setText(R.string.pull_to_refresh);
			break;
		}
	}
	
	private void changeFootViewByState() {
		switch (mLoadState) {
		case RELEASE_To_REFRESH:
			mLoadMoreArrowImageView.setVisibility(View.VISIBLE);
			mLoadMoreProgressBar.setVisibility(View.GONE);
			mLoadMoreTipsTextview.setVisibility(View.VISIBLE);

			mLoadMoreArrowImageView.clearAnimation();
			mLoadMoreArrowImageView.startAnimation(mLoadMoreAnimation);

			mLoadMoreTipsTextview.setText(R.string.release_to_up_refresh);
			break;
		case PULL_To_REFRESH:
			mLoadMoreProgressBar.setVisibility(View.GONE);
			mLoadMoreTipsTextview.setVisibility(View.VISIBLE);
			mLoadMoreArrowImageView.clearAnimation();
			mLoadMoreArrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (mIsBack) {
				mIsBack = false;
				mLoadMoreArrowImageView.clearAnimation();
				mLoadMoreArrowImageView
						.startAnimation(mLoadMoreReverseAnimation);
			}

			mLoadMoreTipsTextview.setText(R.string.pull_to_up_refresh);
			break;

		case REFRESHING:
			mFooterView.setPadding(0, 0, 0, 0);
			mLoadMoreProgressBar.setVisibility(View.VISIBLE);
			mLoadMoreArrowImageView.clearAnimation();
			mLoadMoreArrowImageView.setVisibility(View.GONE);
			mLoadMoreTipsTextview.setText(R.string.up_refreshing);
			break;
		case DONE:
			mFooterView.setPadding(0, 0, 0, -1 * mFooterContentHeight);
			mLoadMoreProgressBar.setVisibility(View.GONE);
			mLoadMoreArrowImageView.clearAnimation();
			mLoadMoreArrowImageView
					.setImageResource(R.drawable.ic_arrow_up);
			mLoadMoreTipsTextview.setText(R.string.pull_to_up_refresh);
			break;
		}
	}

	/**
	 * A non-null listener enables pulling and null disables it.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
		mAllowPullToRefresh = refreshListener != null;
	}

	/**
	 * Must be called once the refresh work ends; until then mState stays REFRESHING and top drags
	 * are not tracked.
	 */
	public void onRefreshComplete() {
		mState = DONE;
		changeHeaderViewByState();
	}

	private void onRefresh() {
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
	
	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
		// Load-more is enabled even when null is passed; onLoadMore then calls nothing.
		mAllowLoadMore = true;
	}

	/**
	 * Counterpart of onRefreshComplete for the footer; until it is called, bottom drags are not
	 * tracked.
	 */
	public void onLoadMoreComplete() {
		mLoadState = DONE;
		changeFootViewByState();
	}

	private void onLoadMore() {
		if (mLoadMoreListener != null) {
			mLoadMoreListener.onLoadMore();
		}
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
	

	// 计算headView的width及height值
	private void measureView(View child) {
		AbsListView.LayoutParams p = (AbsListView.LayoutParams) child.getLayoutParams();
		// Views inflated with a null parent carry no layout params, so the fallback is
		// match-parent width and wrap-content height.
		if (p == null) {
			p = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// 对限定控件宽高的LayoutParams进行约束分析
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}
}
