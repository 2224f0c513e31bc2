/*
 * Animates one icon along a curve for 600 ms. showMovie records the start time and requests a
 * draw; each onDraw places the icon from the elapsed fraction and requests the next frame until
 * the time is up.
 */
package com.lorsarix.lorsarix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点菜页盖在菜品列表上的"飞入购物车"动画层，不接收触摸。
 * setParams(height, width)：起点在本控件底边之上 height、左边之右 width 处（被点的开关），
 * 图标沿抛物线（水平匀速、竖直加速）落到左下角的已选栏。
 */
public class ParabolaView extends View {

	private static final long DURATION = 600;

	private Bitmap icon;
	private int height;
	private int width;
	private long startTime;
	private boolean showMovie;

	public ParabolaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setParams(int height, int width) {
		this.height = height;
		this.width = width;
	}

	public void showMovie() {
		startTime = SystemClock.uptimeMillis();
		showMovie = true;
		invalidate();
	}

	public void stopMovie() {
		showMovie = false;
		invalidate();
	}

	public boolean isShowMovie() {
		return showMovie;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!showMovie || icon == null) {
			return;
		}
		float t = (float) (SystemClock.uptimeMillis() - startTime) / DURATION;
		// Past the duration the flag is cleared and no further frame is requested, so the loop
		// ends and the icon is not drawn again.
		if (t >= 1) {
			showMovie = false;
			return;
		}
		float startX = width;
		float startY = getHeight() - height;
		float endY = getHeight() - icon.getHeight();
		// x runs linearly from width to 0 while y moves from startY to endY by t squared; at t =
		// 0.5, x is half of width and y has covered a quarter of the drop.
		float x = startX * (1 - t);
		float y = startY + (endY - startY) * t * t;
		canvas.drawBitmap(icon, x, y, null);
		// Requesting another draw from inside onDraw is what drives the frames.
		invalidate();
	}
}
