/*
 * Lets the user change either the nickname or the signature, chosen by the "title" extra: "编辑昵称"
 * selects nickname and "编辑签名" selects signature. initDatas keeps the extras in bundle, which
 * initViews, initListeners and the click listener all read, so it has to be filled before they
 * run. A commit checks the trimmed text, records which field is being sent in currentType, and
 * passes it to updataUserInfo with mHandler. On a 222 reply the handler caches the returned
 * account, hands the text back to the caller and closes the page.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.AccountInfo;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.utils.VerifyTool;

/**
 * 个人信息编辑名称页面
 */
public class PersonSettingEditNameActivity extends BaseObjectActivity{
	private Bundle bundle;
	private EditText et_new_name;
	private Button btn_commit;
	private String newString;
	private int currentType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_setting_edit_name_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		bundle = getIntent().getExtras();
	}

	@Override
	protected void initViews() {
		setHeadTitle(bundle.getString("title"));
		goBack();
		et_new_name = (EditText) findViewById(R.id.et_minepersonsetting_name_edittext);
		btn_commit = (Button) findViewById(R.id.btn_confirm_commit);
	}

	@Override
	protected void initListeners() {
		btn_commit.setOnClickListener(mOnClickListener);
		 // 不同的hint
        if (bundle.getString("title").equals("编辑昵称")) {
            et_new_name.setHint("请输入昵称");
        } else if (bundle.getString("title").equals("编辑签名")) {
            et_new_name.setHint("请输入个性签名，15字以内");
        }
		setEditTextString(et_new_name);
		// Fires on every edit, including the setText prefill below, so a stored value whose
		// trimmed length is exactly 15 also shows the toast on opening; typing a 16th character
		// does not show it again.
		et_new_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {	
				if (s.toString().trim().length() == 15) {
					// 提示
					showToastMsg(bundle.getString("title").equals("编辑昵称") ? getString(R.string.nick_name_must_lower_than_ten) : getString(R.string.sign_can_not_higher_than_15));
				} 				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}

			@Override
			public void afterTextChanged(Editable s) {	
			}
		});
		et_new_name.setText(bundle.getString("title").equals("编辑昵称") ? BaseApplication.getLoginUserDetail().getName() : BaseApplication.getLoginUserDetail().getSign() );
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			newString = et_new_name.getText().toString().trim();
			if (bundle.getString("title").equals("编辑昵称")) {
				if (TextUtils.isEmpty(newString)) {
					showToastMsg(getString(R.string.please_input_nick_name));
				} else if (newString.length() <= 10) {
					// currentType tells mHandler which result code to use; the nickname goes in
					// the first argument and the other three are null. Example: "abc" (3
					// characters) is sent, while an 11-character name gets the toast instead.
					currentType = 1;
					updataUserInfo(newString,null,null,null,mHandler);
				} else {
					showToastMsg(getString(R.string.nick_name_must_lower_than_ten));
				}
			} else if (bundle.getString("title").equals("编辑签名")) {
				if (TextUtils.isEmpty(newString)) {
					showToastMsg(getString(R.string.please_input_sign));
				} else if (!VerifyTool.isHigherThan(newString, 15)) {
					currentType = 2;
					// The signature goes in the fourth argument and is sent only when
					// VerifyTool.isHigherThan(newString, 15) returns false.
					updataUserInfo(null,null,null,newString,mHandler);
				} else {
					showToastMsg(getString(R.string.sign_can_not_higher_than_15));
				}
			}
		}
	};
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 221:
				// String concatenation turns msg.obj into the toast text, and the page stays open.
				showToastMsg("" + msg.obj);
			break;
			case 222:
				AccountInfo data = (AccountInfo) msg.obj;
				Intent intentReturn = getIntent();
				// Both fields are returned under "name"; the caller tells them apart by result
				// code, 11111 for nickname and 222222 for signature.
				intentReturn.putExtra("name", newString);
				if (currentType == 1) {
					setResult(11111, intentReturn);
				} else if (currentType == 2) {
					setResult(222222, intentReturn);
				}
				// Replaces the cached login user with the AccountInfo from the reply before
				// finishing.
				BaseApplication.setLoginUserDetail(data);
				finish();
			break;
			}
		}
	};
}
