/*
 * Shows one courier's details and its user reviews, for the id passed in the "id" extra. initViews
 * inflates a header holding the name, phone, description, logo and rating, and adds it to the
 * list. initListeners then attaches the review adapter, and executeAsynTaskForList triggers
 * getData. getData posts the id with a page and page size to ServerAddress.expressDetail. On
 * success the header widgets are filled and the review list is rebuilt and handed to the adapter.
 */
package com.lorsarix.lorsarix.community.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.community.express.control.CommunityExpressEvaluateAdapter;
import com.lorsarix.lorsarix.community.express.model.CommunityExpressEvaluateInfo;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.ImageUtilsz;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityExpressDetailAcitivity extends BaseListActivity {

	private ListView listView;
	private Group<CommunityExpressEvaluateInfo> list;
	private CommunityExpressEvaluateAdapter adapter;
	private View handView;
	private TextView title_center;
	private ImageView title_left;
	private TextView title_right;

	private String id;
	private ImageView express_detail_logo;
	private TextView express_detail_name;
	private TextView express_detail_phone;
	private TextView express_detail_contents;
	private RatingBar ratingBar;
	private String songId;
	private int page = 1;
	private int size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_detail);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		id = getIntent().getStringExtra("id");
		list = new Group<CommunityExpressEvaluateInfo>();
		adapter = new CommunityExpressEvaluateAdapter(this);
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("快递介绍");
		// Review writing goes through isLoginPublish with the id and the value 1. That is the same
		// value onActivityResult checks as its request code, so a returning review screen triggers
		// a reload.
		bindHeadRightButton(R.drawable.write, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("id", id);
				isLoginPublish(b, CommunityExpressEvaluateActivity.class, 1, 11); // 评价要用登录用户的帐号
			}
		});

		listView = (ListView) findViewById(R.id.kuaididianpinglistview);
		handView = LayoutInflater.from(this).inflate(R.layout.express_detail_head, null);
		// The header is added here, before initListeners calls setAdapter, because older Android
		// versions reject addHeaderView after an adapter is set. The header also shifts list
		// positions by one relative to adapter positions.
		listView.addHeaderView(handView);

		express_detail_name = (TextView) handView.findViewById(R.id.express_detail_name);
		express_detail_phone = (TextView) handView.findViewById(R.id.express_detail_phone);
		express_detail_contents = (TextView) handView.findViewById(R.id.express_detail_contents);
		express_detail_logo = (ImageView) handView.findViewById(R.id.express_detail_logo);
		ratingBar = (RatingBar) handView.findViewById(R.id.express_detail_ratingBar1);
	}

	@Override
	protected void initListeners() {
		listView.setAdapter(adapter);
	}

	@Override
	protected void executeAsynTaskForList() {
		getExpressInfo();
	}

	private void getExpressInfo() {
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so the detail is refetched whenever that screen
		// returns, even if nothing was submitted.
		if (requestCode == 1) {
			getData();
		}
	}
	
	
	public void getData() {
		String url= ServerAddress.expressDetail;
		 
	        RequestParams param = new RequestParams();
	        param.put("express_id",id+"");
	        // page and size are never changed in this class, so every request asks for page 1 with
	        // 10 reviews.
	        param.put("url_page", page+"");
	        param.put("page_size", size+""); 
	        AsyncHttpClient httpClient = new AsyncHttpClient(getApplicationContext());
	        httpClient.post(url, param, new AsyncHttpResponseHandler(getApplicationContext()) {
	            @Override
	            public void onSuccess(String content) {
	                dismissLoadingDialog();
	                try {
	                	// Any missing key raises JSONException and skips every remaining step.
	                	// Header fields set before the failure keep their new values, and the
	                	// adapter is not updated.
	                	JSONObject jsonObject=JsonIParse.getJsonString(content, "data");
						express_detail_name.setText(jsonObject.getString("name"));
						express_detail_phone.setText(jsonObject.getString("tel"));
						express_detail_contents.setText(jsonObject.getString("sign"));
						ImageUtilsz.setBitmap(CommunityExpressDetailAcitivity.this, express_detail_logo, ServerAddress.urlSuffix+jsonObject.getString("image"), false);
						String star=jsonObject.getString("star");
						// A star value that is not a number falls back to a zero rating instead of
						// aborting the whole parse. For example, "4.5" gives 4.5 and "" gives 0.
						try {
							ratingBar.setRating(Float.valueOf(star));
						} catch (NumberFormatException e) {
							ratingBar.setRating(0);
						}
						JSONArray jsonArray=jsonObject.getJSONArray("comment");
						// Clearing before refilling makes a reload replace the reviews instead of
						// appending to them. This matters because onActivityResult calls getData
						// again on the same list.
						if (list != null) {
							list.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2=new JSONObject(jsonArray.getString(i));
							CommunityExpressEvaluateInfo expressDetail = new CommunityExpressEvaluateInfo();
							// Each review's "content" is itself a JSON string, parsed separately
							// for its "star" and "text" values.
							expressDetail.setStar(JsonIParse.getString(jsonObject2.getString("content"), "star"));
							expressDetail.setMobile(jsonObject2.getString("user_name"));
							expressDetail.setTime(jsonObject2.getString("time"));
							expressDetail.setContent(JsonIParse.getString(jsonObject2.getString("content"), "text"));
							System.out.println(expressDetail.toString());
							list.add(expressDetail);
						}
						System.out.println("--"+list.size());
						adapter.setGroup(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
	                // The base handler's onSuccess runs after the parsing block even when parsing
	                // failed.
	                super.onSuccess(content);
	            }
	            @Override
	            public void onFailure(Throwable error) {
	            	super.onFailure(error);
	            	// The loading dialog is dismissed on the failure path as well as in onSuccess,
	            	// so it does not stay up after a request ends.
	            	dismissLoadingDialog();
	            	Toast.makeText(CommunityExpressDetailAcitivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
	            }
	        });
	}	
}
