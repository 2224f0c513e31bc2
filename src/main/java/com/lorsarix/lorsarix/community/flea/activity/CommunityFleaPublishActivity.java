/*
 * Shows a form for publishing a flea-market post, either to sell or to buy, checks the input and
 * submits it through api, with mHandler receiving the result. The sell and buy radio buttons set
 * type. That value picks the request name in publish and decides whether the picture row is shown,
 * and choosing buy also drops any chosen picture. Watchers cut over-long title and content text,
 * the switch image toggles isSupportChange, and the condition spinner is filled from business,
 * which publish reads again at submit time. The publish button stays disabled from submit until
 * mHandler gets a reply.
 */
package com.lorsarix.lorsarix.community.flea.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.service.ApiServiceHttpImpl;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发布跳蚤
 */
public class CommunityFleaPublishActivity extends BaseObjectActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener  {
	private RadioButton rb_sell;
	private RadioButton rb_buy;
	private EditText et_flea_title;// 标题
	private EditText et_flea_content;// 描述
	private Spinner et_flea_percent_new;// 新旧
	private EditText et_flea_price;// 价格
	private EditText et_flea_phone;// 手机号
	private RelativeLayout rl_publish_pic;// 上传图片
	private ImageView iv_publish_pic;//图片
	private Button btn_publish;
	/**
	 * Set to 1 in initDatas and by the sell button, and to 2 by the buy button; publish sends
	 * publishFleaSeller for 1 and publishFleaBuy for any other value.
	 */
	private int type;//1:出售 2：购买
	private ImageView iv_support_change;// 是否支持交换
	private boolean isSupportChange=false;// 是否支持交换
	//成色
	private List<String> business=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_flea_publish_layout);
		initDataAndLayout(false);
		// Sell is the default; once the check listener is attached, this also sets type to 1,
		// turns the sell text white and shows the picture row.
		rb_sell.setChecked(true);//默认出售
		//默认新旧
		business = Arrays.asList(getResources().getStringArray(R.array.new_old));
		// business now holds the fixed-size list from the new_old array and feeds this adapter;
		// publish reads the chosen text from business by spinner position, so the two must keep
		// the same order.
		ArrayAdapter<String> businessadapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				business);
		businessadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		et_flea_percent_new.setAdapter(businessadapter);
		// Position 0 is preselected, so publish has a valid index whenever the array is non-empty.
		et_flea_percent_new.setSelection(0);
	}

	@Override
	protected void initDatas() {
		type=1;
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("跳蚤");
		rb_sell=(RadioButton) findViewById(R.id.rb_sell);
		rb_buy=(RadioButton) findViewById(R.id.rb_buy);
		et_flea_title=(EditText) findViewById(R.id.et_flea_title);
		et_flea_content=(EditText) findViewById(R.id.et_flea_content);
		et_flea_percent_new=(Spinner) findViewById(R.id.et_flea_percent_new);
		et_flea_price=(EditText) findViewById(R.id.et_flea_price);
		et_flea_phone=(EditText) findViewById(R.id.et_flea_phone);
		rl_publish_pic=(RelativeLayout) findViewById(R.id.rl_publish_pic);
		btn_publish=(Button) findViewById(R.id.btn_publish);
		iv_support_change=(ImageView) findViewById(R.id.iv_support_change);
		iv_publish_pic=(ImageView) findViewById(R.id.iv_publish_pic);
	}

	@Override
	protected void initListeners() {
		rb_buy.setOnCheckedChangeListener(this);
		rb_sell.setOnCheckedChangeListener(this);
		rl_publish_pic.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
		
		// The switch image must match isSupportChange from the start; after that, the click
		// handler flips both together.
		iv_support_change.setImageResource(isSupportChange?R.drawable.settingstart:R.drawable.settingstop);
		iv_support_change.setOnClickListener(this);
		
		setEditTextString(et_flea_content);
		setEditTextString(et_flea_phone);
		setEditTextString(et_flea_price);
		setEditTextString(et_flea_title);
		
		//限制发布的主题
		et_flea_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A 45-character title is cut to its first 40 characters and the cursor is put at
				// the end; setText calls this watcher again, but the length is then 40, so it
				// stops there.
				if(s.toString().length()>40){
					showToastMsg("请输入40个字符以内。。");
					et_flea_title.setText(s.toString().subSequence(0, 40));	
					et_flea_title.setSelection(40);
				}
			}
		});
		//限制内容
		et_flea_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same cut as the title, at 10000 characters; the nested call from setText sees
				// exactly 10000 and does nothing.
				if(s.toString().length()>10000){
					showToastMsg("请输入10000个字符以内。。");
					et_flea_content.setText(s.toString().subSequence(0, 10000));	
					et_flea_content.setSelection(10000);
				}
			}
		});
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking also fires this listener, so only the newly checked button is acted on.
		if(isChecked){
			switch (buttonView.getId()) {
			case R.id.rb_sell:
				type=1;
				switchView(R.id.rb_sell);
				rb_sell.setTextColor(Color.WHITE);
				rb_buy.setTextColor(getResources().getColor(R.color.radio_unselect_gray));
				break;
			case R.id.rb_buy:
				type=2;
				// A buy post carries no picture, so the chosen file is dropped here; otherwise
				// publish would still attach a file picked while selling.
				file=null;
				switchView(R.id.rb_buy);
				rb_sell.setTextColor(getResources().getColor(R.color.radio_unselect_gray));
				rb_buy.setTextColor(Color.WHITE);
				break;
			}
		}
	}
	
	//切换类别
	private void switchView(int type){
		// Takes a radio button id: the sell id shows the picture row, the buy id hides it, and any
		// other id changes nothing.
		switch (type) {
		case R.id.rb_sell:
			rl_publish_pic.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_buy:
			rl_publish_pic.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_publish_pic:
			showDialogPhoto(this, iv_publish_pic);
			break;
		case R.id.btn_publish:
			// Checks run in order and only the first failure is shown: blank title, then blank
			// content, then a phone number that is non-empty but fails isMobileNO; an empty phone
			// passes.
			if(et_flea_title.getText().toString().trim().equals("")){//跳蚤标题
				showToastMsg("请输入主题");
			}else if(et_flea_content.getText().toString().trim().equals("")){//描述
				showToastMsg("请输入内容");
			}else if(et_flea_phone.getText().toString().trim().length()>0&&!VerifyTool.isMobileNO(et_flea_phone.getText().toString().trim())){
				showToastMsg(getString(R.string.please_input_correct_phone_number));
			}else{//异步请求
				publish();
			}
			break;
		case R.id.iv_support_change:
			isSupportChange=!isSupportChange;
			iv_support_change.setImageResource(isSupportChange?R.drawable.settingstart:R.drawable.settingstop);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Handles each reply from api. The loading dialog is closed and the button re-enabled whatever
	 * the code, then 222 shows success and closes the screen. Both 221 and 224 show the failure
	 * text and leave the form filled in.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			btn_publish.setEnabled(true);
			switch (msg.what) { 
			case 222:// 成功
				showToastMsg(getString(R.string.publish_scuess));
				finish();
				break;
			case 221: // 失败
				showToastMsg(getString(R.string.publish_fail));
				break;
			case 224: // 失败
				showToastMsg(getString(R.string.publish_fail));
				break;
			default:
				break;
			}
		};
	};


	public void publish(){
		showZShequLogoDialog("数据提交中。。。");
		// Stays disabled until mHandler handles a reply, so a second tap can't submit the same
		// post twice.
		btn_publish.setEnabled(false);
		new ApiServiceHttpImpl();
		RequestParameters param = new RequestParameters();
		param.add("city_id", PreferencesHelper.getCityId());
		param.add("pas", BaseApplication.m_loginUser.getUserPW());
		param.add("mobile", BaseApplication.m_loginUser.getPhone());

		param.add("forum_id", PreferencesHelper.getCurrentCommunityId()); // 板块ID
		// Description and title are sent untrimmed, while price and contact are trimmed; blank
		// title and content were already refused in onClick.
		param.add("description", et_flea_content.getText().toString());
		param.add("title", et_flea_title.getText().toString());//主题
		// Sends the text of the chosen condition, not its index.
		param.add("level", business.get(et_flea_percent_new.getSelectedItemPosition()));//成色
		param.add("price", et_flea_price.getText().toString().trim());//价格
		param.add("contact",et_flea_phone.getText().toString().trim());//手机号
		param.add("displace", isSupportChange?"1":"0");//是否支持交换
		
		String fileName="";
		if(type==1){//出售
			fileName="publishFleaSeller";
		}else{//购买
			fileName="publishFleaBuy";
		}
		System.out.println(isSupportChange + " 新旧=="+business.get(et_flea_percent_new.getSelectedItemPosition()));
		// The picture is attached only for a non-empty file; if it can't be opened, the post is
		// still sent without it.
		if(file!=null&&file.length()>0){//图片
			try {
				param.put("file[]", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		api(fileName, param,new BaseJsonParseable(),
				mHandler);
	}
	
}
