/*
 * Takes the user through a password reset in three steps: ask for an SMS code for a phone number,
 * verify that code, then send a new password. Each step checks its inputs, records its number in
 * currentType and calls one httpApi method. That call's listener posts 222 on success or 221 on
 * failure, both carrying the message to show. mHandler then uses currentType to decide what a
 * success means: start the resend countdown, switch to the password form, or store the password
 * and close. Values from earlier steps, mobilePhone and code, are carried into the later requests.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.TimeCount;
import com.lorsarix.lorsarix.utils.VerifyTool;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseObjectActivity implements View.OnClickListener {
    private EditText et_input_phone_number, et_checkout_number, et_please_input_new_password, et_pleast_input_new_password_again;
    private Button btn_get_checkout_number, btn_find_pw_next_step, btn_find_pw_confirm;
    /**
     * Countdown tied to the get-code button, started only after the server accepts a code request.
     */
    private TimeCount timeCount;
    /**
     * mobilePhone is read from the field when the get-code button is pressed and reused by the
     * later steps; code is the SMS code accepted in step two and sent with the reset.
     */
    private String mobilePhone, code;
    /**
     * Step of the pending request: 0 before any request, 1 for sending the code, 2 for verifying
     * it, 3 for the reset.
     */
    private int currentType = 0;
    private LinearLayout ll_find_password_step_one, ll_find_password_step_two;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword_layout);
        initDataAndLayout(false);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        setHeadTitle("忘记密码");
        // Called with 1 here and with 2 once the code is verified, matching the two form steps.
        setUserSecondHeadText(1);
        goBack();
        ll_find_password_step_one = (LinearLayout) findViewById(R.id.ll_find_password_step_one);
        ll_find_password_step_two = (LinearLayout) findViewById(R.id.ll_find_password_step_two);
        et_input_phone_number = (EditText) findViewById(R.id.et_input_phone_number);
        et_checkout_number = (EditText) findViewById(R.id.et_checkout_number);
        et_please_input_new_password = (EditText) findViewById(R.id.et_please_input_new_password);
        et_pleast_input_new_password_again = (EditText) findViewById(R.id.et_pleast_input_new_password_again);
        btn_get_checkout_number = (Button) findViewById(R.id.btn_get_checkout_number);
        btn_find_pw_next_step = (Button) findViewById(R.id.btn_find_pw_next_step);
        btn_find_pw_confirm = (Button) findViewById(R.id.btn_find_pw_confirm);
        timeCount = new TimeCount(btn_get_checkout_number);
    }

    @Override
    protected void initListeners() {
        btn_get_checkout_number.setOnClickListener(this);
        btn_find_pw_next_step.setOnClickListener(this);
        btn_find_pw_confirm.setOnClickListener(this);
        setEditTextString(et_checkout_number);
        setEditTextString(et_input_phone_number);
        setEditTextString(et_please_input_new_password);
        setEditTextString(et_pleast_input_new_password_again);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_get_checkout_number:
            // Stored before the checks run, so the saved number changes even when the checks below
            // reject it.
            mobilePhone = et_input_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(mobilePhone)) {
                showToastMsg(getString(R.string.please_input_eleven_phone_number));
            } else if (!VerifyTool.isMobileNO(mobilePhone)) {
                showToastMsg(getString(R.string.please_input_correct_phone_number));
            } else {
                currentType = 1;
                getSMScode();
            }
            break;
        case R.id.btn_find_pw_next_step:
            // Checks the number saved by the last get-code press, not the field's current text, so
            // the get-code button must have been pressed first.
            if (TextUtils.isEmpty(mobilePhone)) {
                showToastMsg(getString(R.string.please_input_eleven_phone_number));
            } else if (TextUtils.isEmpty(et_checkout_number.getText().toString().trim())) {
                showToastMsg(getString(R.string.please_input_smg_code));
            } else {
                currentType = 2;
                checkSmsCode();
            }
            break;
        case R.id.btn_find_pw_confirm:
            // The checks run in order and the first failure shows its message: new password empty,
            // too short against 6, missing letters or digits, then the same three for the
            // confirmation, then a mismatch between the two.
            if (TextUtils.isEmpty(et_please_input_new_password.getText().toString().trim())) {
                showToastMsg(getString(R.string.please_input_password));
            } else if (!VerifyTool.isHigherThan(et_please_input_new_password.getText().toString().trim(), 6)) {
                showToastMsg(getString(R.string.password_length_can_not_lower_than_six));
            } else if(!VerifyTool.isContainNumAndWord(et_please_input_new_password.getText().toString().trim())) {
                showToastMsg(getString(R.string.password_must_contain_word_and_num));
            }else if (TextUtils.isEmpty(et_pleast_input_new_password_again.getText().toString().trim())) {
                showToastMsg(getString(R.string.please_input_confirm_password));
            } else if (!VerifyTool.isHigherThan(et_pleast_input_new_password_again.getText().toString().trim(), 6)) {
                showToastMsg(getString(R.string.confirm_password_length_can_not_lower_than_six));
            }else if(!VerifyTool.isContainNumAndWord(et_pleast_input_new_password_again.getText().toString().trim())){
                showToastMsg(getString(R.string.confirm_password_must_contain_word_and_num));
            }else if(!et_please_input_new_password.getText().toString().trim().equals(et_pleast_input_new_password_again.getText().toString().trim())){
                showToastMsg(getString(R.string.password_twice_not_same));
            }else{
                currentType = 3;
                findPWResetPw();
            }

            break;
        }
    }

    /**
     * Step one request. The loading dialog is shown here and dismissed by mHandler on either
     * reply.
     */
    private void getSMScode() {
        RequestParameters params = new RequestParameters();
        params.add("mobile", mobilePhone);
        loadingDialog.setTitle("短信发送中");
        loadingDialog.show();
        httpApi.findPWGetMsgCode(params, new BaseJsonParseable(), new BaseHttpRequestListener() {

            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                // Both outcomes go through mHandler with the server's state description, so the UI
                // changes run on the main thread.
                sendHandlerMsg(222, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                sendHandlerMsg(221, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                // With no network the fixed string is sent under 221, the same code as a server
                // error.
                sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);
            }
        });
    }

    /**
     * Step two sends the saved number with the typed code; channel is sent as 2.
     */
    private void checkSmsCode() {
        RequestParameters params = new RequestParameters();
        params.add("mobile", mobilePhone);
        params.add("code", et_checkout_number.getText().toString().trim());
        params.add("channel", 2);
        showZShequLogoDialog("验证短信中");
        httpApi.checkSmsCode(params, new BaseJsonParseable(), new BaseHttpRequestListener() {

            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(222, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                sendHandlerMsg(221, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);
            }
        });
    }

    /**
     * Step three sends the code accepted in step two, not the field's current text, along with the
     * new password and fromType 1. No dialog is shown for this request.
     */
    private void findPWResetPw() {
        RequestParameters params = new RequestParameters();
        params.add("mobile", mobilePhone);
        params.add("new_pas", et_please_input_new_password.getText().toString().trim());
        params.add("fromType", 1);
        params.add("code", code);
        httpApi.findPWResetPW(params, new BaseJsonParseable(), new BaseHttpRequestListener() {

            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(222, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                sendHandlerMsg(221, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);
            }
        });
    }

    /**
     * Runs on the UI thread for every reply. 221 shows the message once a step has started; 222
     * shows it and then advances according to currentType.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch(msg.what) {
            case 221:
                if(currentType != 0) {
                   showToastMsg(String.valueOf(msg.obj));
                }
                break;
            case 222:
                showToastMsg(String.valueOf(msg.obj));
                if(currentType == 1) {
                    // Enables the code field once the code has been sent, while the countdown runs
                    // on the button.
                    timeCount.start();
                    et_checkout_number.setEnabled(true);
                }else if(currentType == 2) {
                    // Saves the verified code for the reset request before the form switches to
                    // the password step.
                    code = et_checkout_number.getText().toString().trim();
                    ll_find_password_step_one.setVisibility(View.GONE);
                    ll_find_password_step_two.setVisibility(View.VISIBLE);
                    setUserSecondHeadText(2);
                }else {
                    // Otherwise (step three) the new password is stored through PreferencesHelper
                    // and the screen closes.
                    PreferencesHelper.setPwClaim(et_please_input_new_password.getText().toString().trim());
                    finish();
                }
                break;
            }
        };
    };

}
