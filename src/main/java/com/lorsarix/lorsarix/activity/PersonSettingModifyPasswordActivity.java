/*
 * Validates and submits a password change for the signed-in user. A successful change stores the
 * new password, logs out and sends the user to the login screen. The click handler runs the checks
 * in order and calls modifyUserPassword. That sends the account name, the current password and the
 * new one. The reply arrives in mHandler as code 222 for success or 221 with an error text.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.AccountInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;

public class PersonSettingModifyPasswordActivity extends BaseObjectActivity implements OnClickListener {

    private EditText          et_current_password, et_new_password, et_confirm_new_password;
    private Button            btn_confirm_commit;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed for every reply before the code is examined, so both
            // success and failure clear it.
            dismissLoadingDialog();
            switch (msg.what) {
                case 222: {
                    showToastMsg(getString(R.string.password_modify_success));
                    // The new password is read from the field again here, trimmed exactly as it
                    // was when sent, and stored before logout.
                    PreferencesHelper.setPwClaim(et_new_password.getText().toString().trim());
                    userLogout();
                    Intent intent = getIntent();
                    // Result code 666666 is set and the login screen is opened; the true flag is
                    // passed through to jumpToActivity.
                    setResult(666666, intent);
                    jumpToActivity(LoginActivity.class, true);
                    break;
                }
                case 221: {
                    showToastMsg(msg.obj + "");
                    break;
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting_modify_password_layout);
        initDataAndLayout(false);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        setHeadTitle("修改密码");
        goBack();
        et_current_password = (EditText) findViewById(R.id.et_current_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_confirm_new_password = (EditText) findViewById(R.id.et_confirm_new_password);
        btn_confirm_commit = (Button) findViewById(R.id.btn_confirm_commit);
    }

    @Override
    protected void initListeners() {
        btn_confirm_commit.setOnClickListener(this);
        setEditTextString(et_confirm_new_password);
        setEditTextString(et_current_password);
        setEditTextString(et_new_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_commit: {
                // Only the first failing check is shown: current empty, new empty, the length
                // check with 6, the letters-and-digits check, confirm empty, and finally a
                // mismatch.
                if (TextUtils.isEmpty(et_current_password.getText().toString().trim())) {
                    showToastMsg(getString(R.string.please_input_current_password));
                } else if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
                    showToastMsg(getString(R.string.please_input_new_password));
                } else if (!VerifyTool.isHigherThan(et_new_password.getText().toString().trim(), 6)) {
                    showToastMsg(getString(R.string.new_password_length_can_not_lower_than_six));
                } else if (!VerifyTool.isContainNumAndWord(et_new_password.getText().toString().trim())) {
                    showToastMsg(getString(R.string.confirm_new_password_must_contain_word_and_num));
                } else if (TextUtils.isEmpty(et_confirm_new_password.getText().toString().trim())) {
                    showToastMsg(getString(R.string.please_input_confirm_password));
                } else if (!et_new_password.getText().toString().trim().equals(et_confirm_new_password.getText().toString().trim())) {
                    showToastMsg(getString(R.string.password_twice_not_same));
                }else{
                    modifyUserPassword();               
                }
                    break;
            }

            default: {
                break;
            }
        }
    }
    // 修改用户的密码
    private void  modifyUserPassword(){
        RequestParameters params=new RequestParameters();
        // The account is sent under "email" when the stored user name passes VerifyTool.isEmail,
        // and under "mobile" otherwise.
        params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
        params.add("pas", et_current_password.getText().toString().trim());
        params.add("new_pas", et_new_password.getText().toString().trim());
        showZShequLogoDialog("数据提交中");
        // The reply is parsed into an AccountInfo and delivered to mHandler as 222 on success or
        // 221 with a text to show.
        api("modifyUserPassword", params, new AccountInfo(), mHandler);
    }
}
