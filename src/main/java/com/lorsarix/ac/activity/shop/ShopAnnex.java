/*
 * Lists the branch shops of a shop and opens a detail screen for adding or viewing one. initView
 * reads the parent shop's fields from the intent extras and wires the header and list.
 * commodityList then posts the shop id and coordinates to the othershop endpoint and appends each
 * parsed branch to list, which a new adapter displays. The add button and a row tap both start
 * FenDianCommodityActivity with request code 88. A returned result code of 88 clears list and
 * reloads it.
 */
package com.lorsarix.ac.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopAnnexEntity;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.control.ShopAnnexAdapter;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopAnnex extends BaseListActivity {
	private ImageView title_left;
	private TextView title_center, title_right;
	private ListView listView;
	private String shopid, lat, lng, type, typeSong, name;
	private ArrayList<ShopAnnexEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopannex);
		initView();
		commodityList();
	}

	/**
	 * Left empty, like the other base-class hooks below, because setup runs directly from onCreate
	 * through initView and commodityList.
	 */
	@Override
	protected void executeAsynTaskForList() {

	}

	protected void initListeners() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initDatas() {

	}

	private void initView() {
		// getExtras() must not be null here. Each field is null when its key is missing.
		shopid = getIntent().getExtras().getString("shopid");
		lat = getIntent().getExtras().getString("lat");
		lng = getIntent().getExtras().getString("lng");
		type = getIntent().getExtras().getString("type");
		typeSong = getIntent().getExtras().getString("typeSong");
		name = getIntent().getExtras().getString("name");

		list = new ArrayList<ShopAnnexEntity>();

		goBack();
		bindHeadRightText("添加",  new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopAnnex.this,
						FenDianCommodityActivity.class);
				// The add button sends "look" as "0" with the parent shop's own name, id and
				// types. A row tap sends "1".
				intent.putExtra("look", "0");
				intent.putExtra("name", name);
				intent.putExtra("shopid", shopid);
				intent.putExtra("type", type);
				intent.putExtra("typeSong", typeSong);
				startActivityForResult(intent, 88);
			}
		});
 
		setHeadTitle("商户分店");

		listView = (ListView) findViewById(R.id.shopannex_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(ShopAnnex.this,
						FenDianCommodityActivity.class);
				intent.putExtra("look", "1");
				// Passes the tapped branch's data field by field. The image goes out under
				// "imageUrl", together with the branch's own list.
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("shopid", list.get(position).getShopid());
				intent.putExtra("type", list.get(position).getType());
				intent.putExtra("typeSong", list.get(position).getSubtype());
				intent.putExtra("address", list.get(position).getAddress());
				intent.putExtra("near", list.get(position).getNear());
				intent.putExtra("tel", list.get(position).getTel());
				intent.putExtra("mobile", list.get(position).getMobile());
				intent.putExtra("sign", list.get(position).getSign());
				intent.putExtra("imageUrl", list.get(position).getImage());
				intent.putExtra("list", list.get(position).getList());
				startActivityForResult(intent, 88);
			}
		});
	}

	private void commodityList() {
		ProcessDialogUtils.showProcessDialog(ShopAnnex.this);
		// The request carries the parent shop id as "id" plus the lat and lng strings from the
		// intent.
		com.lorsarix.lorsarix.model.RequestParams params = new com.lorsarix.lorsarix.model.RequestParams();
		params.put("id", shopid);
		params.put("lat", lat);
		params.put("lng", lng);
		AsyncHttpClient httpClient = new AsyncHttpClient(getApplicationContext());
		httpClient.post(ServerAddress.ip + "index/othershop", params,
				new AsyncHttpResponseHandler(getApplicationContext()) {

					@Override
					public void onFinish() {
						ProcessDialogUtils.closeProgressDilog();
						// A new adapter is built over list each time the request finishes, so the
						// list shows whatever branches list holds at that moment.
						ShopAnnexAdapter adapter = new ShopAnnexAdapter(
								getApplicationContext(), list);
						listView.setAdapter(adapter);
					}

					@Override
					public void onSuccess(String content) {
						// A null body only shows the "no branches published" toast. An empty JSON
						// array adds nothing to list.
						if (content != null) {
							JSONArray array;
							try {
								array = new JSONArray(content);
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								ShopAnnexEntity shop = new ShopAnnexEntity();
								// Every field is read with getString, which throws JSONException
								// when a key is missing. That ends the loop, and branches already
								// added stay in list.
								shop.setImage(json.getString("image"));
								shop.setName(json.getString("name"));
								shop.setAddress(json.getString("address"));
								shop.setShopid(json.getString("shopid"));
								shop.setSign(json.getString("sign"));
								shop.setType(json.getString("type"));
								shop.setSubtype(json.getString("subtype"));
								shop.setTel(json.getString("tel"));
								shop.setMobile(json.getString("mobile"));
								shop.setNear(json.getString("near"));
								list.add(shop);
							}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(ShopAnnex.this, "您还没有发布分店", 0).show();
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						// Closes the progress dialog and reports a network error. list is left
						// unchanged.
						ProcessDialogUtils.closeProgressDilog();
						Toast.makeText(ShopAnnex.this, "网络异常", 0).show();
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Tests resultCode, not requestCode. list is cleared first because onSuccess appends, and
		// reloading would otherwise repeat every row.
		if (resultCode == 88) {
			list.clear();
			commodityList();
		}

	}
}
