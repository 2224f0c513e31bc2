/*
 * Lets the user compose a community activity (title, date, time, address, content and an optional
 * picture) and posts it to the "publishAction" API. Views are bound in initViews and wired in
 * initListeners. The date and time pickers fill the date and time fields, and dealWithPublish
 * checks those fields and the text fields before it builds the request. Sending disables the
 * publish button; mHandler then receives the result, re-enables the button, and either closes the
 * screen or shows an error toast. The panel toggled by iv_publish_emotion is closed when a picker
 * opens, when the title or address field gains focus, when the form background is touched, or when
 * back is pressed while it is open.
 */
package com.lorsarix.lorsarix.community.activity.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.SoftInputUtils;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;

import java.io.FileNotFoundException;
import java.util.Calendar;

public class CommunityActivityPublishActivity extends BaseObjectActivity implements View.OnClickListener {
    private EditText et_activity_title;
    private EditText et_activity_content;
    private TextView tv_activity_time;
    private EditText et_activity_address;
    private Button btn_activity_publish;
    private ImageView iv_publish_emotion;
    private ViewPager viewpager_emotion;
    private LinearLayout viewpager_emotion_linear;
    private ImageView iv_publish_pic;
    /**
     * Hour and minute from the time picker, without zero-padding, so 9:05 is stored as "9:5". It
     * is null until a time is chosen, and dealWithPublish treats null as missing.
     */
    private String time;
    /**
     * Date from the date picker in year-month-day form with a trailing space, so it can be placed
     * directly before time to form start_time. It is null until a date is chosen.
     */
    private String date;
    private TextView tv_activity_date;
    /**
     * Read once in onCreate, so both pickers start at the moment the screen was created, not the
     * moment of the click.
     */
    private Calendar calendar;
  public   LinearLayout  la;
  
