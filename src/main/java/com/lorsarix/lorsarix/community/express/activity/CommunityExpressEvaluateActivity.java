/*
 * Collects a star rating and a text review for one courier and submits them with the logged-in
 * user's credentials. The courier id comes from the "id" extra. The head-right button checks both
 * inputs and only then calls setData, which sends "commentExpress" with mHandler as its callback.
 * A successful reply shows the server's message and closes the screen, returning to the detail
 * screen.
 */
package com.lorsarix.lorsarix.community.express.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;

public class CommunityExpressEvaluateActivity extends BaseObjectActivity {

	private SharedPreferences sharedPreferences;
	private String id;

	private String url = ServerAddress.ip+"chock/commentkuaidi";

	private EditText et_express_evaluate;
	private RatingBar rb_express_evaluate;
	private String express_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_express_evaluate_layout);
		initDataAndLayout(false);
	}

	protected void initDatas() {
		express_id = getIntent().getStringExtra("id");
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("评价");
		bindHeadRightButton(R.drawable.confirm_right, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rating is cast to int, so anything below one full star counts as no rating.
				// For example, 0.5 becomes 0 and is rejected, while 3.5 becomes 3 and is also what
				// gets sent.
				if ((int) rb_express_evaluate.getRating() == 0) {
					showToastMsg("请点击评价");
				} else if (et_express_evaluate.getText().toString().trim().length() == 0) {
					showToastMsg("请输入评价");
				} else {
					setData();
				}

			}
		});

		et_express_evaluate = (EditText) findViewById(R.id.et_express_evaluate);
		rb_express_evaluate = (RatingBar) findViewById(R.id.rb_express_evaluate);
	}

	@Override
	protected void initListeners() {
	}

	protected void setData() {
		RequestParameters param = new RequestParameters();
		// Reads BaseApplication.m_loginUser directly, so a logged-in user must exist before this
		// screen opens. The detail screen reaches this screen through isLoginPublish.
		param.add("pas", BaseApplication.m_loginUser.getUserPW());
		param.add("mobile", BaseApplication.m_loginUser.getPhone());
		param.add("express_id", express_id);
		param.add("text", et_express_evaluate.getText().toString().trim());
		param.add("star", (int) rb_express_evaluate.getRating() + "");
		api("commentExpress", param, new BaseJsonParseable(), mHandler);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 222 is handled as success and closes the screen. Code 221 carries a plain
			// String that is shown as a toast while the form stays open for another try. Other
			// codes are ignored.
			switch (msg.what) {
			case 222:
				BaseJsonParseable baisJson1 = (BaseJsonParseable) msg.obj;
				showToastMsg(baisJson1.mStateDescription);
				finish();
				break;
			case 221:
				showToastMsg((String) msg.obj);
				break;
			}
		};
	};

}
