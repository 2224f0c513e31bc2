/*
 * Lets a user report corrections for a shop: whether it is closed or a duplicate, and its name,
 * address, phones, category and free text, plus their own contact details. initDatas takes the
 * ShopDetail and a category index from the intent; initViews binds the views and the header submit
 * button; initListeners prefills the edit fields from the detail and makes this activity the click
 * listener. The category and map pickers are started for a result and write back into
 * mytype/mysubtype or the address field in onActivityResult. The submit button checks that
 * something was corrected, submitData posts "shopError", and mHandler finishes with result 123221
 * on success.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopDetail;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;

public class ShopErrorActivity extends BaseObjectActivity implements View.OnClickListener{

    private CheckBox checkBox_open;
    private CheckBox checkBox_same;
    private EditText editText_name;
    private EditText editText_address;
    private EditText editText_call;
    private EditText editText_mobile;
    private EditText editText_other;
    private EditText editText_email;
    private EditText editText_your_phone;
    private RelativeLayout checkbox_close;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_layout);
        initDataAndLayout(false);
    }

    private ShopDetail detail;
    private TextView detail_jiucuopindao;

    @Override
    protected void initDatas() {
        detail=(ShopDetail) getIntent().getSerializableExtra("detail");
        firstSelectItem=getIntent().getIntExtra("firstSelectItem", 0);
        
    }

    @Override
    protected void initViews() {
        goBack();
        setHeadTitle("商户纠错");
        // Nothing happens without a detail, because submitData reads its id.
        bindHeadRightText("提交", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null == detail)
                    return;
                // The two flags become "1" or an empty string here, replacing their "0" field
                // defaults before any request is built.
                if (checkBox_open.isChecked()) {
                    isOpen = "1";
                } else {
                    isOpen = "";
                }
                if (checkBox_same.isChecked()) {
                    isSame = "1";
                } else {
                    isSame = "";
                }
                // Each text field is stored only when its trimmed text differs from the detail's
                // value: with detail name "A", typing "A " trims to "A" and leaves name empty,
                // while typing "B" sets name to "B".
                if (!editText_name.getText().toString().trim().equals(detail.getName())) {
                    name = editText_name.getText().toString().trim();
                }
                if (!editText_address.getText().toString().trim().equals(detail.getAddress())) {
                    address = editText_address.getText().toString().trim();
                }
                if (!editText_call.getText().toString().trim().equals(detail.getTel())) {
                    tel = editText_call.getText().toString().trim();
                }
                if (!editText_mobile.getText().toString().trim().equals(detail.getMobile())) {
                    mobile = editText_mobile.getText().toString().trim();
                }
                // type and subtype, seeded from the detail in initListeners, are replaced by the
                // picked category only after a pick returned both parts.
                if(categoryPicked&&!TextUtils.isEmpty(mytype)&&!TextUtils.isEmpty(mysubtype)){
                	type=mytype;
                	subtype=mysubtype;
                }
               
                // Submission is refused only when neither box is ticked, no field differed, the
                // other-text box is empty and no full category was picked; any one of these lets
                // submitData run.
                if (!checkBox_open.isChecked() && !checkBox_same.isChecked() && TextUtils.isEmpty(name)
                        && TextUtils.isEmpty(address) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(mobile)
                        && TextUtils.isEmpty(editText_other.getText().toString())
                        && !(categoryPicked && !TextUtils.isEmpty(mytype) && !TextUtils.isEmpty(mysubtype))) {

                    showToastMsg("请纠错再提交");
                } else {
                    submitData();
                }
            }
        });

        error_channel_layout = (RelativeLayout) findViewById(R.id.error_channel_layout);
        tv_ori_name = (TextView) findViewById(R.id.tv_ori_name);
        tv_ori_address = (TextView) findViewById(R.id.tv_ori_address);
        tv_ori_phone = (TextView) findViewById(R.id.tv_ori_phone);
        checkbox_close = (RelativeLayout) findViewById(R.id.checkbox_close);
        checkbox_repeat = (RelativeLayout) findViewById(R.id.checkbox_repeat);
        imageView_address=(ImageView) findViewById(R.id.imageView_address);
        checkBox_open = (CheckBox) findViewById(R.id.checkBox_open);
        checkBox_same = (CheckBox) findViewById(R.id.checkBox_same);
        editText_name = (EditText) findViewById(R.id.editText_name);
        editText_address = (EditText) findViewById(R.id.editText_address);
        editText_call = (EditText) findViewById(R.id.editText_call);
        editText_mobile = (EditText) findViewById(R.id.editText_mobile);
        editText_other = (EditText) findViewById(R.id.editText_other);
        editText_email = (EditText) findViewById(R.id.editText_email);
        editText_your_phone = (EditText) findViewById(R.id.editText_your_phone);
        detail_jiucuopindao = (TextView) findViewById(R.id.detail_jiucuopindao);
        // setEditTextString is applied only to the three optional inputs, not to the fields that
        // are compared against the detail.
        setEditTextString(editText_other);
        setEditTextString(editText_email);
        setEditTextString(editText_your_phone);
    }

    private RelativeLayout error_channel_layout;
    private TextView tv_ori_name,tv_ori_address,tv_ori_phone;
    private int firstSelectItem;
    private RelativeLayout checkbox_repeat;
     private ImageView imageView_address;
    @Override
    protected void initListeners() {

        // Needs the detail from initDatas and the views bound in initViews; with a null detail the
        // fields stay blank and type and subtype stay null.
        if(null !=detail){
            
            String name=detail.getName();
            String address=detail.getAddress();
            String tel=detail.getTel();
            String mobile=detail.getMobile();
            // type and subtype are what the request sends, while mytype and mysubtype are the
            // values passed to and returned from the category picker.
            type=detail.getType();
            mytype=detail.getTypes();
            subtype=detail.getSubtype();
            mysubtype=detail.getSubtypes();
            // Empty values leave the matching field untouched.
            if(!TextUtils.isEmpty(name))
            editText_name.setText(name);
            if(!TextUtils.isEmpty(address))
            editText_address.setText(address);
            if(!TextUtils.isEmpty(tel))
            editText_call.setText(tel);
            if(!TextUtils.isEmpty(mobile))
            editText_mobile.setText(mobile);
        }
        
        // 常用渠道
        error_channel_layout.setOnClickListener(this);// 点击选择渠道

        tv_ori_name.setOnClickListener(this);
        tv_ori_address.setOnClickListener(this);
        tv_ori_phone.setOnClickListener(this);
        checkbox_repeat.setOnClickListener(this);
        checkbox_close.setOnClickListener(this);
        imageView_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the whole row toggles its check box, so both the row and the box change the flag
        // that is read on submit.
        case R.id.checkbox_close:
            if (checkBox_open.isChecked()) {
                checkBox_open.setChecked(false);

            } else {
                checkBox_open.setChecked(true);

            }
            break;
        case R.id.checkbox_repeat:
            if (checkBox_same.isChecked()) {
                checkBox_same.setChecked(false);

            } else {
                checkBox_same.setChecked(true);

            }
            break;
        // The picker gets the current category and the index passed in by the caller; its reply is
        // read in onActivityResult when it carries result code 200.
        case R.id.error_channel_layout:
            Intent intent = new Intent(ShopErrorActivity.this, MoreTypeActivity.class);
            intent.putExtra("type", mytype);
            intent.putExtra("subtype", mysubtype);
            intent.putExtra("firstSelectItem", firstSelectItem);
            startActivityForResult(intent, 100);
            break;
        case R.id.tv_ori_name:
            if (null == detail)
                return;
            String name = detail.getName();
            if (!TextUtils.isEmpty(name))
                editText_name.setText(name);
            break;
        case R.id.tv_ori_address:
            if (null == detail)
                return;
            String address = detail.getAddress();
            if (!TextUtils.isEmpty(address))
                editText_address.setText(address);
            break;
        // The map picker shares request code 100 with the category picker, and onActivityResult
        // tells the two apart by result code alone.
        case R.id.imageView_address:
            Intent intentS=new Intent(this,MapAddressActivity.class);
            startActivityForResult(intentS, 100);
            break;
        // Restores both phone fields from the detail and clears any one the detail leaves empty.
        case R.id.tv_ori_phone:
            if (null == detail)
                return;
            String tel = detail.getTel();
            String mobile = detail.getMobile();
            if (!TextUtils.isEmpty(tel))
                editText_call.setText(tel);
            else
                editText_call.setText("");
            if (!TextUtils.isEmpty(mobile))
                editText_mobile.setText(mobile);
            else
                editText_mobile.setText("");
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 with data sets the category and marks it as picked, so the submit check and
        // the request use it; the label shows it as type-subtype, e.g. "A-B".
        if(resultCode==200){
            if(null !=data){
                mytype=data.getStringExtra("type");
                mysubtype=data.getStringExtra("subtype");
                categoryPicked=true;
                detail_jiucuopindao.setText(mytype+"-"+mysubtype);
            }
        }
        // Result 400 carries address text from the map picker, which replaces whatever the address
        // field held.
        if(resultCode==400){
        	String text=data.getStringExtra("text");
        	editText_address.setText(text);
        }
    }

    private String isOpen="0";// 是否商户关闭
    private String isSame="0";// 是否重复
    private String type;
    private String mytype="";
    private String subtype;
    private String mysubtype="";
    private boolean categoryPicked=false;
    private String name="";
    private String address="";
    private String tel="";
    private String mobile="";
    private String other="";
    private String email="";
    private String phone="";
    /**
     * Sends each field's current trimmed text, whether or not it changed, together with the flags
     * and type/subtype; the name, address, tel and mobile fields serve only the submit check.
     */
    private void submitData() {
        RequestParameters params = new RequestParameters();
        params.add("userid", getCurrentUserId());
        params.add("shopid", detail.getId());
        params.add("open", isOpen);
        params.add("copy", isSame);
        params.add("subtype", subtype);
        params.add("type", type);
        params.add("name", editText_name.getText().toString().trim());
        params.add("address",editText_address.getText().toString().trim());
        params.add("tel", editText_call.getText().toString().trim());
        params.add("mobile",editText_mobile.getText().toString().trim());
        params.add("other", editText_other.getText().toString().trim());
        params.add("mobile2", editText_your_phone.getText().toString());
        params.add("email",editText_email.getText().toString().trim());
        // mHandler dismisses the dialog shown here on every reply code.
        showZShequLogoDialog("数据提交中");
        api("shopError", params, new BaseJsonParseable(), mHandler);

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            switch (msg.what) {
            // On 222 the activity thanks the user, returns result code 123221 with its launching
            // intent and closes.
            case 222:
                showToastMsg("感谢您的纠错，客服人员会尽快处理");
                Intent intent=getIntent();
                setResult(123221,intent);
                finish();
                break;
            // On 221 the message object is shown and the form stays open for another try; any
            // other code only dismisses the dialog.
            case 221:
                showToastMsg(msg.obj + "");
                break;
            }
        }
    };
    protected static final int LOACTION_FAIL_FINISHED = 200;
    protected static final int LOACTION_CON_FINISHED = 100;

}
