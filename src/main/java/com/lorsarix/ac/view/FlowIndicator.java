/*
 * Draws count dots centred in the view and redraws whenever setCount or setSeletion changes them.
 * The radius is 3 dp and the gap between dots is 8 dp.
 */
package com.lorsarix.ac.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告图下方的小圆点：共 count 个，水平居中，选中的一个为白色，其余为半透明灰色。
 */
public class FlowIndicator extends View {

	private int count;
	private int seleted;
	private float radius;
	private float space;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		space = 8 * density;
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setSeletion(int index) {
		this.seleted = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: count 5 at density 2 gives 5*12 + 4*16 = 124 px of row; x starts at the first
		// dot's centre. With count 0 the loop draws nothing.
		float width = count * radius * 2 + (count - 1) * space;
		float x = (getWidth() - width) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// An index outside 0..count-1 leaves every dot grey.
			paint.setColor(i == seleted ? Color.WHITE : 0x99888888);
			canvas.drawCircle(x, y, radius, paint);
			x += radius * 2 + space;
		}
	}
}
