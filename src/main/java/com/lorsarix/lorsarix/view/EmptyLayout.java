/*
 * Swaps a content view with empty and error placeholders inside the content view's parent. The
 * two-argument constructor or setContextView reads the parent, inflates the error and empty
 * layouts, adds both to that parent and leaves only the content visible. Each show call records a
 * type in mEmptyType, and changeEmptyType hides every child of the parent, then makes the one
 * matching that type visible. The error layout's reload button forwards clicks to the registered
 * OnReLoadListener.
 */
package com.lorsarix.lorsarix.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarix.ac.R;

/**
 * 加载数据3个状态 包括 -正在加载，网络错误，数据为空
 * 
 */
public class EmptyLayout {
	/**
	 * These values select which child changeEmptyType makes visible; TYPE_LOADING has no matching
	 * case, so with it every child stays hidden.
	 */
	public static final int TYPE_EMPTY = 0x00000001;
	public static final int TYPE_LOADING = 0x00000002;
	public static final int TYPE_ERROR = 0x00000003;
	public static final int TYPE_CONTENT = 0x00000004;

	private Context mContext;
	private boolean mViewsAdded;
	/**
	 * Defaults to TYPE_EMPTY and changes only through setEmptyType and the show methods.
	 */
	private int mEmptyType = TYPE_EMPTY;
	/**
	 * Parent of the content view; it stays null after the one-argument constructor until
	 * setContextView runs, and the view setters use it directly.
	 */
	private ViewGroup mRootView;
	private LayoutInflater mInflater;
	private ViewGroup mErrorView;
	private ViewGroup mEmptyView;
	private ViewGroup mContentView;
	/**
	 * Added placeholder views fill the parent in both directions.
	 */
	private ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	private OnReLoadListener onReLoadListener;
	private Button btn_reload;

	/**
	 * 设置重新加载数据监听器
	 * 
	 * @param onReLoadListener
	 */
	public void setOnReLoadListener(OnReLoadListener onReLoadListener) {
		// A null argument is ignored, so an earlier listener stays registered.
		if (onReLoadListener != null) {
			this.onReLoadListener = onReLoadListener;
		}
	}

	/**
	 * Leaves the content and root unset; setContextView must follow before the placeholder views
	 * exist.
	 */
	public EmptyLayout(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public EmptyLayout(Context context, ViewGroup contentView) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContentView = contentView;

		// The content view must already have a parent ViewGroup, because the placeholders are
		// added to it.
		this.mRootView = (ViewGroup) contentView.getParent();

		initViews();
	}

	/** 获取空数据view */
	public ViewGroup getEmptyView() {
		return mEmptyView;
	}

	/** 设置空数据view */
	public void setEmptyView(ViewGroup emptyView) {
		// Replaces the old empty view in the parent; the new one is added with full-size params
		// and keeps its own visibility until the next state change.
		mRootView.removeView(this.mEmptyView);
		mRootView.addView(emptyView, mLayoutParams);
		mEmptyView = emptyView;
	}

	/** 设置空数据布局文件 */
	public void setEmptyViewRes(int res) {
		ViewGroup vGroup = (ViewGroup) mInflater.inflate(res, null);
		mRootView.removeView(mEmptyView);
		mRootView.addView(vGroup, mLayoutParams);
		mEmptyView = vGroup;
	}

	/** 获取错误数据view */
	public ViewGroup getErrorView() {
		return mErrorView;
	}

	/** 设置错误数据view */
	public void setErrorView(ViewGroup errorView) {
		mRootView.removeView(mErrorView);
		mRootView.addView(errorView, mLayoutParams);
		mErrorView = errorView;
	}

	/** 设置错误数据布局布局文件 */
	public void setErrorViewRes(int res) {
		ViewGroup vGroup = (ViewGroup) mInflater.inflate(res, null);
		mRootView.removeView(mErrorView);
		mRootView.addView(vGroup, mLayoutParams);
		mErrorView = vGroup;
	}

	public ViewGroup getContextView() {
		return mContentView;
	}

	public ViewGroup getRootView() {
		return mRootView;
	}

	/**
	 * Rebinds to a new content view and rebuilds both placeholders under its parent, detaching the
	 * old ones from wherever they were attached.
	 */
	public void setContextView(ViewGroup contentView) {
		mContentView = contentView;
		mRootView = (ViewGroup) contentView.getParent();
		initViews();
	}

