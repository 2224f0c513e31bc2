/*
 * Form for publishing a pet notice: three radio buttons set a category type, text fields describe
 * the pet, and a picture can be chosen. onClick checks that the title and content are filled, then
 * maps type to an endpoint name. annountcement builds parameters from the city, the login
 * credentials, the current community id, the form fields and the chosen file, and api posts them.
 * mHandler receives the reply, re-enables the button and shows the outcome.
 */
package com.lorsarix.lorsarix.community.pet.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import java.io.FileNotFoundException;

/**
 * 发表公告--宠物
 *
 */

public class CommunityPetPublishActivity extends BaseObjectActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	private RadioButton rb_pet_adopt,rb_pet_transmit,rb_pet_appointment;
	private ImageView iv_publish_pic;
	private EditText et_pet_title,et_pet_content;
	private EditText et_pet_brand,et_pet_age,et_pet_sex,et_pet_habit;
	private Button btn_publish;
	private RelativeLayout rl_publish_pic;
	/**
	 * 1 means adopt, 2 means transfer and 3 means a meeting request, as the onClick cases show;
	 * initDatas starts it at 1.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_pet_publish_layout);
		initDataAndLayout(false);
		// Checking adopt by default matches type 1 from initDatas; rb_pet_adopt must already be
		// bound by initViews before this line runs.
		rb_pet_adopt.setChecked(true);
	}
	
	@Override
	protected void initDatas() {
		type=1;
	}

	@Override
	protected void initViews() {
        goBack();
        setHeadTitle("宠物");
        rb_pet_adopt=(RadioButton)findViewById(R.id.rb_pet_adopt);
        rb_pet_transmit=(RadioButton)findViewById(R.id.rb_pet_transmit);
        rb_pet_appointment=(RadioButton)findViewById(R.id.rb_pet_appointment);
        rl_publish_pic = (RelativeLayout)findViewById(R.id.rl_publish_pic);
        et_pet_title=(EditText)findViewById(R.id.et_pet_title);
        et_pet_content=(EditText)findViewById(R.id.et_pet_content);
        et_pet_brand=(EditText)findViewById(R.id.et_pet_brand);
        et_pet_age=(EditText)findViewById(R.id.et_pet_age);
        et_pet_sex=(EditText)findViewById(R.id.et_pet_sex);
        et_pet_habit=(EditText)findViewById(R.id.et_pet_habit);
        btn_publish=(Button)findViewById(R.id.btn_publish);
        iv_publish_pic = (ImageView)findViewById(R.id.iv_default_pci);
	}
  
	@Override
	protected void initListeners() {
		rb_pet_adopt.setOnCheckedChangeListener(this);
		rb_pet_appointment.setOnCheckedChangeListener(this);
		rb_pet_transmit.setOnCheckedChangeListener(this);
		setEditTextString(et_pet_age);
		setEditTextString(et_pet_brand);
		setEditTextString(et_pet_content);
		setEditTextString(et_pet_habit);
		setEditTextString(et_pet_sex);
		setEditTextString(et_pet_title);
		btn_publish.setOnClickListener(this);
		setTextLong(et_pet_title,et_pet_content);
		
		rl_publish_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogPhoto(CommunityPetPublishActivity.this, iv_publish_pic);
			}
		});
		
	}
   
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the unchecked callbacks are ignored, so the colour
		// and the type change once per selection.
		if(isChecked)
		{
			switch (buttonView.getId()) {
			case R.id.rb_pet_adopt:
				 switchRadioButtonColor(true, false, false);
				 type=1;
				break;
			case R.id.rb_pet_transmit:
				 switchRadioButtonColor(false, true, false);
				 type=2;
				break;
			case R.id.rb_pet_appointment:
				switchRadioButtonColor(false,false,true);
				type=3;
				break;
			default:
				break;
			}
		}
	}
	
	 

	 /**
	  * Every reply first dismisses the loading dialog and re-enables the button. Code 222 shows
	  * success and closes the screen, 221 shows failure, 224 reports a response error, and any
	  * other code only restores the UI.
	  */
	 private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissLoadingDialog();
				btn_publish.setEnabled(true);
				switch (msg.what) {
				case 222:
					showToastMsg(getString(R.string.publish_scuess));
					finish();
					break;
				case 221:
					showToastMsg(getString(R.string.publish_fail));
					break;
				case 224:
					showToastMsg("响应异常");
					break;

				}

			}

		};
		
		/**
		 * fileName is the endpoint name given to api; the button stays disabled until mHandler
		 * receives a reply, which blocks repeat submissions.
		 */
		public void annountcement(String fileName)
		{ 
			showZShequLogoDialog("数据提交中。。。");
			btn_publish.setEnabled(false);
			RequestParameters param = new RequestParameters();
			param.add("city_id",PreferencesHelper.getCityId());
			param.add("pas",BaseApplication.m_loginUser.getUserPW());
			param.add("mobile",
					BaseApplication.m_loginUser.getPhone());
			System.out.println("forum_id^^^^^^"+PreferencesHelper
					.getCurrentCommunityId());
			param.add("forum_id",PreferencesHelper
					.getCurrentCommunityId());
			param.add("description", et_pet_content.getText().toString());
			param.add("title", et_pet_title.getText().toString());
			param.add("variety",et_pet_brand.getText().toString());
			param.add("habit", et_pet_habit.getText().toString());
			param.add("sex", et_pet_sex.getText().toString());
			param.add("age", et_pet_age.getText().toString());
			// The inherited file is attached as "file[]" only when it exists and is non-empty; if
			// put throws FileNotFoundException, the post is sent without the picture.
			if (file != null && file.length() > 0) {
				System.out.println(file.getAbsolutePath()+" --- "+file.length());
				try {
					param.put("file[]",file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		 api(fileName, param,new BaseJsonParseable(), this.mHandler);
		}
	 
	 /**
	  * Each true flag paints its button white and each false flag paints it radio_unselect_gray;
	  * every caller passes exactly one true flag.
	  */
	 private void switchRadioButtonColor(boolean adopt,boolean transmit,boolean appontment){
		 rb_pet_adopt.setTextColor(adopt?Color.WHITE:getResources().getColor(R.color.radio_unselect_gray));
			rb_pet_transmit.setTextColor(transmit?Color.WHITE:getResources().getColor(R.color.radio_unselect_gray));
			rb_pet_appointment.setTextColor(appontment?Color.WHITE:getResources().getColor(R.color.radio_unselect_gray));
	   }
	   
		@Override
		public void onClick(View v) {
			System.out.println("type --"+type);
			// The title is checked before the content, and whitespace-only text counts as empty;
			// for example, a title of "  " shows the title prompt and nothing is sent.
			if(et_pet_title.getText().toString().trim().equals(""))
			 showToastMsg("请输入主题。。。");
			else
				if(et_pet_content.getText().toString().trim().equals("")) showToastMsg("请输入内容。。。");
			else {
			  // A type outside 1–3 matches no case, so nothing is submitted.
			  switch(type)
			  {
			  case 1://领养
				  annountcement("publiscarPet_get_add");
				  break;
			  case 2://转让
			     annountcement("publiscarpet_send_add");
				  break;
			  case 3://求见面
				  annountcement("publiscarPet_meet_add");
				 break;
			  }
			}
		}
		 
}
