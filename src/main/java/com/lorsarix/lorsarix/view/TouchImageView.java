/*
 * Shows a bitmap in an ImageView through an image matrix, shrinking it to fit the screen and
 * letting one finger drag it and two fingers pinch-zoom it. setShowImageBitmap has to come first:
 * it stores the bitmap and gesture detector, builds the starting matrix, and only then registers
 * the view as its own touch listener. On each event, onTouch rebuilds matrix from savedMatrix, the
 * snapshot taken when a finger went down. It then re-aligns the result with changeTocenter and
 * bounds the scale with CheckScale before applying it. The mode field (0 idle, 1 drag, 2 pinch)
 * links onTouch to CheckScale.
 */
package com.lorsarix.lorsarix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView implements View.OnTouchListener {
	/**
	 * 要显示的图片
	 */
	private Bitmap bitmap;
	/**
	 * 屏幕的分辩率
	 */
	private DisplayMetrics dm;
	/**
	 * 用于两个手指触发事件，计算两个手指之间的间距
	 */
	private float dist = 1f;
	/**
	 * 后面所有的图片移动缩放算是之后的一些记录点
	 */
	private Matrix savedMatrix;// 一个保存的拷贝，记录上次的matrix
	private Matrix matrix;// 系统Matrix
	private PointF mid;// 两个手指中心点
	private int mode = 0;// 现在的触屏事件模式
	private PointF prev;// 记录手指的坐标点
	/**
	 * 识别双击事件
	 */
	private GestureDetector gestureDetector;

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		matrix = new Matrix();
		savedMatrix = new Matrix();
		prev = new PointF();
		mid = new PointF();
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		savedMatrix = new Matrix();
		prev = new PointF();
		mid = new PointF();
		init(context);
	}

	public TouchImageView(Context context) {
		super(context);
		matrix = new Matrix();
		savedMatrix = new Matrix();
		prev = new PointF();
		mid = new PointF();
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// The cast needs an Activity context; any other Context type throws ClassCastException.
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
	}

	/**
	 * 显示bitmap 并且实现底部居中显示
	 * 
	 * @param mBitmap
	 */
	public void setShowImageBitmap(Bitmap mBitmap,
			GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
		bitmap = mBitmap;
		setImageBitmap(bitmap);
		// Order matters: the fit scale goes in first, so changeTocenter measures the scaled size
		// when it works out the shift.
		minZoom();
		changeTocenter();
		setImageMatrix(matrix);
		setOnTouchListener(this);
	}

	/**
	 * 最小显示
	 */
	private void minZoom() {
		// Both divisions are floating point, so an image larger than the screen gets a ratio
		// below 1 that fits it, for example 1080 / 2000 = 0.54. A ratio of 0 falls back to 0.6.
		float minScaleR = Math.min((float) dm.widthPixels / bitmap.getWidth(),
				(float) dm.heightPixels / bitmap.getHeight());
		// Images that already fit, with a ratio of 1 or more, are shown at natural size and never
		// enlarged.
		if (minScaleR < 1.0) {
			if (minScaleR == 0) {
				minScaleR = 0.6f;
			}
			matrix.postScale(minScaleR, minScaleR);
		}

	}

	/**
	 * 获取图片，居中
	 */
	protected void changeTocenter() {
		// Rect 只能是int型的用Rect就从1.5变成1了
		Matrix m = new Matrix();
		// 设置一个Matrix的一些参数
		m.set(matrix);
		// 用RectF这样可以使精度高一些
		RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// 如果设置了一个Matrix 那么我们把矩阵想给映射到map的RectF中
		m.mapRect(rectF);
		// 获取图片的高度
		float height = rectF.height();
		// 获取图片的宽度
		float width = rectF.width();
		// x的矩阵长度
		float deltaX = 0;
		// Y的矩阵长度
		float deltaY = 0;
		// 获取屏幕的高度
		int screenHeight = dm.heightPixels;
		// Tall content only moves when it leaves a gap at the top or bottom. Shorter content sits
		// above the middle: with a screen of 1920 and a height of 1000, the top lands at (1920 -
		// 240 - 1000) / 2 = 340.
		if (height >= screenHeight) {
			if (rectF.top > 0) {
				// 异常纠正 设置y轴的矩阵
				deltaY = -rectF.top;
			} else if (rectF.bottom < screenHeight) {
				// This aligns the bottom with the view's own height, not with the screen height.
				deltaY = getHeight() - rectF.bottom;
			}
		} else {
			// 如果高度小于屏幕的高度那么让其居中（略偏上）
			deltaY = (screenHeight - screenHeight / 8 - height) / 2
					- rectF.top;
		}
		// 获取屏幕的宽度
		int screenWidth = dm.widthPixels;
		if (width >= screenWidth) {
			// 如果大于 左边大于 0
			if (rectF.left > 0) {
				// 左边可以移动多少
				deltaX = -rectF.left;
			} else if (rectF.right < screenWidth) {
				deltaX = screenWidth - rectF.right;
			}
		} else {
			// For example, screen 1080 and width 600 put the left edge at (1080 - 600) / 2 = 240.
			deltaX = (screenWidth - width) / 2 - rectF.left;
		}
		// 把增加的矩阵用于增减
		matrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 获取两点的中点
	 * 
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// 两个X值的和
		float x = event.getX(0) + event.getX(1);
		// 两个Y值的和
		float y = event.getY(0) + event.getY(1);
		// 中点为两值之和的一半
		point.set(x / 2, y / 2);

	}

	/**
	 * 计算两个手指之间的距离
	 * 
	 * @param event
	 * @return
	 */
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 同时触屏事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (bitmap != null) {
			// Every event goes to the detector first, so taps it recognises are seen before drag
			// or zoom handling.
			gestureDetector.onTouchEvent(event);
			// 取得当前的触屏事件
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 一只手指
			case MotionEvent.ACTION_DOWN:
				// 一只手指时允许父控件拦截事件
				getParent().requestDisallowInterceptTouchEvent(false);
				// 保存sourceMatrix文档中说明，这个方法做了一个深度拷贝，这个savedMatrix不受matrix值改变的影响
				savedMatrix.set(matrix);
				// 记录手指的坐标
				prev.set(event.getX(), event.getY());
				// 置为单只手指事件
				mode = 1;
				break;
			// 第二支手指
			case MotionEvent.ACTION_POINTER_DOWN:
				// 计算两个手指之间的间距
				dist = spacing(event);
				// A start distance above 10 px keeps the later newDist / dist ratio away from tiny
				// divisors.
				if (dist > 10) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					// 如果离开或者进入就拦截这个touchEvent自己去处理
					getParent().requestDisallowInterceptTouchEvent(true);
					// 设置成两支手指
					mode = 2;
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(true);
				mode = 0;
				break;
			// 当有手指移动
			case MotionEvent.ACTION_MOVE:
				if (mode != 1) {
					// 非单指拖动时不让父控件拦截事件
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// 如果事件模式是单手指触屏事件、实现图片移动
				if (mode == 1) {
					// Resetting from the snapshot makes each move apply the total offset from the
					// down point rather than adding up steps.
					matrix.set(savedMatrix);
					// 按手指移动的距离平移图片
					matrix.postTranslate(event.getX() - prev.x, event.getY()
							- prev.y);
					// 允许父控件拦截事件
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				// 如果两个手指触屏事件
				else if (mode == 2) {
					// 计算两个手指的距离
					float newDist = spacing(event);
					// Moves where the fingers are under 10 px apart are ignored, and the matrix is
					// left as it was.
					if (newDist < 10f) {
						break;
					}
					matrix.set(savedMatrix);
					// The scale is relative to the start distance: fingers that began 100 px apart
					// and are now 150 px apart give 1.5.
					float scale = newDist / dist;
					// 以两指中点为中心缩放
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;

			}
			// 确定位置
			changeTocenter();

			CheckScale();
			setImageMatrix(matrix);
		}
		return true;
	}

	/**
	 * 边界控制
	 */
	protected void CheckScale() {
		float p[] = new float[9];
		matrix.getValues(p);
		// This only acts during a pinch and reads p[0], the x scale. Below 0.1 the matrix becomes
		// a plain 0.1 scale, which drops any translation. Above 9 it falls back to the snapshot
		// taken when the second finger went down.
		if (mode == 2) {
			if (p[0] < 0.1f) {
				matrix.setScale(0.1f, 0.1f);
			}
			if (p[0] > 9f) {
				matrix.set(savedMatrix);
			}
		}
	}

}
