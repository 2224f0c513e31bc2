/*
 * Drives a two-step phone registration. Step one requests an SMS code for a validated mobile
 * number and then verifies the typed code. Step two submits a password and an optional invite code
 * to create the account. Each button click sets currentType to 1, 2 or 3 before starting the
 * matching request. Every network callback posts message 221 (failure) or 222 (success) to
 * mHandler, which reads currentType to choose what to do. On final success the returned user is
 * stored in preferences and in the application, a broadcast reports the result, and the activity
 * closes.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.plugin.AppKeySetting;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.TextWatchTool;
import com.lorsarix.lorsarix.utils.TimeCount;
import com.lorsarix.lorsarix.utils.VerifyTool;

/**
 * 注册页(两步)
 */
public class RegisterActivity extends BaseObjectActivity implements
		View.OnClickListener {

	private EditText et_input_phone_number;
	private EditText et_checkout_number;
	private EditText et_please_input_password;
	private EditText et_pleast_input_invite_code;
	private Button btn_get_checkout_number;
	private Button btn_register_next_step;
	private Button btn_register_confirm;
	private CheckBox cb_display_password;
	private CheckBox register_cb_read_protocol;
	private TextView tv_zshequ_protocol;
	private LinearLayout ll_register_step_one;
	private LinearLayout ll_register_step_two;

	/**
	 * Countdown tied to the get-code button; it is started only after the server confirms that a
	 * code was sent.
	 */
	private TimeCount time;

	/**
	 * Set when a code is requested; steps two and three reuse this value and never re-read the
	 * phone field, so later edits to the field do not change the number that is sent.
	 */
	private String mobilePhone;

	// 1: 获取验证码, 2: 校验验证码, 3: 注册
	private int currentType = 0;
	/**
	 * Carries network results into handleMessage so that the dialog, toasts and view changes run
	 * there. A what of 221 carries an error string. A what of 222 carries a status string, or the
	 * parsed UserInfo for registration.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 221:
				// While currentType is still 0 no request has been started, so the failure is
				// ignored and the dialog is left as it is.
				if (currentType != 0) {
					loadingDialog.dismiss();
					showToastMsg(String.valueOf(msg.obj));
				}
				break;
			case 222:
				loadingDialog.dismiss();
				// currentType picks the step: 1 starts the resend countdown and enables code
				// entry, 2 swaps the step-one layout for step two, and any other value is handled
				// as a finished registration.
				if (currentType == 1) {
					showToastMsg(String.valueOf(msg.obj));
					time.start();
					et_checkout_number
							.setEnabled(true);
				} else if (currentType == 2) {
					showToastMsg("短信验证成功");
					ll_register_step_one.setVisibility(View.GONE);
					ll_register_step_two.setVisibility(View.VISIBLE);
					setUserSecondHeadText(2);
				} else {
					// Only the register listener puts the parsed UserInfo into obj instead of a
					// description string, so this cast holds only in this branch.
					UserInfo info = (UserInfo) msg.obj;
					// The device token from the response is stored under "alias" and also
					// registered through AppKeySetting.
					PreferencesHelper.setString("alias",info.getDevicetoken());
					AppKeySetting.setAlias(context, info.getDevicetoken());
					
					// The password as typed is saved separately from the phone and password pair
					// returned by the server.
					PreferencesHelper.setPwClaim(
							et_please_input_password.getText().toString()
									.trim());
					
					PreferencesHelper.setUserNameAndPW(info.getPhone(),
							info.getUserPW());

					info.setImageUrl("http://g.hiphotos.baidu.com/image/pic/item/c8ea15ce36d3d5397010a8ca3887e950352ab08e.jpg");
					// Makes the new user the application's logged-in user before the broadcast
					// goes out.
					BaseApplication.setLoginUser(info);

					// Receivers of this action get Constant.SUCCESS under the
					// result_register_state key.
					Intent intent = new Intent("action_register_state");
					intent.putExtra("result_register_state", Constant.SUCCESS);
					BaseApplication.getAppContext().sendBroadcast(intent);
					finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		// The header starts at step 1 and moves to step 2 only after the code check succeeds.
		setUserSecondHeadText(1);
	}

	@Override
	protected void initViews() {
		setHeadTitle("用户注册");

		goBack();

		et_input_phone_number = (EditText) findViewById(R.id.et_input_phone_number);
		et_checkout_number = (EditText) findViewById(R.id.et_checkout_number);
		et_please_input_password = (EditText) findViewById(R.id.et_please_input_password);
		et_pleast_input_invite_code = (EditText) findViewById(R.id.et_pleast_input_invite_code);

		register_cb_read_protocol = (CheckBox) findViewById(R.id.register_cb_read_protocol);
		cb_display_password = (CheckBox) findViewById(R.id.cb_display_password);
		tv_zshequ_protocol = (TextView) findViewById(R.id.tv_zshequ_protocol);
		btn_get_checkout_number = (Button) findViewById(R.id.btn_get_checkout_number);
		btn_register_next_step = (Button) findViewById(R.id.btn_register_next_step);
		btn_register_confirm = (Button) findViewById(R.id.btn_register_confirm);

		ll_register_step_one = (LinearLayout) findViewById(R.id.ll_register_step_one);
		ll_register_step_two = (LinearLayout) findViewById(R.id.ll_register_step_two);

		// TimeCount receives the button it counts down on.
		time = new TimeCount(btn_get_checkout_number);
	}

	@Override
	protected void initListeners() {
		cb_display_password
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// When checked, the password field shows plain text; when unchecked, it
						// returns to masked text input.
						if (isChecked) {
							et_please_input_password
									.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							et_please_input_password
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});

		btn_get_checkout_number.setOnClickListener(this);
		btn_register_next_step.setOnClickListener(this);
		btn_register_confirm.setOnClickListener(this);
		tv_zshequ_protocol.setOnClickListener(this);

		et_please_input_password.addTextChangedListener(new TextWatchTool(
				getString(R.string.verify_char), et_please_input_password));

		setEditTextString(et_checkout_number);
		setEditTextString(et_input_phone_number);
		setEditTextString(et_please_input_password);
		setEditTextString(et_pleast_input_invite_code);
	}

	@Override
	public void onClick(View v) {
		// A Bundle is built only for the protocol screen; the other branches leave it null.
		Bundle b = null;
		switch (v.getId()) {
		// 获取验证码
		case R.id.btn_get_checkout_number:
			// The number must be non-empty and must pass VerifyTool.isMobileNO before any request.
			// On failure a toast is shown and currentType keeps its old value.
			mobilePhone = et_input_phone_number.getText().toString().trim();
			if (TextUtils.isEmpty(mobilePhone)) {
				showToastMsg(getString(R.string.please_input_eleven_phone_number));
				return;
			}
			if (!VerifyTool.isMobileNO(mobilePhone)) {
				showToastMsg(getString(R.string.please_input_correct_phone_number));
				return;
			}
			currentType = 1;
			getSmsCode();
			break;

		// 查看用户协议
		case R.id.tv_zshequ_protocol:
			b = new Bundle();
			b.putString("title", "用户使用协议");
			// UseItemActivity receives the title together with type 1.
			b.putInt("type", 1);
			jumpToActivity(this, UseItemActivity.class, b, false);
			break;

		// 下一步验证
		case R.id.btn_register_next_step:
			// This tests mobilePhone, which is set only by the get-code branch, so pressing next
			// step before requesting a code fails here even if the phone field is filled.
			if (TextUtils.isEmpty(mobilePhone)) {
				showToastMsg(getString(R.string.please_input_eleven_phone_number));
				return;
			}
			if (TextUtils.isEmpty(et_checkout_number.getText().toString()
					.trim())) {
				showToastMsg(getString(R.string.please_input_smg_code));
				return;
			}

			// The protocol checkbox must be ticked before the code is sent for checking.
			if (!register_cb_read_protocol.isChecked()) {
				showToastMsg(getString(R.string.please_agree_zshequ_protocol));
				return;
			}

			currentType = 2;
			checkSmsCode();
			break;

		// 注册
		case R.id.btn_register_confirm:
			// The password is checked in order: non-empty, VerifyTool.isHigherThan with 6, then
			// VerifyTool.isContainNumAndWord. The first check that fails shows its toast and
			// stops.
			if (TextUtils.isEmpty(et_please_input_password.getText()
					.toString().trim())) {
				showToastMsg(getString(R.string.please_input_password));
				return;
			}

			if (!VerifyTool.isHigherThan(et_please_input_password.getText()
					.toString().trim(), 6)) {
				showToastMsg(getString(R.string.password_length_can_not_lower_than_six));
				return;
			}

			if (!VerifyTool.isContainNumAndWord(et_please_input_password
					.getText().toString().trim())) {
				showToastMsg(getString(R.string.password_must_contain_word_and_num));
				return;
			}

			// currentType is set just before the request, so the next 222 is handled as a
			// completed registration.
			currentType = 3;
			register();
			break;
		}
	}

	private void getSmsCode() {
		RequestParameters params = new RequestParameters();
		// The dialog is shown before the request; every 222, and every 221 once currentType is
		// non-zero, dismisses it.
		loadingDialog.show();
		params.add("mobile", mobilePhone);

		httpApi.getMessageCode(params,
				new BaseJsonParseable(), new BaseHttpRequestListener() {

					@Override
					public void onComplete(IParseable data, String message) {
						super.onComplete(data, message);
						Message msg = Message.obtain();
						msg.what = 222;
						// The success toast text is the server's state description, not a local
						// string.
						msg.obj = ((BaseJsonParseable) data).mStateDescription;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onError(IParseable data, int errorCode,
							String message) {
						super.onError(data, errorCode, message);
						Message msg = Message.obtain();
						msg.what = 221;
						// The error data is read as BaseJsonParseable for its description, the
						// same as in the success path.
						msg.obj = ((BaseJsonParseable) data).mStateDescription;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onNetworkUnavailable(String message) {
						super.onNetworkUnavailable(message);
						// No parsed data exists when the network is unavailable, so the message
						// carries a local string resource instead.
						mHandler.sendMessage(mHandler.obtainMessage(221, getString(R.string.network_unavailable)));
					}
				});

	}

	private void checkSmsCode() {
		RequestParameters params = new RequestParameters();
		params.add("mobile", mobilePhone);
		params.add("code", et_checkout_number.getText().toString().trim());
		// The code is sent with the number that requested it and with channel 1.
		params.add("channel", 1);

		loadingDialog.show();

		httpApi.checkSmsCode(params,
				new BaseJsonParseable(), new BaseHttpRequestListener() {

					@Override
					public void onComplete(IParseable data, String message) {
						super.onComplete(data, message);
						Message msg = Message.obtain();
						msg.what = 222;
						msg.obj = ((BaseJsonParseable) data).mStateDescription;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onError(IParseable data, int errorCode,
							String message) {
						super.onError(data, errorCode, message);
						Message msg = Message.obtain();
						msg.what = 221;
						msg.obj = ((BaseJsonParseable) data).mStateDescription;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onNetworkUnavailable(String message) {
						super.onNetworkUnavailable(message);
						mHandler.sendMessage(mHandler.obtainMessage(221, getString(R.string.network_unavailable)));

					}
				});
	}

	private void register() {
		RequestParameters params = new RequestParameters();
		params.add("mobile", mobilePhone);
		params.add("pas", et_please_input_password.getText().toString().trim());

		// The invite code is added only when it is non-empty after trimming.
		if (!TextUtils
				.isEmpty(et_pleast_input_invite_code.getText().toString().trim()))
			params.add("Inv_code", et_pleast_input_invite_code.getText()
					.toString().trim());
		// The stored coordinates are concatenated with an empty string to turn them into strings.
		params.add("lat", PreferencesHelper.getCurrentLatitude() + "");
		params.add("lng", PreferencesHelper.getCurrentLongitude() + "");
		params.add("fromType", 1);

		loadingDialog.show();

		// The response is parsed into a new UserInfo, which onComplete passes whole to the handler
		// for the final step.
		httpApi.register(params, new UserInfo(),
				new BaseHttpRequestListener() {

					@Override
					public void onComplete(IParseable data, String message) {
						super.onComplete(data, message);
						Message msg = Message.obtain();
						msg.what = 222;
						msg.obj = data;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onError(IParseable data, int errorCode,
							String message) {
						super.onError(data, errorCode, message);
						Message msg = Message.obtain();
						msg.what = 221;
						// Failure uses the same description field as the other requests, so the
						// handler shows the server's message.
						msg.obj = ((BaseJsonParseable) data).mStateDescription;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onNetworkUnavailable(String message) {
						super.onNetworkUnavailable(message);
						mHandler.sendMessage(mHandler.obtainMessage(221, getString(R.string.network_unavailable)));
					}
				});

	}
}