	public int getEmptyType() {
		return mEmptyType;
	}

	public void setEmptyType(int emptyType) {
		mEmptyType = emptyType;
		changeEmptyType();
	}

	/**
	 * hideAllChilView(true) also hides the content view, so exactly one child ends up visible, or
	 * none for TYPE_LOADING or a missing view.
	 */
	private void changeEmptyType() {
		hideAllChilView(true);

		if (mContentView == null)
			return;
		switch (mEmptyType) {
		case TYPE_EMPTY:
			if (mEmptyView != null)
				mEmptyView.setVisibility(View.VISIBLE);
			break;
		case TYPE_ERROR:
			if (mErrorView != null)
				mErrorView.setVisibility(View.VISIBLE);
			System.out.println("gggggggggggggggggggg");
			break;
		case TYPE_CONTENT:
			if (mContentView != null)
				mContentView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 隐藏所有子视图，内容视图是否隐藏由参数决定
	 * 
	 * @param hideListView
	 */
	private void hideAllChilView(boolean hideListView) {
		// Affects every child of the parent, including siblings not created by this class.
		Log.e("mRootView是不是空？", mRootView == null ? "空" : "不空");
		if (mRootView == null) {
			return;
		}
		if (mRootView.getChildCount() <= 0)
			return;

		Log.e("子视图个数", new StringBuilder().append(mRootView.getChildCount())
				.toString());
		for (int i = 0; i < mRootView.getChildCount(); i++) {
			View childView = mRootView.getChildAt(i);
			if (childView != null) {
				//内容视图按参数显示或隐藏
				if (childView == mContentView) {
					if (hideListView) {
						childView.setVisibility(View.GONE);
					} else {
						childView.setVisibility(View.VISIBLE);
					}
				} else {
					childView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 获取转轮动画
	 * 
	 * @return
	 */
	private static Animation getRotateAnimation() {
		// Spins from 0 to 360 degrees around the view's centre every 1500 ms at constant speed,
		// repeating without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1500);

		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		return rotateAnimation;
	}

	/**
	 * Removing the view from its actual parent lets initViews run again without adding a view that
	 * already has a parent, which ViewGroup rejects with an exception.
	 */
	private static void detach(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/**
	 * 初始化加载状态视图
	 */
	private void initViews() {
		detach(mErrorView);
		detach(mEmptyView);
		// A fresh error layout is inflated on each call; it must contain R.id.btn_reload, or the
		// listener setup below fails on a null button.
		mErrorView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_muti_state_no_network, null);
		btn_reload = (Button) mErrorView.findViewById(R.id.btn_reload);

		// 按钮setOnclick
		btn_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field at click time, so a listener set after initViews still receives
				// the click.
				if (onReLoadListener != null) {
					onReLoadListener.onReLoad();
				}
			}
		});

		mEmptyView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_record_empty, null);
		// Views are attached on every call; any previously attached ones were detached above.
		mViewsAdded = true;
		mRootView.addView(mEmptyView, mLayoutParams);
		mRootView.addView(mErrorView, mLayoutParams);
		// Initial state is content shown and both placeholders gone, although mEmptyType keeps its
		// previous value.
		hideAllChilView(false);

		// Consumes every touch, so taps on a visible placeholder do not pass through to views
		// behind it.
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		};

		mEmptyView.setOnTouchListener(onTouchListener);
		mErrorView.setOnTouchListener(onTouchListener);
	}

	public void setEmptyMsg(int rStrId) {
		// Looks up tv_empty in the current empty view; a custom empty view without that id is left
		// unchanged.
		TextView tv_empty = (TextView) mEmptyView.findViewById(R.id.tv_empty);
		if (tv_empty != null) {
			tv_empty.setText(rStrId);
		}
	}

	public void showEmpty() {
		mEmptyType = TYPE_EMPTY;
		changeEmptyType();
	}

	public void showContentView() {
		mEmptyType = TYPE_CONTENT;
		changeEmptyType();
	}

	public void showLoading() {
		mEmptyType = TYPE_LOADING;
		changeEmptyType();
	}

	public void showError() {
		Log.e("showError", "0");
		mEmptyType = TYPE_ERROR;
		changeEmptyType();
	}

	public interface OnReLoadListener {
		void onReLoad();
	}
}
