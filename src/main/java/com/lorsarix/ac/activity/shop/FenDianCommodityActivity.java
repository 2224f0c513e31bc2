/*
 * Lets the user add a new branch store under a main shop, or edit an existing one, and manage that
 * branch's recommended-item list. The Intent extra "look" picks the mode: "0" means add and any
 * other value means modify. findViewByID fills the form from the extras. In modify mode it also
 * loads the recommended list. Submitting runs nullMethod, which validates the form and sends
 * either the add or the modify request. Every reply reaches mHandler, which uses the shared
 * actionType field to decide what to do. Results from the channel picker, map picker, item editor,
 * camera, gallery and crop screens come back through onActivityResult, which updates the form, the
 * photo file or the list.
 */
package com.lorsarix.ac.activity.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorsarix.ac.R;
import com.lorsarix.ac.control.shop.ZhangGuiTuiJianAdapter;
import com.lorsarix.ac.models.networkmodels.shop.ZhangGuiTuiJianInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.MapAddressActivity;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.ConstansInterface;
import com.lorsarix.lorsarix.utils.ImageUtilsz;
import com.lorsarix.lorsarix.utils.LocationDialog;
import com.lorsarix.lorsarix.utils.PicUtil;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@SuppressWarnings("deprecation")
public class FenDianCommodityActivity extends BaseListActivity implements
		OnClickListener {
	
	/**
	 * Receives fixes from the location client started in initLocationg and writes them into the
	 * activity's lat/lng fields.
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Keeps the fix both as doubles and as the strings that http sends. Stopping the client
		 * right away means only the first fix is kept, although initLocationg asks for one every
		 * 100 ms.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			lat = location.getLatitude();
			lng = location.getLongitude();
			strLat = String.valueOf(lat);
			strLng = String.valueOf(lng);
			mLocationClient.stop();

		}

		/**
		 * Only logs the address of the POI result; no form field is updated here.
		 */
		@Override
		public void onReceivePoi(BDLocation arg0) {
			Log.e("aa", arg0.getAddrStr());
		}

	}
	/**
	 * Message codes read by handler: LOACTION_CON_FINISHED opens the map address picker and
	 * LOACTION_FAIL_FINISHED shows a failure toast.
	 */
	protected static final int LOACTION_CON_FINISHED = 100;
	protected static final int LOACTION_FAIL_FINISHED = 200;
	private TextView channelTextView;
	private EditText addressEditText;
	private EditText nameEditText;
	private EditText nearEditText;
	private EditText phoneEditText;
	private EditText mobileEditText;
	private EditText recommendEditText;
	private ListView fendian_listView_commodity;
	private String tv_head_right;
	private String tv_head_center;
	// 经纬度
	private double lat;
	private double lng;
	private String strLat;
	private String strLng;
	/**
	 * Rows shown in fendian_listView_commodity. The item click listener reads this list by
	 * position, so it must hold the same rows as the adapter.
	 */
	private ArrayList<ZhangGuiTuiJianInfo> list;
	private String bigName;//大店名
	private ImageView imageviewaddress;
	/** 点击加号传递过来的值 **/
	private String look;// 如果值 == 1那么点击是直接进入修改界面 否则是添加界面
	private String type;//大店的分类 type
	private String typeSong;//大店的子分类 subtype
	private String shopid;//大店shopid
	private ImageView uploading_photo;
	/**
	 * The cropped photo written in onActivityResult. It stays null until a crop returns a bitmap;
	 * while it is null, neither request attaches a file.
	 */
	private File filen;//图片
	private Bitmap photo;
	private TextView addTextView;
	private String address;//详细地址
	private String near;//路线
	private String tel;//固定电话
	private String mobile;//手机
	private String sign;//门店标签
	private String imageUrl;

    /**
     * Created and started in initLocationg and stopped by MyLocationListener after the first fix.
     */
    public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * This is the kind of the last request sent: 1 add, 2 modify, 3 load the recommend list. It
	 * picks the branch taken in mHandler; nullMethod sets it from look before http or updateHttp.
	 */
	private int actionType = 0;
	
	/**
	 * Handles the replies of all three api calls and dismisses the loading dialog before
	 * branching. Message 221 shows its obj as a toast. Message 222 is handled according to
	 * actionType.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			case 221:
				showToastMsg("" + msg.obj);
				break;
			case 222:
				if (actionType == 1) {
					fendianShowltDialog();
				} else if (actionType == 2) {
					// Modify success returns result 88 with an empty Intent. Add success goes
					// through fendianShowltDialog, which returns 88 with havafendian set to "1".
					showToastMsg("修改成功");
					Intent intent =new Intent();
					setResult(88, intent);
					FenDianCommodityActivity.this.finish();
				} else if (actionType == 3) {
					// The list is new when the modify form opens, or was cleared in
					// onActivityResult before this request, so addAll leaves only the rows just
					// fetched. The adapter is rebuilt and the ListView
					// height set again to fit every row.
					ZhangGuiTuiJianInfo info = (ZhangGuiTuiJianInfo) msg.obj;
						//有数据
						list.addAll(info.recommend_list);
						ZhangGuiTuiJianAdapter adapter = new ZhangGuiTuiJianAdapter(
								getApplicationContext(), list);
						fendian_listView_commodity.setAdapter(adapter);
						fendianSetListViewHeightBasedOnChildren(fendian_listView_commodity);
				}
				break;
			}
		};
	};

	/**
	 * 定位结果处理
	 */
	private Handler handler = new Handler() {
		// Closes the location dialog before either branch runs. The success branch opens the map
		// picker with request 400, the same code the address icon uses.
		public void handleMessage(Message msg) {
			LocationDialog.closeDialog();
			switch (msg.what) {
			case LOACTION_CON_FINISHED:
				Intent intent = new Intent(FenDianCommodityActivity.this, MapAddressActivity.class);
				startActivityForResult(intent, 400);
				break;
			case LOACTION_FAIL_FINISHED:
				Toast.makeText(FenDianCommodityActivity.this, "定位失败，请检查网络.", 500).show();
				break;
			}
		};
	};

	/**
	 * Kept as a field so the button listener inside fendianShowltDialog can dismiss the dialog it
	 * belongs to.
	 */
	private AlertDialog mDialog1;
	/**
	 * 定位
	 */
	private void initLocationg() {
		// Sets the client to network-first, Baidu bd09ll coordinates, no cached fixes, and at most
		// 5 POIs within 5000 m. Fixes arrive in MyLocationListener.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setAddrType("all");// 设置定位结果包含地址信息
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		option.setCoorType("bd09ll");// 设置返回百度经纬度坐标系 bd09ll 百度经纬度坐标系 bd09
										// 百度墨卡托坐标系
		option.setScanSpan(100);// 设置发起定位请求的间隔时间为100ms
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(5000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Location starts before the form is built, so a fix can arrive while the user types. http
		// sends whatever strLat/strLng hold at submit time; before the first fix they are still
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fendian_commodity_layout);
		initLocationg();
		findViewByID();
	}

	private SharedPreferences sharedPreferences;// 永久存储
	private String fendianShopid;
	/**
	 * Both modes read type, typeSong, shopid and name. Modify mode also reads the stored address,
	 * route, phones, tag and image URL so they can be prefilled.
	 */
	private void findViewByID(){
		Intent intent =getIntent();
		
		look =intent.getStringExtra("look");//传递过来的值 0 直接添加  1 进入修改
		if (Integer.parseInt(look) ==0) {
			type =intent.getStringExtra("type");
			typeSong = intent.getStringExtra("typeSong");
			shopid = intent.getStringExtra("shopid");
			bigName =intent.getStringExtra("name");
		} else {
			type =intent.getStringExtra("type");
			typeSong = intent.getStringExtra("typeSong");
			shopid = intent.getStringExtra("shopid");
			bigName =intent.getStringExtra("name");
			address =intent.getStringExtra("address");
			near =intent.getStringExtra("near");
			tel =intent.getStringExtra("tel");
			mobile =intent.getStringExtra("mobile");
			sign =intent.getStringExtra("sign");
			imageUrl =intent.getStringExtra("imageUrl");
		}
		goBack();
		addTextView =(TextView)findViewById(R.id.fendian_commodity_add);
		uploading_photo =(ImageView)findViewById(R.id.fendian_commodity_photo);
		imageviewaddress =(ImageView)findViewById(R.id.fendian_imageviewaddress);
		nameEditText =(EditText)findViewById(R.id.fendian_commodity_name_editText);//名称
		channelTextView =(TextView)findViewById(R.id.fendian_commodity_channel_textView);//分类
		addressEditText =(EditText)findViewById(R.id.fendian_commodity_address_editText);//地址
		nearEditText =(EditText)findViewById(R.id.fendian_commodity_near_editText);//路线
		phoneEditText =(EditText)findViewById(R.id.fendian_commodity_phone_editText);//固定电话
		mobileEditText =(EditText)findViewById(R.id.fendian_commodity_mobile_editText);//手机号
		recommendEditText =(EditText)findViewById(R.id.fendian_zhanggui_fb);//店铺标签
		fendian_listView_commodity =(ListView)findViewById(R.id.fendian_listView_commodity);//LIST
		
		View photo_layout =findViewById(R.id.fendian_relativeLayout_commodity);

		sharedPreferences = getSharedPreferences("user",0); 
		//分店的ID
		fendianShopid = String.valueOf((int)(Math.random()*8000000+1000000));
		
		list = new ArrayList<ZhangGuiTuiJianInfo>();
		
		
		// Add mode prefills only the main shop's name and subcategory. Modify mode fills every
		// field, loads the image and calls commodityList. That call switches actionType to 3, and
		// nullMethod resets it on submit.
		if (Integer.parseInt(look) == 0) {//如果值 == 1那么点击是直接进入修改界面 否则是添加界面
			tv_head_right ="完成";
			tv_head_center ="添加分店";
			
			actionType =1;
			nameEditText.setText(bigName);
			channelTextView.setText(typeSong);
		} else {
			
			tv_head_right ="修改";
			tv_head_center ="修改分店";
			
			actionType =2;
			
			ImageUtilsz.setBitmap(this, uploading_photo, imageUrl, false);
			nameEditText.setText(bigName);
			channelTextView.setText(typeSong);
			addressEditText.setText(address);
			nearEditText.setText(near);
			phoneEditText.setText(tel);
			mobileEditText.setText(mobile);
			recommendEditText.setText(sign);
			commodityList(shopid);
		}
		
		setHeadTitle(tv_head_center);
		bindHeadRightText(tv_head_right, new OnClickListener() {
			@Override
			public void onClick(View v) {
				nullMethod();
			}
		});
		photo_layout.setOnClickListener(this);
		addTextView.setOnClickListener(this);
		imageviewaddress.setOnClickListener(this);
		channelTextView.setOnClickListener(this);
		
		// Opens the item editor with look "1" and the clicked row's fields, using request 6.
		// onActivityResult reloads the list when the editor returns resultCode 6 with yn "y".
		fendian_listView_commodity.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent =new Intent(FenDianCommodityActivity.this,AddShopPicturesActivity.class);
				intent.putExtra("look", "1");
				intent.putExtra("type", "掌柜推荐添加");
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("image", list.get(position).getImage());
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("moneys", list.get(position).getMoneys());
				intent.putExtra("desc", list.get(position).getDesc());
				startActivityForResult(intent, 6);
			}
		});
	}
	/**
	 * Shown after a successful add. The dialog can only be closed with its button, because touches
	 * outside are ignored. The button returns result 88 with havafendian "1" and closes the
	 * screen.
	 */
	private void fendianShowltDialog() {
		mDialog1 = new AlertDialog.Builder(this)
				.create();
		mDialog1.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_luntan, null);
		// The custom view is set after show(), because an AlertDialog installs its own layout on
		// first show and would replace a view set earlier.
		mDialog1.show();
		mDialog1.setContentView(view);
		mDialog1.getWindow().setGravity(Gravity.CENTER);

		
		
		// Sets the dialog to the screen width minus 50 px, with its height wrapping the content.
		mDialog1.getWindow().setLayout(
				this.getWindowManager().getDefaultDisplay().getWidth() - 50,
				LayoutParams.WRAP_CONTENT);

		Button bt = (Button) view.findViewById(R.id.dialogbt);
		TextView tv = (TextView) view.findViewById(R.id.dialogtv);
		tv.setText(R.string.shop_dialog_text);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog1.dismiss();
				Intent intent =new Intent();
				intent.putExtra("havafendian", "1");
				setResult(88, intent);
				FenDianCommodityActivity.this.finish();
			}
		});

	}
	/**
	 * 添加接口
	 * @param name
	 * @param near
	 * @param mobile
	 * @param desc
	 * @param address
	 * @param tel
	 * @param subtype
	 */
	private void http(String name, String near, String mobile, String desc,
			String address, String tel, String subtype) {
		// The main shop is sent as shopid and the generated branch id as shopid2, together with
		// the user id, the saved city and the coordinate strings from the first fix.
		RequestParameters params = new RequestParameters();

		params.put("uid", getCurrentUserId());
		params.put("shopid", shopid);
		params.put("shopid2", fendianShopid);
		params.put("name", name);
		params.put("near", near);// 路线
		params.put("mobile", mobile);
		params.put("desc", desc); // 门店标签
		params.put("address", address);
		params.put("tel", tel);
		params.put("type", type);
		params.put("subtype", subtype);
		params.put("city", PreferencesHelper.getCity());
		params.put("lat", strLat);
		params.put("lng", strLng);
		// put with a File declares FileNotFoundException. The photo is attached only after a crop
		// has set filen.
		try {
			if (filen != null) {
				params.put("file", filen);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The loading dialog opens before the call; mHandler dismisses it when the reply arrives.
		showZShequLogoDialog("数据提交中");
		api("addBranchShop", params,
				new BaseJsonParseable(), mHandler);
	}
	/**
	 * 修改接口
	 * @param name
	 * @param near
	 * @param mobile
	 * @param desc
	 * @param address
	 * @param tel
	 * @param subtype
	 */
	private void updateHttp(String name, String near, String mobile, String desc,
			 String address, String tel, String subtype) {
		// Identifies the branch by shopid and sends only the edited fields. Unlike http, it sends
		// no uid, city, coordinates or shopid2, and it opens no loading dialog.
		RequestParameters params = new RequestParameters();

		params.put("name", name);
		params.put("near", near);// 路线
		params.put("mobile", mobile);
		params.put("desc", desc); // 门店标签
		params.put("address", address);
		params.put("tel", tel);
		params.put("type", type);
		params.put("subtype", subtype);
		params.put("shopid", shopid);
		try {
			if (filen != null) {
				params.put("file", filen);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		api("modifyBranchShop", params,
				new BaseJsonParseable(), mHandler);
		
	}
	/**
	 * 查看推荐商品list接口
	 * @param shopid
	 */
	private void commodityList(String shopid){
		// Set before the request so that mHandler's 222 branch appends the fetched rows to list
		// instead of treating the reply as a submit.
		actionType = 3;
		RequestParameters params = new RequestParameters();
		
		params.put("shopid", shopid);
		
		api("getManagerRecommendList", params,
				new ZhangGuiTuiJianInfo(), mHandler);
	}
	/**
	 * 判断输入框是否为空
	 */
	private void nullMethod(){
		// Restores actionType from look, because commodityList may have left it at 3.
		actionType = Integer.parseInt(look) == 0 ? 1 : 2;
		String name =nameEditText.getText().toString();//店名
		String subtype =channelTextView.getText().toString();//子类
		String address =addressEditText.getText().toString();//地址
		String near =nearEditText.getText().toString();//路线
		String tel =phoneEditText.getText().toString();//座机
		String mobile =mobileEditText.getText().toString();//手机
		String desc =recommendEditText.getText().toString();//门店标签
		
		boolean flag = true;
		// Checks run in order, and only the first failure is reported. The order is name, channel,
		// address, at least one phone, landline format, then mobile format.
		if (TextUtils.isEmpty(name)) { 
			showToastMsg("请输入名称"); 
			flag = false;
		} else if (TextUtils.isEmpty(subtype)) {
			showToastMsg("请选择频道"); 
			flag = false;
		} else if (TextUtils.isEmpty(address)) {
			showToastMsg("请填写地址"); 
			flag = false;
		} else if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(tel)) {
			Toast.makeText(getApplicationContext(), "手机和电话至少输入一个", Toast.LENGTH_SHORT).show(); 
			flag = false;
		} else if (!TextUtils.isEmpty(tel) && !VerifyTool.isPhoneNO(tel)) {
			showToastMsg("请输入正确的座机号"); 
			flag = false;
		} else if (!TextUtils.isEmpty(mobile) && !VerifyTool.isMobileNO(mobile)) {
			showToastMsg("请输入正确的手机号"); 
			flag = false;
		}

		if (flag) {
			if (actionType == 1) {
				// Only in add mode: the branch name must differ from the main shop name bigName. A
				// match shows a toast and sends nothing.
				if (name.equals(bigName)) {
					showToastMsg("分店名称与主店名称不能一致");
				}else {
					http(name, near, mobile, desc, address, tel, subtype);
				}
			}else {
				updateHttp(name, near, mobile, desc, address, tel, subtype);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Photo area, channel, address icon and add-item link are registered in findViewByID. The
		// remaining ids are also routed here.
		switch (v.getId()) {
		case R.id.fendian_relativeLayout_commodity:
			showPhotoDialog();
			break;
		case R.id.fendian_commodity_channel_textView:
			showToastMsg("点击type=" + type);
			selectMethod();
			break;
		
		case R.id.fendian_imageviewaddress:
			Intent intentMap = new Intent(this, MapAddressActivity.class);
			startActivityForResult(intentMap, 400); // 跳转进入选择地址界面
			break;
		case R.id.fendian_commodity_add:
			 // Both modes open the editor with look "0". In add mode the branch does not exist
			 // yet, so items are filed under the generated fendianShopid; in modify mode they use
			 // shopid.
			 Intent intent = new Intent(getApplicationContext(),
			 AddShopPicturesActivity.class);
			 intent.putExtra("type", "掌柜推荐添加");
			 if (Integer.parseInt(look) == 0) {
				 intent.putExtra("look", "0");
				 intent.putExtra("shopid", fendianShopid);
			 } else {
				 intent.putExtra("look", "0");
				 intent.putExtra("shopid", shopid);
			 }
			 intent.putExtra("typeSong", typeSong);
			 startActivityForResult(intent, 6);
			break;
		case R.id.commodity_fendian: // 发布商户时管理它的分店
			// Passes the generated branch id, the first-fix coordinates, the category and the name
			// currently typed.
			Intent annex = new Intent(this, ShopAnnex.class);
			annex.putExtra("shopid", fendianShopid);
			annex.putExtra("lat", strLat);
			annex.putExtra("lng", strLng);
			annex.putExtra("type", type);
			annex.putExtra("typeSong", typeSong);
			annex.putExtra("name", nameEditText.getText().toString());
			startActivity(annex);
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			nullMethod();
			break;
		}

	}
	/**
	 *列表选择分类
	 */
	private void selectMethod() {
		// Each branch drops index 0 of its category array with copyOfRange. A 5-entry array, for
		// example, sends entries 1 to 4. If type matches none of the listed categories, no picker
		// opens.
		Intent intent1 = new Intent(getApplicationContext(), ChannelActivity.class);

		if (type.equals("美食")) { // meishiitem
			intent1.putExtra("type", "美食");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.meishiitem, 1, ConstansInterface.meishiitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("生活购物")) { // shenghuogouwuitem
			intent1.putExtra("type", "生活购物");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.shenghuogouwuitem, 1, ConstansInterface.shenghuogouwuitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("家政服务")) { // jiazhengfuwuitem
			intent1.putExtra("type", "家政服务");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.jiazhengfuwuitem, 1, ConstansInterface.jiazhengfuwuitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("酒店旅游")) { // jiudianlvyouitem
			intent1.putExtra("type", "酒店旅游");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.jiudianlvyouitem, 1, ConstansInterface.jiudianlvyouitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("教育培训")) { // jiaoyupeixunitem
			intent1.putExtra("type", "教育培训");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.jiaoyupeixunitem, 1, ConstansInterface.jiaoyupeixunitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("休闲娱乐")) { // xiuxianyundongitem
			intent1.putExtra("type", "休闲娱乐");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.xiuxianyundongitem, 1, ConstansInterface.xiuxianyundongitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("美容美体")) { // meirongmeitiitem
			intent1.putExtra("type", "美容美体");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.meirongmeitiitem, 1, ConstansInterface.meirongmeitiitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("装修家居")) { // fangchanitem
			intent1.putExtra("type", "装修家居");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.fangchanitem, 1, ConstansInterface.fangchanitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("商务娱乐")) { // shangwuzahuiitem
			intent1.putExtra("type", "商务娱乐");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.shangwuzahuiitem, 1, ConstansInterface.shangwuzahuiitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("运动健身")) { // yundongjianshenitem
			intent1.putExtra("type", "运动健身");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.yundongjianshenitem, 1, ConstansInterface.yundongjianshenitem.length));
			startActivityForResult(intent1, 10);
		} else if (type.equals("汽车服务")) { // qichefuwuitem
			intent1.putExtra("type", "汽车服务");
			intent1.putExtra("data", Arrays.copyOfRange(
					ConstansInterface.qichefuwuitem, 1, ConstansInterface.qichefuwuitem.length));
			startActivityForResult(intent1, 10);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results 6, 10 and 400 are matched on resultCode alone. The camera, gallery and crop
		// results are matched on requestCode.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 6) {
			if (data.getStringExtra("yn").equals("y")) {
				// Cleared before reloading, because mHandler appends with addAll; without this,
				// rows would show twice.
				list.clear();
				if (Integer.parseInt(look) == 0) {
					commodityList(fendianShopid);
				} else {
					commodityList(shopid);
				}
			}
		}
	
		if (resultCode == 10) {
			// The picker returns both the category and the subcategory. Replacing type changes
			// which array the next selectMethod offers and which type the requests send.
			type = data.getStringExtra("type");
			typeSong = data.getStringExtra("typeSong");
			channelTextView.setText(typeSong);
		}
		if (resultCode == 400) {
			String adress = data.getStringExtra("text");
			addressEditText.setText(adress);
		}
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			// Rebuilds the camera file path from pig. The crop starts only when the camera
			// actually wrote bytes (length > 0).
			String files = Constant.SDCARD + pig + ".jpg";
			File file = new File(files);
			if (file.length() > 0) {
				Uri urin = Uri.fromFile(file);
				startPhotoZoom(urin);
			}
		} else if (requestCode == 201) {
			if (data != null) {
				startPhotoZoom(data.getData());
			}
		} else if (requestCode == 3) {
			if (data == null) {
				return;
			}
			// The crop was asked to return its bitmap in the extras under "data". It is saved as
			// fendian.jpg, kept as filen and shown in the photo view.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap b = extras.getParcelable("data");
				PicUtil.savaBitmapToSd(b, "fendian.jpg");
				filen = new File(Constant.SDCARD + "fendian.jpg");
				uploading_photo.setImageBitmap(b);
			}

		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 */
	public void startPhotoZoom(Uri uri) {

		// Requests a square 1:1 crop scaled to 200 x 200 with return-data, so the result comes
		// back as a bitmap for request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private AlertDialog mDialog;// 上传图片
	/**
	 * The millisecond timestamp naming the camera file. It is set when the camera opens and read
	 * again for request 101.
	 */
	private String pig;

	private void showPhotoDialog() {
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_xuanzezhaopian, null);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().setLayout(
				this.getWindowManager().getDefaultDisplay().getWidth() - 30,
				LayoutParams.WRAP_CONTENT);
		
		Button bt = (Button) view.findViewById(R.id.btn_cancel);
		TextView paizhaoshangchuan = (TextView) view.findViewById(R.id.tv_take_picture);
		TextView shoujixiangce = (TextView) view.findViewById(R.id.tv_select_from_album);

		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		paizhaoshangchuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				// Makes sure the directory exists and creates a fresh empty file. The camera then
				// writes to it through EXTRA_OUTPUT.
				String file = Constant.SDCARD;
				File f = new File(file);
				if (!f.exists()) {
					f.mkdirs();
				}

				Date date = new Date(System.currentTimeMillis());
				pig = new StringBuilder().append(date.getTime()).toString();
				File f1 = new File(file + pig + ".jpg");
				if (f1.exists()) {
					f1.delete();
				}
				try {
					f1.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Uri uri = Uri.fromFile(f1);

			
				camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(camera, 101);
			}
		});

		shoujixiangce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gallery picks come back as request 201 and go straight to the crop.
				mDialog.dismiss();
				Intent intent2 = new Intent(
						Intent.ACTION_GET_CONTENT);
				intent2.setType("image/*");
				startActivityForResult(intent2, 201);
			}
		});
	}
	/**
	 * 动态布局的高度自己设置ListView
	 */
	private void fendianSetListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Sums the heights of all rows, adds 5 and one divider between each pair of rows. For
		// example, 3 rows of 100 px with a 2 px divider give 300 + 5 + 2 × 2 = 309.
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// Zero for both specs means UNSPECIFIED, so each row reports its natural size.
				listItem.measure(0, 0);// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
			}
			totalHeight = totalHeight + 5;
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	/**
	 * The base-class hooks are left empty; this screen does its setup in findViewByID and fills
	 * its list through commodityList.
	 */
	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void executeAsynTaskForList() {
		
	}
}
