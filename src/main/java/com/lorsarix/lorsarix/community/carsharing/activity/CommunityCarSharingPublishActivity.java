/*
 * Lets the user compose and submit a carpool post in one of two modes: find-owner (type 1) or
 * find-passenger (type 2). Only find-passenger carries car details and a picture. The radio
 * buttons drive switchView, which sets type and shows or hides the picture, plate, model and brand
 * rows. Tapping the start-time view opens a 24-hour time picker, and the publish button runs the
 * required-field checks before publish builds the request. publish disables the button and shows a
 * loading dialog, and mHandler undoes both when the reply arrives, closing the screen on success.
 */
package com.lorsarix.lorsarix.community.carsharing.activity;

import android.app.TimePickerDialog;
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
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.StringTool;

import java.io.FileNotFoundException;
import java.util.Calendar;

public class CommunityCarSharingPublishActivity extends BaseObjectActivity implements
    CompoundButton.OnCheckedChangeListener, View.OnClickListener {

  private RadioButton rb_find_owner;
  private RadioButton rb_find_passenger;
  private RelativeLayout rl_publish_pic;
  private ImageView iv_publish_pic;
  private EditText et_car_content;
  private EditText et_car_start_position;
  private EditText et_car_end_position;
  private TextView tv_car_start_time;
  private RelativeLayout rl_car_number;
  private EditText et_car_number;
  private RelativeLayout rl_car_style;
  private EditText et_car_style;
  private RelativeLayout rl_car_brand;
  private EditText et_car_brand;
  private Button btn_publish;

  /**
   * 1 while rb_find_owner is selected, 2 while rb_find_passenger is; publish reads it to pick the
   * endpoint and whether car details go out.
   */
  private int type;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_community_carsharing_publish_layout);
    initDataAndLayout(false);
    // Starts in find-owner mode. If the listener is already attached and the button was unchecked,
    // this runs onCheckedChanged, which hides the car rows. rb_find_owner must already be bound
    // here or this throws.
    rb_find_owner.setChecked(true);
  }

  protected void initDatas() {
    type = 1;
  }

  protected void initViews() {
    goBack();
    setHeadTitle("拼车");

    rb_find_owner = (RadioButton) findViewById(R.id.rb_find_owner);
    rb_find_passenger = (RadioButton) findViewById(R.id.rb_find_passenger);

    rl_publish_pic = (RelativeLayout) findViewById(R.id.rl_publish_pic);
    iv_publish_pic = (ImageView) findViewById(R.id.pic);

    rl_car_number = (RelativeLayout) findViewById(R.id.rl_car_number);
    rl_car_style = (RelativeLayout) findViewById(R.id.rl_car_style);
    rl_car_brand = (RelativeLayout) findViewById(R.id.rl_car_brand);

    et_car_content = (EditText) findViewById(R.id.et_car_content);
    et_car_start_position = (EditText) findViewById(R.id.et_car_start_position);
    et_car_end_position = (EditText) findViewById(R.id.et_car_end_position);
    tv_car_start_time = (TextView) findViewById(R.id.tv_car_start_time);

    et_car_number = (EditText) findViewById(R.id.et_car_number);
    et_car_style = (EditText) findViewById(R.id.et_car_style);
    et_car_brand = (EditText) findViewById(R.id.et_car_brand);

    btn_publish = (Button) findViewById(R.id.btn_publish);

  }

  protected void initListeners() {
    rb_find_owner.setOnCheckedChangeListener(this);
    rb_find_passenger.setOnCheckedChangeListener(this);

    setEditTextString(et_car_brand);
    setEditTextString(et_car_content);
    setEditTextString(et_car_end_position);
    setEditTextString(et_car_number);
    setEditTextString(et_car_start_position);
    setEditTextString(et_car_style);

    tv_car_start_time.setOnClickListener(this);

    btn_publish.setOnClickListener(this);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Unchecked events are ignored, so each switch is handled once, by the button that became
    // checked.
    if (isChecked) {
      switch (buttonView.getId()) {
        case R.id.rb_find_owner:
          switchView(R.id.rb_find_owner);
          rb_find_owner.setTextColor(Color.WHITE);
          rb_find_passenger.setTextColor(getResources().getColor(R.color.radio_unselect_gray));
          break;
        case R.id.rb_find_passenger:
          switchView(R.id.rb_find_passenger);
          rb_find_owner.setTextColor(getResources().getColor(R.color.radio_unselect_gray));
          rb_find_passenger.setTextColor(Color.WHITE);
          // The picture row gets a click handler only once find-passenger is chosen, since the row
          // is hidden in find-owner mode; each selection installs a fresh listener in place of the
          // last.
          rl_publish_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              showDialogPhoto(CommunityCarSharingPublishActivity.this, iv_publish_pic);
            }
          });
          break;
      }
    }
  }

  // radiobutton切换显示不同的view
  private void switchView(int typeId) {
    // Keeps type and row visibility in step; an id other than the two buttons changes nothing.
    switch (typeId) {
      case R.id.rb_find_owner:
        type = 1;
        rl_publish_pic.setVisibility(RelativeLayout.GONE);
        rl_car_number.setVisibility(RelativeLayout.GONE);
        rl_car_style.setVisibility(RelativeLayout.GONE);
        rl_car_brand.setVisibility(RelativeLayout.GONE);
        break;
      case R.id.rb_find_passenger:
        type = 2;
        rl_publish_pic.setVisibility(RelativeLayout.VISIBLE);
        rl_car_number.setVisibility(RelativeLayout.VISIBLE);
        rl_car_style.setVisibility(RelativeLayout.VISIBLE);
        rl_car_brand.setVisibility(RelativeLayout.VISIBLE);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_car_start_time:
        // Seeds the picker with the current hour and minute; the final true makes it 24-hour.
        Calendar c = Calendar.getInstance();
        new TimePickerDialog(CommunityCarSharingPublishActivity.this,
            new TimePickerDialog.OnTimeSetListener() {
              public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Example: 9 and 5 become convertHourAndMinute(9), a colon, then
                // convertHourAndMinute(5).
                tv_car_start_time.setText(new StringBuilder()
                    .append(StringTool.convertHourAndMinute(hourOfDay)).append(":")
                    .append(StringTool.convertHourAndMinute(minute)).toString());

              }
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
        break;
      case R.id.btn_publish:
        // Checks run in order: start, end, time, content. The first empty one shows its toast, and
        // break skips the rest, so only one message appears. Trimming makes whitespace-only input
        // count as empty; plate, model and brand are optional.
        if (et_car_start_position.getText().toString().trim().equals("")) {
          showToastMsg("请输入出发地点");
          break;
        }
        if (et_car_end_position.getText().toString().trim().equals("")) {
          showToastMsg("请输入终点");
          break;
        }
        // The time view is only written by the picker in this class, so this fails until a time is
        // picked.
        if (tv_car_start_time.getText().toString().trim().equals("")) {
          showToastMsg("请输入出发时间");
          break;
        }
        if (et_car_content.getText().toString().trim().equals("")) {
          showToastMsg("请输入内容");
          break;
        }
        publish();
        break;
    }
  }

  /**
   * Every reply, whatever its code, closes the loading dialog and re-enables the publish button
   * before the code is checked.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      dismissLoadingDialog();
      btn_publish.setEnabled(true);
      switch (msg.what) {
        case 222:// 发布成功
          showToastMsg(getString(R.string.publish_scuess));
          finish();

          break;
        case 221:// 发布失败
        case 224:
          showToastMsg(getString(R.string.publish_fail));
          break;
      }
    };
  };

  /**
   * Sends the form with the city, the current community, and the phone and password of
   * BaseApplication.m_loginUser to the endpoint chosen by type.
   */
  private void publish() {
    showZShequLogoDialog("数据提交中。。。");
    // Stays disabled until mHandler gets the reply, so repeated taps cannot send a second request
    // meanwhile.
    btn_publish.setEnabled(false);
    RequestParameters param = new RequestParameters();
    param.add("city_id", PreferencesHelper.getCityId());
    param.add("pas", BaseApplication.m_loginUser.getUserPW());
    param.add("mobile", BaseApplication.m_loginUser.getPhone());
    param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
    // Addresses are sent as typed; description and start time are trimmed.
    param.add("end_address", et_car_end_position.getText().toString());
    param.add("start_address", et_car_start_position.getText().toString());
    param.add("description", et_car_content.getText().toString().trim());
    param.add("start_time", tv_car_start_time.getText().toString().trim());
    String str = "";

    if (type == 1) {
      str = "publiscarpool_owner_add";
    } else {
      str = "publiscarpool_guest_add";
    }

    // In find-owner mode the car fields are left out even if the hidden edit texts still hold
    // text.
    if (type == 2) {
      param.add("car_number", et_car_number.getText().toString().trim());
      param.add("car_type", et_car_style.getText().toString().trim());
      param.add("car_brand", et_car_brand.getText().toString().trim());
      // The inherited file is attached only when non-null with non-zero length. If opening it
      // fails, the trace is printed and the post goes out without the picture.
      if (file != null && file.length() > 0) {
        try {
          param.put("file[]", file);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
      }
    }
    api(str, param, new BaseJsonParseable(), mHandler);
  }
}
