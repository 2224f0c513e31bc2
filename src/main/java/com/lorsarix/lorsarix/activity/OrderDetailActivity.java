/*
 * Shows the dishes passed in the Intent for confirmation, totals them and sends them to the server
 * as an order. onCreate reads num, shopid, type and the dish list, shows the list, and calls
 * computePrice once to fill dishprice, perPrice and the total text. The confirm button runs
 * submitOrder, which sends those values plus the list as JSON to index/createorder and closes the
 * screen when the reply's code is "1". The add button and the back arrow simply finish.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.Dish;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.control.OrderDetailAdapter;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.ListViewUtil;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 确认订单
 */
public class OrderDetailActivity extends BaseObjectActivity implements
		View.OnClickListener {

	private List<Dish> list;
	private int personNum;
	private TextView tv_total;
	private int dishprice;
	private int perPrice;
	private AsyncHttpClient client;
	private SharedPreferences sp;
	private String shopid;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_layout);
		sp = getSharedPreferences("user", MODE_PRIVATE);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setImageResource(R.drawable.fanhui);
		iv_left.setVisibility(View.VISIBLE);
		TextView tv_center = (TextView) findViewById(R.id.tv_center);
		tv_center.setText("订单详情");
		tv_center.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		Intent intent = getIntent();
		// Defaults to 1 when the extra is absent; computePrice divides by this value.
		personNum = intent.getIntExtra("num", 1);
		shopid = intent.getStringExtra("shopid");
		type = intent.getStringExtra("type");
		list = (List<Dish>) intent.getSerializableExtra("list");
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new OrderDetailAdapter(OrderDetailActivity.this,
				list));
		ListViewUtil.setListHeight(listView);
		tv_total = (TextView) findViewById(R.id.textView_total);
		Button btn = (Button) findViewById(R.id.button1);
		// An empty type or 美食 picks the dish-style add button, and any other type picks the
		// service-style one.
		if(TextUtils.isEmpty(type) || type.equals("美食")){
			btn.setBackgroundResource(R.drawable.orderdetail_add);
		}else{
			btn.setBackgroundResource(R.drawable.fuwutianjia);
		}
		Button button_confirm = (Button) findViewById(R.id.button_confirm);
		btn.setOnClickListener(this);
		button_confirm.setOnClickListener(this);
		client = new AsyncHttpClient(getApplicationContext());
		computePrice();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.button1:
			finish();
			break;
		case R.id.button_confirm:
			submitOrder();
			break;
		default:
			break;

		}
	}

	private void submitOrder() {
		ProcessDialogUtils.showProcessDialog(OrderDetailActivity.this);
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		// userid comes from the "uid" preference and is null if none is stored.
		params.put("userid", sp.getString("uid", null));
		params.put("money", dishprice + "");
		params.put("num", personNum + "");
		params.put("percapita", perPrice + "");
		// The whole dish list goes to the server as a single JSON array string in the content
		// parameter.
		String content = com.alibaba.fastjson.JSON.toJSONString(list);
		params.put("content", content);
		client.get(ServerAddress.ip + "index/createorder", params,
				new AsyncHttpResponseHandler(OrderDetailActivity.this) {
					@Override
					public void onSuccess(String content) {
						ProcessDialogUtils.closeProgressDilog();
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject json = new JSONObject(content);
								String code = json.getString("code");
								// Only a code of "1", ignoring surrounding spaces, counts as
								// success. Any other code, an unparseable reply or an empty body
								// shows the same failure toast.
								if (!TextUtils.isEmpty(code)
										&& code.trim().equals("1")) {
									Toast.makeText(OrderDetailActivity.this,
											"你的点单信息已发送，请及时与商户联系。",
											Toast.LENGTH_SHORT).show();
									OrderDetailActivity.this.finish();
								} else {
									showToastMsg("获取失败，请重试");
								}
							} catch (Exception e) {
								showToastMsg("获取失败，请重试");
								e.printStackTrace();
							}
						} else
							showToastMsg("获取失败，请重试");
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
	 * Adds moneys times buy_num for each dish; a dish whose fields are null or not integers throws
	 * inside the try and adds nothing. For example, 12 x 2 plus 30 x 1 gives 54, and with 4 people
	 * perPrice is 54/4 = 13 after integer division.
	 */
	private void computePrice() {
		dishprice = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Dish dish = list.get(i);
				if (dish != null) {
					String moneys = dish.getMoneys();
					String buy_num = dish.getBuy_num();
					try {
						int price = Integer.valueOf(moneys.trim());
						int num = Integer.valueOf(buy_num.trim());
						dishprice += price * num;
					} catch (Exception e) {
					}
				}
			}
		}
		perPrice = dishprice / personNum;
		SpannableString ss_dis = new SpannableString("￥"
				+ String.valueOf(dishprice));
		ss_dis.setSpan(new ForegroundColorSpan(Color.RED), 0, ss_dis.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// append keeps whatever text the layout gave tv_total and adds the red "￥" amount after
		// it.
		tv_total.append(ss_dis);
	}
}
