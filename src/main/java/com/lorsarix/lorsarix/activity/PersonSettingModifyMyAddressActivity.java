/*
 * Lets the signed-in user view and edit one delivery address, then returns the combined area and
 * street text to the caller. On create it requests the saved address and fills the form from it.
 * Tapping the zone text opens a dialog of three linked spinners. Choosing a province requests its
 * cities, and choosing a city requests its counties. Every network callback posts a numeric code
 * to mHandler, and mHandler updates the views. A successful save finishes the activity with result
 * 44444. The spinners, the Group lists and the selected codes and names are all shared between the
 * dialog, the request methods and the handler.
 */
package com.lorsarix.lorsarix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.AreaInfo;
import com.lorsarix.ac.models.networkmodels.user.UserAddressInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.model.Group;

import java.util.ArrayList;

public class PersonSettingModifyMyAddressActivity extends BaseObjectActivity implements OnClickListener {

    private EditText et_shouhuo_name, et_street_door, et_fax_number, et_phone;
    private TextView tv_shouhuo_zone;
    private Button btn_commit;
    private Spinner province_spinner, city_spinner, county_spinner;
    /**
     * Area codes of the current province and city picks, sent as "provincecode" and "citycode"
     * when the next level is requested; the county code is stored but not sent anywhere in this
     * class.
     */
    private String selectedProvinceCode, selectedCityCode, selectedCountryCode;
    /**
     * Display names of the current picks. They are never reset, so they carry over when the dialog
     * is opened again, and confirm stays blocked while any of them is still null.
     */
    private String selectedProvince,selectedCity, selectedCountry;
    private String address;
    private Dialog mProvinceDialog;
    private ArrayAdapter<String> province_adapter, city_adapter, county_adapter;
    private int state = 0;// 0-》省，1-》市，2-》区，3-》获取收货地址，4-》修改收货地址
    /**
     * Name lists built from the Group fields in the same order, so a spinner position also indexes
     * the matching Group entry.
     */
    ArrayList<String> provinceList = new ArrayList<String>();
    ArrayList<String> cityList = new ArrayList<String>();
    ArrayList<String> countryList = new ArrayList<String>();
    Group<AreaInfo> provinceGroup = new Group<AreaInfo>();
    Group<AreaInfo> cityGroup = new Group<AreaInfo>();
    Group<AreaInfo> countryGroup = new Group<AreaInfo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting_modify_my_address_layout);
        initDataAndLayout(false);
        // The saved address is requested once per creation; the form stays empty until code 222
        // arrives or code 221 shows an error toast.
        getShouHuoAddress();

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        setHeadTitle("我的收货地址");
        goBack();
        et_shouhuo_name = (EditText) findViewById(R.id.et_shouhuo_name);
        et_street_door = (EditText) findViewById(R.id.et_street_door);
        et_fax_number = (EditText) findViewById(R.id.et_fax_number);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_shouhuo_zone = (TextView) findViewById(R.id.tv_shouhuo_zone);
        btn_commit = (Button) findViewById(R.id.btn_confirm_commit);
    }

    @Override
    protected void initListeners() {
        tv_shouhuo_zone.setOnClickListener(this);
        btn_commit.setOnClickListener(mOnClickListener);
        setEditTextString(et_fax_number);
        setEditTextString(et_phone);
        setEditTextString(et_shouhuo_name);
        setEditTextString(et_street_door);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_shouhuo_zone: {
                // 这里弹出省市县的选择框
                showProvinceDialog();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Checks run in a fixed order (consignee, zone, street, phone) and only the first empty one is
     * reported; the zip field is never required and is sent even when empty.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(et_shouhuo_name.getText().toString().trim())) {
                showToastMsg(getString(R.string.please_input_shou_huo_person));
            } else if (TextUtils.isEmpty(tv_shouhuo_zone.getText().toString().trim())) {
                showToastMsg(getString(R.string.please_input_shou_huo_zone));
            } else if (TextUtils.isEmpty(et_street_door.getText().toString().trim())) {
                showToastMsg(getString(R.string.please_input_shou_huo_address));
            } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                showToastMsg(getString(R.string.please_input_shou_huo_phone));
            } else {
                modifyShouHuoAddress();
            }
        }
    };

    /**
     * 获取用户的收货地址信息
     */
    private void getShouHuoAddress() {
        // Reply codes: 222 carries the parsed UserAddressInfo and 221 carries an error text. Both
        // close the loading dialog in mHandler.
        state = 3;
        RequestParameters params = new RequestParameters();
        params.add("mobile", getCurrentUserName());
        params.add("pas", getCurrentUserPW());
        showZShequLogoDialog("获取信息中");
        // The empty UserAddressInfo is passed as the parse target for the reply.
        httpApi.getShouHuoAddress(params, new UserAddressInfo(), new BaseHttpRequestListener() {
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(222, data, mHandler);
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
     * 修改用户的收货地址信息
     */
    private void modifyShouHuoAddress() {
        state = 4;
        RequestParameters params = new RequestParameters();
        params.add("consignee", et_shouhuo_name.getText().toString().trim());
        // The area is sent as the displayed text, which is the concatenated names, not the area
        // codes.
        params.add("area", tv_shouhuo_zone.getText().toString().trim());
        params.add("address", et_street_door.getText().toString().trim());
        params.add("zip", et_fax_number.getText().toString().trim());
        params.add("phone", et_phone.getText().toString().trim());
        params.add("mobile", getCurrentUserName());
        params.add("pas", getCurrentUserPW());
        showZShequLogoDialog("数据修改中");
        httpApi.modifyShouHuoAddress(params, new BaseJsonParseable(), new BaseHttpRequestListener() {
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                // Both 224 and 223 carry a text the handler shows as a toast; only 224 also
                // returns the result and finishes.
                sendHandlerMsg(224, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }
            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                sendHandlerMsg(223, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                sendHandlerMsg(223, getString(R.string.network_unavailable), mHandler);
            }
        });
    }
    // 显示省市区选择框
    protected void showProvinceDialog() {
        // The layout and spinners are inflated again on every opening, so spinner fields always
        // point at the newest dialog, and provinces are fetched again each time.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_province_layout, null);
        province_spinner = (Spinner) view.findViewById(R.id.province_spinner);
        city_spinner = (Spinner) view.findViewById(R.id.city_spinner);
        county_spinner = (Spinner) view.findViewById(R.id.county_spinner);
        state = 0;
        getData();
        Button mSuccess=(Button) view.findViewById(R.id.success);
        Button mFail=(Button) view.findViewById(R.id.fail);
        mProvinceDialog =new Dialog(this, R.style.IsDelDialog);
        mProvinceDialog.setContentView(view);
        Window dialogWindow = mProvinceDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics(); 
        this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
        int screenWidth = dm.widthPixels;
        // The dialog is stretched to the full screen width in pixels, for example 1080 on a screen
        // 1080 pixels wide.
        lp.width = screenWidth; // 宽度
        dialogWindow.setAttributes(lp);
        mProvinceDialog.show();
        mSuccess.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mProvinceDialog.dismiss();
                state = 0;
                // The zone text changes only when all three names are set. For example, picks "A",
                // "B" and "C" give "ABC", and a dialog closed before any county loaded leaves the
                // old zone text in place.
                if (selectedProvince != null && selectedCity != null && selectedCountry != null) {
                    tv_shouhuo_zone.setText(selectedProvince+selectedCity+selectedCountry);
                }
            }
        });;
        mFail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mProvinceDialog.dismiss();
                state = 0;
            }
        });
    }

    // 获取全国所有的省份
    private void getData() {
        getProvince();
    }
    // group转ArrayList
    private ArrayList<String> convertArray(Group<AreaInfo>group){
        ArrayList<String> arrayList=new ArrayList<String>();
        for(AreaInfo areaInfo:group){
            arrayList.add(areaInfo.getName());
        }
        return arrayList;
    }
    /**
     * Message codes: 230, 231 and 232 bring area lists for province, city and county. 222 and 221
     * answer the address fetch, and 224 and 223 answer the save. Each area list replaces the whole
     * Group before its spinner is rebuilt.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 230) {
                provinceGroup=((AreaInfo)msg.obj).areaList;
                setProvinceData();
            } else if (msg.what == 231) {
                cityGroup=((AreaInfo)msg.obj).areaList;
                setCityData();
            } else if (msg.what == 232) {
                countryGroup=((AreaInfo)msg.obj).areaList;
                setCountryData();
            } else if (msg.what == 222 || msg.what == 221) {
                dismissLoadingDialog();
                if(msg.what==222){
                    UserAddressInfo info=(UserAddressInfo) msg.obj;
                    displayShouHuoInfo(info);
                }else{
                    showToastMsg(msg.obj+"");  
                }
            } else if (msg.what == 224 || msg.what == 223) {
                dismissLoadingDialog();
                showToastMsg(msg.obj+"");
                if(msg.what==224){
                    Intent intent=getIntent();
                    // The extra is zone text plus street text with no separator, for example "ABC"
                    // + "Road 1" gives "ABCRoad 1".
                    intent.putExtra("address", tv_shouhuo_zone.getText().toString().trim()+et_street_door.getText().toString().trim());
                    setResult(44444, intent);
                    finish();
                }
            }
        }
    };
    // 显示收货地址信息
    private void displayShouHuoInfo(UserAddressInfo info) {
        et_shouhuo_name.setText(info.getConsignee());
        tv_shouhuo_zone.setText(info.getArea());
        et_street_door.setText(info.getAddress());
        et_fax_number.setText(info.getZip());
        et_phone.setText(info.getPhone());
    }
    // 设置省份选择的数据
    private void setProvinceData() {
        provinceList=convertArray(provinceGroup);
        province_spinner.setPrompt("请选择省份");
        province_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, provinceList);
        province_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        province_spinner.setAdapter(province_adapter);
        // A new listener is set on each rebuild. A province pick records its code and name and
        // then requests that province's cities, which fills the next spinner.
        province_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = 1;
                // The spinner position is used directly as the Group index, which relies on
                // provinceList having been built from the same provinceGroup.
                selectedProvinceCode=provinceGroup.get(position).getCode();
                selectedProvince=provinceGroup.get(position).getName();
                getCity();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    // 设置城市选择的数据
    private void setCityData() {
        cityList=convertArray( cityGroup);
        city_spinner.setPrompt("请选择城市");
        city_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityList);
        city_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city_spinner.setAdapter(city_adapter);
        city_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = 2;
                selectedCityCode=cityGroup.get(position).getCode();
                selectedCity=cityGroup.get(position).getName();
                // Picking a city starts the county request, so each level is filled only after the
                // level above has been chosen.
                getCountry();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    // 设置区县选择的数据
    private void setCountryData() {
        countryList=convertArray( countryGroup);
        county_spinner.setPrompt("请选择区县");
        county_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countryList);
        county_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        county_spinner.setAdapter(county_adapter);
        county_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCountryCode=countryGroup.get(position).getCode();
                selectedCountry=countryGroup.get(position).getName();
                // The combined name is kept in address; the dialog's confirm button builds the
                // zone text from the three name fields instead.
                address=selectedProvince+selectedCity+selectedCountry;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * 获取全国所有的省份信息
     */
    private void getProvince() {
        state = 0;
        // On success the parsed AreaInfo is posted as code 230. The error callbacks only call
        // super and post nothing, so the spinners keep whatever they showed before.
        httpApi.getProvince(new RequestParameters(), new AreaInfo(), new BaseHttpRequestListener() {
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(230, data, mHandler);
            }
            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
            }
        });
    }

    /**
     * 根据省份编码获取城市信息
     */
    private void getCity() {
        state = 1;
        RequestParameters params=new RequestParameters();
        // Cities are looked up by the code of the currently picked province, not by its name.
        params.add("provincecode", selectedProvinceCode);
        httpApi.getCity(params, new AreaInfo(), new BaseHttpRequestListener() {

            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(231, data, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
            }
        });
    }
    /**
     * 根据城市编码获取区县信息
     */
    private void getCountry() {
        state = 2;
        RequestParameters params=new RequestParameters();
        // Counties are looked up by the code of the currently picked city; the reply comes back as
        // code 232.
        params.add("citycode", selectedCityCode);
        httpApi.getCountry(params, new AreaInfo(), new BaseHttpRequestListener() {

            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(232, data, mHandler);
            }
            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
            }
        });
    }
}
