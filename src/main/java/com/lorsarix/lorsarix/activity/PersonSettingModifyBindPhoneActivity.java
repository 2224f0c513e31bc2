/*
 * Changes the phone number bound to the account through three server calls that share one Handler.
 * The get-code button checks the new number and requests an SMS code, and the bind button sends
 * that code for checking. A successful check triggers the rebind request, and a successful rebind
 * saves the new number, logs the user out and opens the login page. currentType records which call
 * is in flight (1 get code, 2 check code, 3 rebind), and mHandler reads it on a 222 message to
 * pick the next step, while 221 messages only show their text.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.TimeCount;
import com.lorsarix.lorsarix.utils.VerifyTool;

/**
 * 修改绑定手机号
 */
public class PersonSettingModifyBindPhoneActivity extends BaseObjectActivity implements View.OnClickListener {
	private TextView tv_old_phone;
	private EditText et_new_phone;
	private EditText et_checkout_number;
	private Button btn_get_checkout_number;
	private Button btn_bind;
	
	private TimeCount timeCount;//获取校验验证码倒计时
	private int currentType;//标记当前操作
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_person_setting_modify_bind_phone_layout);
		initDataAndLayout(false);
	}
	
	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("修改绑定");
		tv_old_phone = (TextView) findViewById(R.id.tv_old_phone);
		// The current bound number is shown here and later sent as "mobile" by rebindPhone.
		tv_old_phone.setText(getCurrentUserInfo().getPhone());
		et_new_phone  = (EditText) findViewById(R.id.et_new_phone);
		et_checkout_number = (EditText) findViewById(R.id.et_checkout_number);
		btn_get_checkout_number = (Button) findViewById(R.id.btn_get_checkout_number);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		// 创建计时器
		timeCount = new TimeCount(btn_get_checkout_number);
	}

	@Override
	protected void initListeners() {
		btn_get_checkout_number.setOnClickListener(this);
		btn_bind.setOnClickListener(this);
		setEditTextString(et_checkout_number);
		setEditTextString(et_new_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_checkout_number:
			// A code is requested only for a non-empty number that VerifyTool.isMobileNO accepts.
			if (TextUtils.isEmpty(et_new_phone.getText().toString().trim())) {
				showToastMsg(getString(R.string.please_input_new_eleven_phone_number));
			} else if(!VerifyTool.isMobileNO(et_new_phone.getText().toString().trim())) {
				showToastMsg(getString(R.string.please_input_correct_phone_number));
			} else {
				getSmsCode();
			}
			break;
		case R.id.btn_bind:
			// Only the code field is checked here; checkSmsCode reads the phone field again, so it
			// sends whatever that field holds at this moment.
			if (TextUtils.isEmpty(et_checkout_number.getText().toString().trim())) {
				showToastMsg(getString(R.string.please_input_smg_code));
			} else {
				checkSmsCode();
			}
			break;
		}
	}

	/**
	 * desc: 获取短信验证码接口
	 */
	private void getSmsCode() {
		// Set before the request so that its 222 reply is handled as a code send.
		currentType = 1;
		RequestParameters params = new RequestParameters();
		params.add("mobile",et_new_phone .getText().toString().trim());
		showZShequLogoDialog("短信发送中");
		httpApi.changeBindPhoneGetSmsCode(params, new BaseJsonParseable(),new BaseHttpRequestListener(){
			@Override
			public void onComplete(IParseable data, String message) {
				super.onComplete(data, message);
				// The server's mStateDescription is passed along, but for step 1 the handler shows
				// its own fixed text instead.
				sendHandlerMsg(222,((BaseJsonParseable) data).mStateDescription,mHandler);
			}
			@Override
			public void onError(IParseable data, int errorCode, String message) {
				super.onError(data, errorCode, message);
				// Failures are sent as 221 with the server's description, so the handler only
				// toasts them and currentType keeps its step.
				sendHandlerMsg(221,((BaseJsonParseable) data).mStateDescription,mHandler);
			}
			@Override
			public void onNetworkUnavailable(String message) {
				super.onNetworkUnavailable(message);
				sendHandlerMsg(221,getString(R.string.network_unavailable),mHandler);
			}
		});
	}
	
	/**
	 * desc: 校验手机验证码
	 */
	private void checkSmsCode() {
		// Marks step 2, so a 222 reply starts rebindPhone instead of ending the flow.
		currentType = 2;
		RequestParameters params = new RequestParameters();
		params.add("mobile", et_new_phone.getText() .toString().trim());
		params.add("code", et_checkout_number.getText().toString().trim());
		params.add("channel", 3);
		showZShequLogoDialog("重新绑定中");
		httpApi.checkSmsCode(params,new BaseJsonParseable(),new BaseHttpRequestListener(){
			@Override
			public void onComplete(IParseable data, String message) {
				super.onComplete(data, message);
				sendHandlerMsg(222,getString(R.string.modify_bind_phone_success),mHandler);
			}
			@Override
			public void onError(IParseable data, int errorCode, String message) {
				super.onError(data, errorCode, message);
				sendHandlerMsg(221,((BaseJsonParseable) data).mStateDescription,mHandler);
			}
			@Override
			public void onNetworkUnavailable(String message) {
				super.onNetworkUnavailable(message);
				sendHandlerMsg(221,getString(R.string.network_unavailable),mHandler);
			}
		});
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, success or failure, closes the loading dialog opened by the request.
			dismissLoadingDialog();
			switch (msg.what) {
			case 221:
				showToastMsg(""+msg.obj);
			break;
			case 222:
				if (currentType == 1) {
					showToastMsg("短信已发送成功");
    				// The countdown on the get-code button starts only after the server confirms
    				// the SMS was sent.
    				timeCount.start();
				} else if (currentType == 2) {
					rebindPhone();
				} else if (currentType == 3) {
					// 绑定成功
					Intent intent = getIntent();
					// Saves the new number through PreferencesHelper.setName and sets result
					// 333333 before the logout and the jump to LoginActivity.
					PreferencesHelper.setName(et_new_phone.getText().toString().trim());
					setResult(333333, intent);
					showToastMsg(getString(R.string.modify_bind_phone_success));
					userLogout();//重新登录
					jumpToActivity(LoginActivity.class, true);
				}
			break;
			}
		};
	};
	
	/**
	 * desc: 绑定手机号
	 */
	private void rebindPhone() {
		// Marks step 3; the api call is given the same mHandler, so its 222 reply completes the
		// rebind. The old number comes from the label, the new one from the field, and the
		// password from getCurrentUserPW.
		currentType = 3;
		RequestParameters params = new RequestParameters();
		params.add("mobile", tv_old_phone.getText() .toString().trim());
		params.add("new_mobile", et_new_phone.getText() .toString().trim());
		params.add("pas", getCurrentUserPW());
		api("changeBindPhone", params, new UserInfo(), mHandler);
	}
	
	
}
