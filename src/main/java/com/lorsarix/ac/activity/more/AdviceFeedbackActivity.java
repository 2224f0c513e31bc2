/*
 * Collects feedback text and a contact, checks that both are filled in, and sends them with the
 * user's credentials through the adviceFeedBack API. The result comes back to mHandler, which
 * closes the loading dialog and then either finishes the screen on success or shows the server's
 * message.
 */
package com.lorsarix.ac.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.utils.VerifyTool;

/**
 * 意见反馈
 * 
 */
public class AdviceFeedbackActivity extends BaseObjectActivity implements
		View.OnClickListener {
	// 意见反馈文本框
	private EditText et_advice;
	// 联系电话,Q Q或者邮箱文本框
	private EditText et_phone_qq_mail;
	// 提交意见的按钮
	private Button btn_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice_feedback_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		setHeadTitle("意见反馈");
		goBack();
		et_advice = (EditText) findViewById(R.id.et_advice);
		et_phone_qq_mail = (EditText) findViewById(R.id.et_phone_qq_mail);
		btn_commit = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	protected void initListeners() {
		setEditTextString(et_advice);
		setEditTextString(et_phone_qq_mail);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交
		case R.id.btn_commit:
			// Both fields are trimmed first, so input of only spaces counts as empty and stops the
			// submit with a toast.
			if (TextUtils.isEmpty(et_advice.getText().toString().trim())) {
				showToastMsg(getString(R.string.please_input_advice));
				return;
			}
			if (TextUtils.isEmpty(et_phone_qq_mail.getText().toString().trim())) {
				showToastMsg(getString(R.string.please_input_contact));
				return;
			}
			// 提交意见
			adviceFeedBack();
			break;
		default:
			break;
		}
	}

	private void adviceFeedBack() {
		RequestParameters params = new RequestParameters();
		// Guests send an empty mobile and password. Logged-in users send their name under "email"
		// when it looks like an email address, otherwise under "mobile", together with their
		// password.
		if (!isUserLogin()) {
			params.add("mobile", "");
			params.add("pas", "");
		} else {
			params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email"
					: "mobile", getCurrentUserName());
			params.add("pas", getCurrentUserPW());
		}
		params.add("content", et_advice.getText().toString().trim());
		params.add("contact", et_phone_qq_mail.getText().toString().trim());
		// mHandler dismisses this loading dialog for any message it receives.
		showZShequLogoDialog("数据提交中");
		api("adviceFeedBack", params, new BaseJsonParseable(), mHandler);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			// Code 222 shows a success toast and closes the screen; 221 and 224 show msg.obj as
			// text; any other code only closes the loading dialog.
			switch (msg.what) {
			// 反馈成功
			case 222:
				showToastMsg(getString(R.string.feed_back_success));
				finish();
				break;
			// 显示服务器返回的错误信息
			case 221:
			case 224:
				showToastMsg(msg.obj + "");
				break;
			default:
				break;
			}
		}
	};
}
