/*
 * Lets a user pick dishes from a shop's menu and pass the picks on to an order-submission screen.
 * onCreate reads shopid, person count and type from the Intent, then initData fetches a page from
 * index/menulist and fills an OrderRankingAdapter on the single ListView. The radio group fetches
 * again with order "2" or "1". Toggling an item adds it to or removes it from mSelectedList, plays
 * a fly-in animation and a sound, and computePrice refreshes the count and the total.
 * mSelectedList is shared by reference with whichever adapter is showing, and it is replaced by
 * the list the submission screen sends back.
 */
package com.lorsarix.lorsarix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.Dish;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.control.AllDishLeftAdapter;
import com.lorsarix.lorsarix.control.OrderRankingAdapter;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;
import com.lorsarix.lorsarix.view.ParabolaView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 点单类
 */
public class OrderActivity extends BaseListActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private AlertDialog mDialog;
	private int page = 1;
	private int currentPage = 1;
	/**
	 * Dishes the user has toggled on. The same list object goes to each adapter so that its
	 * toggles show as checked, which is why onActivityResult must push a replacement list into the
	 * adapters.
	 */
	List<Dish> mSelectedList = new ArrayList<Dish>();
	/**
	 * Set by the radio group, but initData reads its own parameter of the same name, not this
	 * field.
	 */
	protected String currentType = "1";
	private ListView listView; // 自己的listView
	private OrderRankingAdapter adapter;
	private OrderRankingAdapter orderRightAdapter;
	private int searchPage = 1;
	protected List<Dish> mList = new ArrayList<Dish>();
	private String shopid;
	private AsyncHttpClient client;
	private CustomListView xListView1;
	private TextView textView_dish;
	private SharedPreferences sp;
	private TextView tv_totalnum;
	/**
	 * Rebuilt from zero on each computePrice call as the sum of the parsed moneys of the selected
	 * dishes.
	 */
	private int totalnum = 0;// 总金额
	private List<Dish> mRightList;
	private ParabolaView parabolaView;
	private SoundPool spool;
	/**
	 * Maps a local key to the sound id that SoundPool.load returns. Key 1 is the only entry and is
	 * the one playSounds(1, 0) uses.
	 */
	private HashMap<Integer, Integer> spMap;
	private List<Object> typeList;
	private String type, text;
	private AllDishLeftAdapter allDishLeftAdapter;
	private int screenHeight;
	private int screenWidth;
	private int personNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_layout);
		sp = getSharedPreferences("user", MODE_PRIVATE);
		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setImageResource(R.drawable.fanhui);
		iv_left.setVisibility(View.VISIBLE);
		TextView tv_center = (TextView) findViewById(R.id.tv_center);
		tv_center.setText("点单");
		tv_center.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_totalnum = (TextView) findViewById(R.id.tv_totalnum);
		View order_layout = findViewById(R.id.order_layout);
		order_layout.setOnClickListener(this);
		TextView view1 = (TextView) findViewById(R.id.tv_person_num);
		textView_dish = (TextView) findViewById(R.id.textView_dish);
		parabolaView = (ParabolaView) findViewById(R.id.surfaceView);
		listView = (ListView) findViewById(R.id.listView1);

		// 1、 创建一个SoundPool, 最多播放音频; //2、设置声音的类型; //3、设置声音的品质
		spool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, spool.load(this, R.raw.change, 1));// 添加声音文件, 并设置一个优先级;

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		RadioButton radio_ranking = (RadioButton) findViewById(R.id.radio_ranking);
		RadioButton radio_all = (RadioButton) findViewById(R.id.radio_all);
		// Each tab switch first clears that tab's adapter reference, so the null check always
		// takes the fetch branch and a new request is made.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_ranking:
					currentType = "2";
					adapter = null;
					listView.setVisibility(View.VISIBLE);
					if (adapter == null) {
						ProcessDialogUtils.showProcessDialog(OrderActivity.this);
						// The ranking tab sends order "2" with the Intent's type, while the other
						// tab sends order "1" with an empty type.
						initData("2", type);
					} else {
						adapter.notifyDataSetChanged();
					}

					break;

				case R.id.radio_all:
					orderRightAdapter = null;
					currentType = "1";
					if (orderRightAdapter == null) {
						ProcessDialogUtils.showProcessDialog(OrderActivity.this);
						initData("1", "");
					} else {
						orderRightAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		});
		Intent intent = getIntent();
		shopid = intent.getStringExtra("shopid");
		personNum = intent.getIntExtra("num", 1);
		type = intent.getStringExtra("type");
		// A type other than 美食 only swaps the two radio backgrounds; both branches reset the
		// totals to zero.
		if (type != null && !type.equals("美食")) {
			radio_ranking.setBackgroundResource(R.drawable.radio_selector_order_ranking1);
			radio_all.setBackgroundResource(R.drawable.radio_selector_all_service);
			textView_dish.setText("0￥");
			tv_totalnum.setText("0");
		} else {
			textView_dish.setText("0￥");
			tv_totalnum.setText("0");
		}
		client = new AsyncHttpClient(getApplicationContext());
		// The first load uses order "2" with an empty type, before any tab has been touched.
		ProcessDialogUtils.showProcessDialog(OrderActivity.this);
		initData("2", "");
	}

	/**
	 * Plays the sound stored under key sound at the music stream's current volume ratio. For
	 * example, a volume of 5 out of a maximum of 15 gives 0.33 on both channels.
	 */
	public void playSounds(int sound, int number) {
		// 2、获取AudioManager引用
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// 3、获取AudioManager最大音量和当前音量值
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 声音的比率 最后的音量 = 最大音量 * 当前音量 / 最大音量
		float volumnRatio = audioCurrentVolumn / audioMaxVolumn;
		// 4、SoundPool对象的play()播放声音
		spool.play(spMap.get(sound), volumnRatio, volumnRatio,
				1,// 播放优先级 ;0:代表最低优先级;
				number, 1.0f);// 播放速度
								// 0.5~2.0f;播放的循环次数,0:播放一次,-1:无限循环,其他(n):播放n+1次
	}

	/**
	 * Requests one page of 15 menu items. The currentType parameter decides how the reply is
	 * parsed: "1" builds adapter from list, while "2" also parses the type array and then builds
	 * orderRightAdapter from list. lat and lng come from the "user" preferences and may be null if
	 * they were never stored.
	 */
	private void initData(final String currentType, String type) {
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		params.put("order", currentType);
		params.put("page", page + "");
		String lat = sp.getString("lat", null);
		String lng = sp.getString("lng", null);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("limit", "15");
		params.put("type", type);
		client.get(ServerAddress.ip + "index/menulist", params,
				new AsyncHttpResponseHandler(OrderActivity.this) {
					@Override
					public void onSuccess(String content) {
						ProcessDialogUtils.closeProgressDilog();
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								if (currentType.equals("1")) {
									List<Dish> list = com.alibaba.fastjson.JSON
											.parseArray(jsonObject.get("list")
													.toString(), Dish.class);
									// An empty or missing list leaves the ListView on its previous
									// adapter.
									if (list != null && list.size() != 0) {
										adapter = new OrderRankingAdapter(
												OrderActivity.this, list,
												mSelectedList);
										listView.setAdapter(adapter);
										adapter.setOnItemClickListener(new OrderRankingAdapter.OnItemClickListener() {

											@Override
											public void onItemClick(
													ToggleButton view,
													int position, Dish dish,
													boolean isChecked) {
												if (isChecked) {
													mSelectedList.add(dish);
													if (parabolaView
															.isShowMovie()) {
														parabolaView
																.stopMovie();
													}
													// Restarts the fly-in animation from the toggled
													// view. With a 1920x1080 screen and the toggle at
													// y=600, the params are 1920-600-200=1120 and
													// 1080-200=880.
													parabolaView.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.order_selected_dish));
													int[] location = new int[2];
													view.getLocationOnScreen(location);
													parabolaView.setParams(screenHeight - location[1] - 200, screenWidth - 200);
													parabolaView.showMovie();
													playSounds(1, 0);
												} else {
													removeSelectedData(dish);
												}
												// The list is redrawn first so the toggles reflect
												// mSelectedList, and then the count and total are
												// recomputed from it.
												adapter.notifyDataSetChanged();
												computePrice();
											}
										});
									}
								} else if (currentType.equals("2")) {
									// The category list is parsed only while allDishLeftAdapter is
									// still null, so later order "2" replies reuse the first one.
									if (allDishLeftAdapter == null) {
										typeList = com.alibaba.fastjson.JSON
												.parseArray(jsonObject.get(
														"type").toString());
										if (typeList != null
												&& typeList.size() != 0) {
											allDishLeftAdapter = new AllDishLeftAdapter(
													OrderActivity.this,
													typeList);
										}
									}
									mRightList = com.alibaba.fastjson.JSON
											.parseArray(jsonObject.get("list")
													.toString(), Dish.class);
									if (mRightList != null
											&& mRightList.size() != 0) {
										orderRightAdapter = new OrderRankingAdapter(
												OrderActivity.this, mRightList,
												mSelectedList);
										listView.setAdapter(orderRightAdapter);
										listView.setVisibility(View.VISIBLE);
										orderRightAdapter
												.setOnItemClickListener(new OrderRankingAdapter.OnItemClickListener() {

													@Override
													public void onItemClick(
															ToggleButton view,
															int position,
															Dish dish,
															boolean isChecked) {
														if (isChecked) {
															mSelectedList
																	.add(dish);
													if (parabolaView.isShowMovie()) {
													 parabolaView.stopMovie(); }
													parabolaView.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.order_selected_dish));
													int[] location = new int[2];
													view.getLocationOnScreen(location);
													parabolaView.setParams(screenHeight - location[1] - 200, screenWidth - 200);
													parabolaView.showMovie();
													playSounds(1, 0); } else {
															removeSelectedData(dish);
														}
														orderRightAdapter
																.notifyDataSetChanged();
														computePrice();
													}
												});
									}
								}
							} catch (Exception e) {
								// A parse error is only logged. The progress dialog is already
								// closed and super.onSuccess still runs.
								e.printStackTrace();
							}
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ProcessDialogUtils.closeProgressDilog();
						showToastMsg("获取失败，请重试");
						super.onFailure(error, content);
					}

				});
	}

	/**
	 * Counts each selected entry once and adds its moneys as an integer, with no quantity applied:
	 * picks priced "12" and "30" give 42￥ and a count of 2. An empty moneys adds nothing, and
	 * Integer.parseInt throws on text that is not an integer.
	 */
	private void computePrice() {
		totalnum = 0;
		if (mSelectedList != null && mSelectedList.size() != 0) {
			for (int i = 0; i < mSelectedList.size(); i++) {
				Dish dish2 = mSelectedList.get(i);
				if (dish2 != null) {
					if (!TextUtils.isEmpty(dish2.getMoneys())) {
						totalnum += Integer.parseInt(dish2.getMoneys());
					} else {
						totalnum += 0;
					}
				}
			}
			// Both branches write the same text; only the order of the two setText calls differs.
			if (TextUtils.isEmpty(type) || type.equals("美食")) {
				textView_dish.setText(totalnum + "￥");
				tv_totalnum.setText(mSelectedList.size() + "");
			} else {
				tv_totalnum.setText(mSelectedList.size() + "");
				textView_dish.setText(totalnum + "￥");
			}
		} else {
			if (TextUtils.isEmpty(type) || type.equals("美食")) {
				textView_dish.setText("0￥");
				tv_totalnum.setText("0");
			} else {
				textView_dish.setText("0￥");
				tv_totalnum.setText("0");
			}
		}
	}

	/**
	 * Removes entries whose id equals the id of dish, passing over entries or ids that are null.
	 */
	private void removeSelectedData(Dish dish) {
		if (mSelectedList != null && mSelectedList.size() != 0) {
			for (int i = 0; i < mSelectedList.size(); i++) {
				Dish dish2 = mSelectedList.get(i);
				if (dish2 != null) {
					String id = dish2.getId();
					if (id != null && dish != null && id.equals(dish.getId())) {
						mSelectedList.remove(i);
					}
				}
			}
		}
	}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.order_layout:
			// With nothing picked, a prompt dialog opens instead of the submission screen.
			if (mSelectedList == null || mSelectedList.size() == 0) {
				showltDialog();
			} else {
				Intent intent = new Intent(OrderActivity.this,
						SubmitOrderActivity.class);
				intent.putExtra("num", personNum);
				intent.putExtra("list", (Serializable) mSelectedList);
				intent.putExtra("shopid", shopid);
				intent.putExtra("type", type);
				// Uses request code 100. The reply is handled in onActivityResult, which checks
				// only for resultCode 200.
				startActivityForResult(intent, 100);
			}
			break;

		default:
			break;
		}
	}

	private void showltDialog() {
		mDialog = new AlertDialog.Builder(OrderActivity.this).create();
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(OrderActivity.this).inflate(
				R.layout.dialog_diandan, null);
		// setContentView comes after show() because AlertDialog installs its own layout when it is
		// first shown, which would replace a view set earlier.
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		// The dialog is the display width less 50 pixels wide, and its height wraps the inflated
		// view.
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth() - 50,
				LayoutParams.WRAP_CONTENT);
		Button bt = (Button) view.findViewById(R.id.dialogbt);
		TextView tv = (TextView) view.findViewById(R.id.dialogtv);
		TextView tv2 = (TextView) view.findViewById(R.id.dialogtv2);
		tv.setText("温馨提示");
		tv2.setText("请点单...");
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	private void onLoad() {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Only moves currentPage up to page; no request is made here.
		if (currentPage < page) {
			currentPage = page;
		} else {
			onLoad();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200 && data != null) {
			// The returned list replaces the field. Both adapters still hold the old list, so they
			// get the new reference before redrawing.
			mSelectedList = (List<Dish>) data.getSerializableExtra("list");
			if (adapter != null) {
				adapter.setSelectedList(mSelectedList);
				adapter.notifyDataSetChanged();
			}
			if (orderRightAdapter != null) {
				orderRightAdapter.setSelectedList(mSelectedList);
				orderRightAdapter.notifyDataSetChanged();
			}
			computePrice();

		}
	}
}
