/*
 * Confirms a list of Dish items passed in by the caller, sorted with DishComparator and shown
 * through SubmitAdapter, with a running total and per-person price. The adapter receives mHandler:
 * message 0 recomputes the prices and message 1 closes the screen. Leaving by the back key or the
 * left icon returns the list to the caller with result code 200. Tapping the order row forwards
 * the list, head count, shop id and type to OrderDetailActivity. submitDishOrder posts the order
 * to the server and closes the screen when the response code is "1".
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.Dish;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.control.SubmitAdapter;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.DishComparator;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SubmitOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private List<Dish> list;
	private int dishprice;
	private ImageView imageView1;
	private TextView tv_total;
	private TextView tv_perprice;
	private int personNum;
	private int perPrice;
	private String type;
	private String shopid;// 实体店铺id
	private SharedPreferences sp;
	private AsyncHttpClient client;


	/**
	 * Lets SubmitAdapter and onClick drive this activity without holding references to its views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				computePrice();
			} else if (msg.what == 1) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitorder_layout);
		// The "user" preferences hold the "uid" that submitDishOrder sends as userid.
		sp = getSharedPreferences("user", 0);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setImageResource(R.drawable.fanhui);
		iv_left.setVisibility(View.VISIBLE);
		TextView tv_center = (TextView) findViewById(R.id.tv_center);
		tv_center.setText("确认");
		tv_center.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		Intent intent = getIntent();
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		list = (List<Dish>) intent.getSerializableExtra("list");
		// Defaults to 1 when absent. A passed 0 would make the division in computePrice throw
		// ArithmeticException.
		personNum = intent.getIntExtra("num", 1);
		shopid = intent.getStringExtra("shopid");
		type = intent.getStringExtra("type");
		DishComparator dishComparator = new DishComparator();
		// Sorts the caller's list in place, so the list returned with result 200 keeps this order.
		Collections.sort(list, dishComparator);
		ListView listView = (ListView) findViewById(R.id.listView1);

		listView.setAdapter(new SubmitAdapter(this, list, mHandler));
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_perprice = (TextView) findViewById(R.id.tv_perprice);
		View order_layout = findViewById(R.id.relativeLayout_order);
		order_layout.setOnClickListener(this);
		// Must run after tv_total and tv_perprice are looked up, because it writes to them.
		computePrice();
		client = new AsyncHttpClient(getApplicationContext());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 第一个参数是点击键，应为是返回键，所以是KeyCode.BACK
		// 第二个参数是事件，按下时返回列表并关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			Intent intent = new Intent();
			intent.putExtra("list", (Serializable) list);
			// Result code 200 plus the list lets the caller pick up any quantity changes made
			// here. This also happens from the left icon in onClick.
			setResult(200, intent);

			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Rebuilds the total from scratch each call by summing moneys × buy_num over the list.
	 */
	protected void computePrice() {
		dishprice = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Dish dish = list.get(i);
				if (dish != null) {
					String moneys = dish.getMoneys();
					String buy_num = dish.getBuy_num();
					int price = 0;
					int num = 0;
					// Both values are parsed before the add, so a dish whose price or count is
					// null or not an integer adds nothing; for example, "12" × "x" is skipped
					// rather than counted as 12.
					try {
						price = Integer.valueOf(moneys.trim());
						num = Integer.valueOf(buy_num.trim());
						dishprice += price * num;
					} catch (Exception e) {

					}

				}
			}
		}

		// Integer division drops the remainder: a total of 100 for 3 people shows 33 per person.
		perPrice = dishprice / personNum;
		tv_total.setText("合计:￥" + dishprice);
		tv_perprice.setText("人均:￥" + perPrice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			mHandler.sendEmptyMessage(1);
			break;
		case R.id.iv_left:

			Intent intent = new Intent();
			intent.putExtra("list", (Serializable) list);
			setResult(200, intent);

			finish();
			break;
		case R.id.relativeLayout_order:

			// With no dishes the order row does nothing.
			if (list==null||list.size() == 0) {
				break;
			}

			Intent intent2 = new Intent(SubmitOrderActivity.this,
					OrderDetailActivity.class);
			intent2.putExtra("list", (Serializable) list);
			intent2.putExtra("num", personNum);
			intent2.putExtra("shopid", shopid);
			intent2.putExtra("type", type);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {

	}

	/**
	 * 提交点餐内容
	 */
	private void submitDishOrder() {
		ProcessDialogUtils.showProcessDialog(SubmitOrderActivity.this);
		RequestParams params=new RequestParams();
		// userid is null when no uid has been saved.
		String userid = sp.getString("uid", null);
		params.put("shopid", shopid);
		params.put("userid", userid);
		params.put("money", dishprice+"");//总金额
		params.put("num", personNum+"");//用餐人数
		params.put("percapita", perPrice+"");//人均价位
		// The whole sorted list is sent as fastjson text in the content parameter.
		String content = JSON.toJSONString(list);
		params.put("content", content);
		// The order is sent as a GET request; the progress dialog opened above is closed in both
		// onSuccess and onFailure.
		client.get(ServerAddress.ip + "index/createorder",
				params, new AsyncHttpResponseHandler(
						this) {
					@Override
					public void onSuccess(String content) {
						ProcessDialogUtils.closeProgressDilog();
						if (TextUtils.isEmpty(content) == false) {
							try {
								JSONObject json = new JSONObject(content);
								String code = json.getString("code");
								// Only a code of "1", ignoring surrounding whitespace, counts as
								// success. A missing code, a JSON parse error or an empty body all
								// show the same retry toast.
								if (TextUtils.isEmpty(code) == false
										&& code.trim().equals("1")) {
									
									Toast.makeText(SubmitOrderActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
									SubmitOrderActivity.this.finish();
							
								} else {
									SubmitOrderActivity.this.showToastMsg("获取失败，请重试");
								}
							} catch (Exception e) {
								SubmitOrderActivity.this.showToastMsg("获取失败，请重试");
							}

						} else {
							SubmitOrderActivity.this.showToastMsg("获取失败，请重试");

						}

						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ProcessDialogUtils.closeProgressDilog();
						SubmitOrderActivity.this.showToastMsg("获取失败，请重试");
						super.onFailure(error, content);
					}

				});
	}

}
