/*
 * Lets a vertical LinearLayout pull a header down or a footer up around its list or scroll child
 * and fire the matching listener. onInterceptTouchEvent asks isRefreshViewScroll whether a drag
 * belongs to this view. Once it does, onTouchEvent moves the header's topMargin through
 * changingHeaderViewTopMargin, and on release it either starts refreshing or springs back. A
 * REFRESHING state on either bar blocks new pulls until the caller ends it with
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.lorsarix.lorsarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器，内容是布局里的 ListView、GridView 或 ScrollView（可以有多个，
 * 以当前可见的一个为准）。头部和底部在代码里创建：头部的 topMargin 为负的头部高度，
 * 下拉时增大 topMargin 露出头部，上拉时减小 topMargin 把底部顶上来。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private int mLastMotionY;
	private int mTouchSlop;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * The direction of the current pull, written only by isRefreshViewScroll; its default of 0
	 * equals PULL_UP_STATE.
	 */
	private int mPullState;
	/** 本次手势是否已交给本控件拉动头部或底部 */
	private boolean mPulling;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Both bars are 50 dp tall, such as 100 px at density 2; all margin thresholds below are
		// built from these two heights.
		int height = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeaderViewHeight = height;
		mFooterViewHeight = height;
		mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderTextView = new TextView(context);
		mHeaderView = createBar(context, mHeaderProgressBar, mHeaderTextView);
		mFooterProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterTextView = new TextView(context);
		mFooterView = createBar(context, mFooterProgressBar, mFooterTextView);
		// Sets the initial prompt texts and hides the spinners before the bars are ever attached.
		resetHeader();
		resetFooter();
	}

	private View createBar(Context context, ProgressBar progressBar, TextView textView) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		progressBar.setVisibility(View.GONE);
		bar.addView(progressBar);
		textView.setTextColor(0xFF666666);
		textView.setTextSize(14);
		textView.setPadding(10, 0, 10, 0);
		bar.addView(textView);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// The negative margin hides the header above the first child. Every later move of header,
		// content and footer is done by changing only this one margin.
		headerParams.topMargin = -mHeaderViewHeight;
		// Index 0 puts the header before the inflated children and the footer is appended after
		// them, so the content sits between the two bars.
		addView(mHeaderView, 0, headerParams);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw screen Y is used because moving the margin shifts this layout's content, which would
		// distort coordinates measured inside it.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Intercepting takes the gesture from the child. mLastMotionY is reset so the distance
			// already travelled within the slop is not added to the margin.
			if (isRefreshViewScroll(deltaY)) {
				mPulling = true;
				mLastMotionY = y;
				return true;
			}
			break;
		}
		// ACTION_DOWN is never intercepted, so children still receive taps and ordinary scrolls.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (!mPulling) {
				// 没有子控件接收按下事件时，手势直接到这里
				if (isRefreshViewScroll(deltaY)) {
					mPulling = true;
					mLastMotionY = y;
				}
				break;
			}
			// Each move adds only the distance since the previous event, because mLastMotionY is
			// updated after every step.
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A gesture that never became a pull leaves both bars untouched.
			if (!mPulling) {
				break;
			}
			mPulling = false;
			// The release is judged from the margin. With 100 px bars, pulling down to a topMargin
			// of 0 or more starts the header refresh, while pulling up needs a topMargin of -200
			// or lower, which means the footer is fully shown.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					// Not far enough: the header goes back out of sight and the content returns to
					// its resting place.
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (-topMargin >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		}
		// Returning true keeps the remaining events of the gesture coming here.
		return true;
	}

	/** 内容在顶部且向下拉、或在底部且向上拉时，由本控件处理触摸 */
	private boolean isRefreshViewScroll(int deltaY) {
		// While either bar is refreshing no new pull starts, and moves within the touch slop never
		// count.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || Math.abs(deltaY) <= mTouchSlop) {
			return false;
		}
		View content = getContentView();
		if (content == null) {
			return false;
		}
		// A downward pull needs a header listener and content at its top; an upward pull needs a
		// footer listener and content at its bottom. Without the listener that direction is simply
		// disabled.
		if (deltaY > 0 && mOnHeaderRefreshListener != null && isTop(content)) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && mOnFooterRefreshListener != null && isBottom(content)) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	/**
	 * Only the first visible AdapterView or ScrollView child counts; with none, pulling is
	 * disabled entirely.
	 */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE
					&& (child instanceof AdapterView || child instanceof ScrollView)) {
				return child;
			}
		}
		return null;
	}

	private boolean isTop(View content) {
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		AdapterView<?> adapterView = (AdapterView<?>) content;
		View child = adapterView.getChildAt(0);
		// An adapter view without items counts as at the top; otherwise its first item must be
		// position 0 and not scrolled above the top padding.
		return child == null
				|| (adapterView.getFirstVisiblePosition() == 0 && child.getTop() >= adapterView.getPaddingTop());
	}

	private boolean isBottom(View content) {
		if (content instanceof ScrollView) {
			View child = ((ScrollView) content).getChildAt(0);
			// A ScrollView is at the bottom once its child's height fits within scrollY plus its
			// own height; having no child also counts as the bottom.
			return child == null || child.getMeasuredHeight() <= content.getScrollY() + content.getHeight();
		}
		AdapterView<?> adapterView = (AdapterView<?>) content;
		View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
		// The last item must be visible, and its bottom must lie within the bottom padding; an
		// empty adapter view counts as at the bottom.
		return lastChild == null
				|| (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& lastChild.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom());
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The text and state change only when the zero line is crossed, so setText is not repeated
		// on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText("松开后刷新");
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText("下拉刷新");
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Same as the header, but with the footer threshold: the margin must reach minus the
		// header and footer heights together.
		if (-newTopMargin >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开后加载");
			mFooterState = RELEASE_TO_REFRESH;
		} else if (-newTopMargin < mHeaderViewHeight + mFooterViewHeight && mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText("上拉加载更多");
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** 按手指移动距离的一半移动头部，下拉不超过顶部以下一个头部高度，上拉不超过露出底部再多一个底部高度 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// The bar moves half the finger distance: a 60 px drag moves it 30 px. Integer division
		// truncates, so a 1 px delta moves nothing.
		int newTopMargin = params.topMargin + deltaY / 2;
		newTopMargin = Math.min(newTopMargin, mHeaderViewHeight);
		// Clamped between minus (header + 2 × footer) and plus the header height; with 100 px bars
		// that is -300 to 100.
		newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight - 2 * mFooterViewHeight);
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// A margin of 0 holds the header fully visible while refreshing.
		setHeaderTopMargin(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// This margin keeps exactly the footer height of content pushed up, so the footer stays
		// fully visible while loading.
		setHeaderTopMargin(-mHeaderViewHeight - mFooterViewHeight);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again requests a new layout; changing the field alone would not move
		// anything.
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void resetHeader() {
		mHeaderState = PULL_TO_REFRESH;
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText("下拉刷新");
	}

	private void resetFooter() {
		mFooterState = PULL_TO_REFRESH;
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText("上拉加载更多");
	}

	/** 下拉刷新完成，收起头部 */
	public void onHeaderRefreshComplete() {
		// While the footer is still loading, the margin stays where it is so the footer remains
		// visible.
		if (mFooterState != REFRESHING) {
			setHeaderTopMargin(-mHeaderViewHeight);
		}
		resetHeader();
	}

	/** 上拉加载完成，收起底部 */
	public void onFooterRefreshComplete() {
		// While the header is still refreshing, the margin stays at 0 so the header remains
		// visible.
		if (mHeaderState != REFRESHING) {
			setHeaderTopMargin(-mHeaderViewHeight);
		}
		resetFooter();
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
