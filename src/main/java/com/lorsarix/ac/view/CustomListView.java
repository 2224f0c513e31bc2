/*
 * A ListView with a pull-down refresh header and an auto-load footer, both built in code by
 * createBar and added as non-selectable views. onTouchEvent drives a four-state machine (DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING) by moving the header's top padding.
 * onScrollStateChanged starts loadMore when scrolling stops with the footer on screen. The host
 * must call onRefreshComplete and onLoadMoreComplete to return to idle. While REFRESHING no load
 * starts, and while a load runs no pull is tracked.
 */
package com.lorsarix.ac.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 可下拉刷新、滑到底部自动加载更多的ListView。
 * 固定有一个头部（下拉刷新，所以列表项的 position 要减 1）和一个底部（加载更多），两者都不可点击。
 * 没设刷新监听时不能下拉；没设加载监听或 setCanLoadMore(false) 时底部为空、不加载。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出高度之比 */
	private static final int RATIO = 2;

	private LinearLayout mHeadView;
	private TextView mHeadTextView;
	private ProgressBar mHeadProgressBar;
	private int mHeadContentHeight;
	private LinearLayout mFootView;
	private TextView mFootTextView;
	private ProgressBar mFootProgressBar;

	private int mState = DONE;
	/**
	 * Set once a drag starts at, or reaches, the top of the list; only then is the pull measured
	 * from mStartY.
	 */
	private boolean mIsRecored;
	private int mStartY;
	private int[] mStartLocation = new int[2];
	private boolean mCanLoadMore = true;
	private boolean mIsLoadingMore;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both bars get a 50 dp content height; at density 2.0 that is 100 px, which is also the
		// pull needed to reach RELEASE_TO_REFRESH.
		int height = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeadContentHeight = height;

		mHeadProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeadTextView = new TextView(context);
		mHeadView = createBar(context, mHeadProgressBar, mHeadTextView, height);
		// A negative top padding equal to the content height hides the header until a pull moves
		// it down.
		mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
		addHeaderView(mHeadView, null, false);

		mFootProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFootTextView = new TextView(context);
		mFootView = createBar(context, mFootProgressBar, mFootTextView, height);
		addFooterView(mFootView, null, false);
		updateFootView();

		// The list is its own scroll listener; installing another one through setOnScrollListener
		// replaces it and auto-load stops.
		super.setOnScrollListener(this);
	}

	/** 一行：小圆圈 + 文字，内容高度固定 */
	private LinearLayout createBar(Context context, ProgressBar progressBar, TextView textView, int height) {
		LinearLayout bar = new LinearLayout(context);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		progressBar.setVisibility(View.GONE);
		content.addView(progressBar);
		textView.setTextColor(0xFF666666);
		textView.setTextSize(14);
		textView.setPadding(10, 0, 10, 0);
		content.addView(textView);
		// The outer bar wraps a fixed-height content row, so updateFootView can hide that inner
		// row (child 0) while the footer itself stays in the list.
		bar.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		return bar;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
		updateFootView();
	}

	/** 列表在屏幕上的位置；下拉距离按手指的屏幕坐标减去它计算 */
	public void setStartLocation(int[] location) {
		mStartLocation = location;
	}

	/** false：没有更多数据，底部不再显示也不再加载 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		updateFootView();
	}

	/** 刷新完成，收起头部 */
	public void onRefreshComplete() {
		mState = DONE;
		changeHeaderViewByState();
	}

	/** 加载更多完成 */
	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
		updateFootView();
	}

	private void updateFootView() {
		boolean show = mCanLoadMore && mLoadMoreListener != null;
		// Hiding the inner row instead of removing the footer keeps the footer in place and leaves
		// the position arithmetic unchanged.
		mFootView.getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
		mFootProgressBar.setVisibility(mIsLoadingMore ? View.VISIBLE : View.GONE);
		mFootTextView.setText(mIsLoadingMore ? "正在加载..." : "上拉加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时底部可见即加载下一页
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void loadMore() {
		// These guards allow one load at a time and none during a refresh; mIsLoadingMore stays
		// true until onLoadMoreComplete clears it.
		if (mLoadMoreListener == null || !mCanLoadMore || mIsLoadingMore || mState == REFRESHING) {
			return;
		}
		mIsLoadingMore = true;
		updateFootView();
		mLoadMoreListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshListener != null && !mIsLoadingMore) {
			// y is relative to the location from setStartLocation, but mStartY uses the same
			// origin, so that offset cancels out in the pull distance.
			int y = (int) event.getRawY() - mStartLocation[1];
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					mIsRecored = true;
					mStartY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that starts lower in the list begins tracking the moment the first row
				// scrolls into view.
				if (!mIsRecored && getFirstVisiblePosition() == 0) {
					mIsRecored = true;
					mStartY = y;
				}
				if (mIsRecored && mState != REFRESHING) {
					// Example: the finger moves 240 px below mStartY, so pull = 120; with a 100 px
					// header this is RELEASE_TO_REFRESH, and the top padding becomes 120 - 100 =
					// 20.
					int pull = (y - mStartY) / RATIO;
					if (mState == DONE && pull > 0) {
						mState = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
					if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
						// 拉动时保持列表停在顶部
						setSelection(0);
						int newState = pull >= mHeadContentHeight ? RELEASE_TO_REFRESH
								: pull > 0 ? PULL_TO_REFRESH : DONE;
						if (newState != mState) {
							mState = newState;
							changeHeaderViewByState();
						}
						// On a return to DONE, changeHeaderViewByState has already restored the
						// hiding padding, so it is not overwritten here.
						if (mState != DONE) {
							mHeadView.setPadding(0, pull - mHeadContentHeight, 0, 0);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// ACTION_CANCEL is treated like a release, so a cancelled gesture past the
				// threshold still starts a refresh.
				if (mState == RELEASE_TO_REFRESH) {
					mState = REFRESHING;
					changeHeaderViewByState();
					mRefreshListener.onRefresh();
				} else if (mState == PULL_TO_REFRESH) {
					mState = DONE;
					changeHeaderViewByState();
				}
				mIsRecored = false;
				break;
			}
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working
		// during a pull.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (mState) {
		case PULL_TO_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadTextView.setText("松开后刷新");
			break;
		case REFRESHING:
			// REFRESHING shows the whole header with zero padding until onRefreshComplete sets
			// DONE.
			mHeadView.setPadding(0, 0, 0, 0);
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mHeadTextView.setText("正在刷新...");
			break;
		default:
			mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadTextView.setText("下拉刷新");
			break;
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