    /**
     * Receives the API result. The button is re-enabled before the switch, so a what value that
     * matches no case still leaves the form usable. Only 222 finishes the activity; 224 and 221
     * show a toast and keep the entered data for another try.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            btn_activity_publish.setEnabled(true);
            switch (msg.what) {
                case 222:
                    showToastMsg(getString(R.string.publish_scuess));
                    finish();
                    break;
                    
                case 224:
                    btn_activity_publish.setEnabled(true);
                    showToastMsg("响应异常");
                    break;
    
                case 221:
                    btn_activity_publish.setEnabled(true);
                    showToastMsg(getString(R.string.publish_fail));
                    break;
            }
        }
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_publish_layout);
        // Must be set before any picker opens, since both dialogs take their initial values from
        // it.
        calendar = Calendar.getInstance();
        initDataAndLayout(false);
        
    }
    
    
    

    @Override
    protected void initDatas() {
       
            
    }

    @Override
    protected void initViews() {
        goBack();
        setHeadTitle("活动");
       
        
        
        viewpager_emotion = (ViewPager) findViewById(R.id.viewpager_emotion);
        viewpager_emotion_linear = (LinearLayout) findViewById(R.id.viewpager_emotion_linear);
        et_activity_title=(EditText) findViewById(R.id.et_activity_title);//主题
        tv_activity_time = (TextView) findViewById(R.id.tv_announcement_times); //时间
        et_activity_address = (EditText) findViewById(R.id.et_activity_address); 
        et_activity_content = (EditText) findViewById(R.id.et_activity_content);
        btn_activity_publish = (Button) findViewById(R.id.btn_activity_publish);
        iv_publish_emotion = (ImageView) findViewById(R.id.iv_publish_emotion);
        iv_publish_pic = (ImageView) findViewById(R.id.iv_publish_pic);
        tv_activity_date=(TextView) findViewById(R.id.tv_announcement_dates);
        la=(LinearLayout) findViewById(R.id.la_act_publish);
        // Passes the content field, the emotion toggle icon and both pager views to
        // BiaoQingViewPager, so emotion input goes only into the content field.
        BiaoQingViewPager.init(CommunityActivityPublishActivity.this, getWindow().getDecorView(), et_activity_content, iv_publish_emotion, viewpager_emotion,viewpager_emotion_linear,null);
    }

    @Override
    protected void initListeners() {
        
       
        btn_activity_publish.setOnClickListener(this);
        iv_publish_pic.setOnClickListener(this);
        tv_activity_date.setOnClickListener(this);
        setEditTextString(et_activity_address);
        setEditTextString(et_activity_content);
        setEditTextString(et_activity_title);
        tv_activity_time.setOnClickListener(this);
        et_activity_address.setOnFocusChangeListener(foucesChangeLis);
        et_activity_title.setOnFocusChangeListener(foucesChangeLis);
        setTextLong(et_activity_title, et_activity_content);
        // Touching the form background hides both the soft keyboard and the emotion panel. This
        // acts only on ACTION_DOWN.
        la.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				System.out.println("-----------sfasf--------------");
				if(arg1.getAction()==MotionEvent.ACTION_DOWN)
				{
					SoftInputUtils.closeSoftInput(CommunityActivityPublishActivity.this);
					BiaoQingViewPager.closeBiaoqianSoft(CommunityActivityPublishActivity.this, et_activity_content, iv_publish_emotion);
				}
				// Returning true consumes every touch on la, so the rest of each gesture is also
				// delivered to this listener.
				return true;
			}
		});

    }

    @Override
    public void onClick(View v) {
       switch (v.getId())
       {
       case R.id.tv_announcement_times://选择时间
    	   // The emotion panel is closed before either picker dialog opens.
    	   BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
    	   onCreateDialog();
    	   break;
       case R.id.tv_announcement_dates://选择日期
    	   BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
    	   onCreateDateDialog();
    	   break;
    	   
       case R.id.iv_publish_pic://图片
    	   showDialogPhoto(CommunityActivityPublishActivity.this,iv_publish_pic);
    	   break;
       case R.id.btn_activity_publish:
    	   dealWithPublish();
    	   break;
       default:break;
       }
    }
    
    
	protected void onCreateDialog() {
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
				
				// Minutes are not zero-padded: hour 14 and minute 5 give "14:5".
				time = arg1 + ":" + arg2;
				tv_activity_time.setText("时间  " + time);
			}
		};
		
		Dialog dialog = new TimePickerDialog(CommunityActivityPublishActivity.this,timeListener,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
		 dialog.show();
		return ;
	}	
	
	protected void onCreateDateDialog() {
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker dp, int year, int month,
					int dayOfMonth) {
				// 月份从 0 开始
				date = year + "-" + (month + 1) + "-" + dayOfMonth + " ";
				tv_activity_date.setText("日期 " + date);
			}
		};
		Dialog dialog = new DatePickerDialog(CommunityActivityPublishActivity.this,listener,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
    
    
    
    /**
     * @功能 处理刊登
     */
    private void dealWithPublish() {
        
        // Checks run in a fixed order: title, time, date, address, content. Only the first empty
        // one is reported. Whitespace-only text counts as empty because of trim(). An unset time
        // or date is null, which TextUtils.isEmpty also treats as empty.
        if (TextUtils.isEmpty(et_activity_title.getText().toString().trim()))
        {
        	showToastMsg("请输入活动主题");
        }
        else if (TextUtils.isEmpty(time))
        {
			showToastMsg("请输入活动时间");
		}
        else if (TextUtils.isEmpty(date))
        {
			showToastMsg("请输入活动日期");
		}
        else if (TextUtils.isEmpty(et_activity_address.getText().toString().trim()))
        {
			showToastMsg("请输入活动地址");
		}
        else if (TextUtils.isEmpty(et_activity_content.getText().toString().trim()))
        {
			showToastMsg("请输入活动内容");
		}
      
        else
        {
        	showZShequLogoDialog("数据提交中。。。");
        	// Disabled so a second tap cannot send a duplicate request; mHandler re-enables it
        	// when any result arrives.
        	btn_activity_publish.setEnabled(false);
            RequestParameters param = new RequestParameters();
            param.add("city_id", PreferencesHelper.getCityId()); 

            param.add("pas",BaseApplication.m_loginUser.getUserPW());
            param.add("mobile", BaseApplication.m_loginUser.getPhone());
            param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
            param.add("description", et_activity_content.getText().toString().trim());
            param.add("title", et_activity_title.getText().toString().trim());
            // date already ends with a space, so a picked month index 2, day 7 and time 14:05 give
            // a start_time ending in "-3-7 14:5".
            param.add("start_time", date+time);// 活动日期和时间
            System.out.println();
            param.add("address", et_activity_address.getText().toString().trim());
            // The picture is attached as file[] only when file is non-null and non-empty. A
            // FileNotFoundException is only printed, and the request is still sent without the
            // picture.
            try {
            	if (file != null && file.length() > 0) {
            		param.put("file[]", file);
            	}
            	
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
        
            // The response is parsed with BaseJsonParseable and delivered to mHandler, whose what
            // value decides between success and failure.
            api("publishAction", param, new BaseJsonParseable(), mHandler);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean b = true;
    	// While the emotion panel is open, back only closes the panel. super.onKeyDown is skipped,
    	// so the activity's default back handling does not run for this key press.
    	if (keyCode == KeyEvent.KEYCODE_BACK && BiaoQingViewPager.isBiaoqin()) {
			// 取消表情布局
    		BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
			b = false;
		}else{
			b = super.onKeyDown(keyCode, event);
		}
        return b;

        
    }
    /**
	 * 获得焦点时关闭表情布局
	 */
	View.OnFocusChangeListener foucesChangeLis = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			// Only gaining focus closes the emotion panel; losing focus does nothing.
			if(arg1){
				BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
			}
		}
	};
    
}
