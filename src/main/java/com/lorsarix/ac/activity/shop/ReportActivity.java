/*
 * Collects a reason and a contact for reporting a shop and submits them to the server. The shop id
 * comes from the "shopid" extra. The header's submit action validates both fields, then reportShop
 * sends the request with mHandler as its callback. The handler closes the loading dialog and
 * either confirms the report and closes the screen, or shows the returned message.
 */
package com.lorsarix.ac.activity.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.utils.VerifyTool;

public class ReportActivity extends BaseObjectActivity {
	private EditText editText_content, editText_email;
	private String shopid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_report_layout);
		initDataAndLayout(false);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed for every message before the code is examined, so it
			// closes on success and on failure alike.
			dismissLoadingDialog();
			switch (msg.what) {
			// 222 shows a success toast and closes the screen. 221 shows msg.obj as text. Any
			// other code only dismisses the dialog.
			case 222:
				showToastMsg("举报成功");
				finish();
				break;
			case 221:
				showToastMsg( msg.obj + "");
				break;
			}
		};
	};

	@Override
	protected void initDatas() {
		shopid = getIntent().getStringExtra("shopid");
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("举报");
		bindHeadRightText("提交",  new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The EditText fields are assigned further down this method. That is fine, because
				// this code only runs on a later click.
				String email = editText_email.getText().toString().trim();
				if(TextUtils.isEmpty(editText_content.getText().toString().trim())){
					showToastMsg("请输入举报原因");
					return;
				}
				if(TextUtils.isEmpty(email)){
					showToastMsg("请输入联系方式");
					return;
				}
				// The contact is accepted if it passes any one of the mobile, email or QQ-number
				// checks, and rejected only when all three fail.
				if(!VerifyTool.isMobileNO(email)&&!VerifyTool.isEmail(email)&&!VerifyTool.isQQNum(email)){
					showToastMsg("请输入正确的联系方式");
					return;
				}
				reportShop();
			}
		});
		editText_content = (EditText) findViewById(R.id.editText1);
		editText_email = (EditText) findViewById(R.id.editText2);
	}

	@Override
	protected void initListeners() {
		setEditTextString(editText_content);
		setEditTextString(editText_email);
	}

	/***
	 * @describe : 举报
	 */
	private void reportShop() {
		RequestParameters params = new RequestParameters();
		// userid is sent only for a logged-in user. Otherwise the report goes out with just the
		// shop id, content, contact and type.
		if(isUserLogin()){
			params.add("userid", getCurrentUserId());
		}
		params.add("shopid", shopid);
		params.add("content", editText_content.getText().toString().trim());
		params.add("email", editText_email.getText().toString().trim());
		params.add("type", 1);
		showZShequLogoDialog("数据提交中");
		api("reportShop", params, new BaseJsonParseable(), mHandler);
	}
}
