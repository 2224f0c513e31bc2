/*
 * A dialog that cannot be cancelled shows a title and indented text with two buttons, and both
 * buttons only dismiss it. The back key dismisses it and also finishes the Activity that hosts it.
 * onCreate inflates the layout and calls setScreen, which sizes the window to 90% of the display
 * width. setScreen also adds an extra blank View to the system WindowManager, using the dialog's
 * own layout params. onStop removes that view and onStart adds it back, so the view stays paired
 * with its WindowManager across stop/start cycles.
 */
package com.lorsarix.ac.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarix.ac.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private String info, title;
	private WindowManager overlayManager;
	private WindowManager.LayoutParams overlayParams;
	private View overlayView;

	public ConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ConfirmDialog(Context context, String Info, String title) {
		super(context);
		this.context = context;
		this.info = Info;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_management_confirm_dialog);
		setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 返回键关闭对话框并结束所在的 Activity
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					ConfirmDialog.this.dismiss();
					((Activity) context).finish();
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});
		setScreen();
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(title);

		TextView infoTv = (TextView) findViewById(R.id.comtent_tv);
		// Four spaces indent the first line; a null info is shown as the text "null" because of
		// string concatenation.
		infoTv.setText("    " + info);

		Button positiveBt = (Button) findViewById(R.id.success);
		positiveBt.setOnClickListener(this);

		Button positiveBts = (Button) findViewById(R.id.fail);
		positiveBts.setOnClickListener(this);
	}

	public void setScreen() {
		// 获取Dialog的窗口
		Window dialogWindow = getWindow();
		// This window type requires the system alert window permission.
		dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// 设置窗口的属性
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager m = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		lp = dialogWindow.getAttributes();
		lp.setTitle("000");
		// For example, a display 1080 pixels wide gives a dialog 972 pixels wide.
		lp.width = (int) (d.getWidth() * 0.9); // 设置宽度
		System.out.println("CONFIRM-------" + (int) (d.getWidth() * 0.6));
		System.out.println("CONFIRM--dd-----" + (int) (d.getHeight() * 0.6));

		dialogWindow.setAttributes(lp);
		// lp is the same object that is passed to addView below, so this dim value goes with the
		// overlay view.
		lp.dimAmount = 0.5f;
		overlayView = new View(context);
		overlayManager = m;
		// Kept so that onStart can add the overlay again after onStop has removed it.
		overlayParams = lp;

		m.addView(overlayView, lp);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On the first start setScreen has already added the view, so overlayView is non-null and
		// nothing happens; the view is added again only after onStop has cleared it.
		if (overlayView == null && overlayManager != null) {
			overlayView = new View(context);
			overlayManager.addView(overlayView, overlayParams);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The null check stops a second onStop from removing the same view twice.
		if (overlayView != null) {
			overlayManager.removeView(overlayView);
			overlayView = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons come here; clicking either only dismisses the dialog and reports no result.
		dismiss();
	}
}
