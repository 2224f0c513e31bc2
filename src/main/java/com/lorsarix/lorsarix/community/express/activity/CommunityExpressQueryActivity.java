/*
 * Lets the user look up a parcel by carrier and waybill number. The carrier comes back from the
 * company list (request 0). The number comes from the scanner (request 1000), or both come from
 * the history list (request 2), all through onActivityResult. The query button checks both values
 * and calls chaxun, which posts them to the tracking endpoint. A reply whose message is "ok" is
 * saved as a history record and its "data" is handed to the result screen; any other message is
 * shown as a toast.
 */
package com.lorsarix.lorsarix.community.express.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.ac.models.localmodels.history.CommunityExpressQueryRecordInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;
import com.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询快递
 */
public class CommunityExpressQueryActivity extends BaseObjectActivity implements View.OnClickListener{
	private LinearLayout rl_express_company;//快递公司
	private TextView tv_express_company;//快递公司
	private EditText et_express_number;//运单编号
	private Button btn_express_query;//查询按钮
	private ImageView saomiao;//扫描
	private String url;
	/**
	 * Carrier code sent as the type parameter; it is null until a company is picked, and only
	 * onActivityResult sets it.
	 */
	private String gongsi_code;
	private AsyncHttpClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_express_query_layout);
		this.initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initViews() {
		goBack();
		bindHeadTitleButton("快递", R.drawable.title_push_down, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
		bindHeadRightText("查询记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, CommunityExpressQueryRecordActivity.class), 2);
			}
		});
		rl_express_company = (LinearLayout) findViewById(R.id.rl_express_company);
		tv_express_company = (TextView) findViewById(R.id.tv_express_company);
		et_express_number = (EditText) findViewById(R.id.et_express_number);
		btn_express_query = (Button) findViewById(R.id.btn_express_query);
		//二维码
		saomiao = (ImageView) findViewById(R.id.nouser);

	}

	@Override
	protected void initListeners() {
		rl_express_company.setOnClickListener(this);
	    btn_express_query.setOnClickListener(this);
	    saomiao.setOnClickListener(this);
		setEditTextString(et_express_number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_express_company://选择快递公司
			Intent intent = new Intent(this,CommunityExpressSelectActivity.class);
			startActivityForResult(intent, 0);
			break;
	     case R.id.nouser:
	    	 Intent intenterweima = new Intent(context,CaptureActivity.class);
	    	 intenterweima.putExtra("flag", "kuaidi");
			 startActivityForResult(intenterweima, 1000);
	    	 break;
		case R.id.btn_express_query://查询按钮
			System.out.println("--"+tv_express_company.getText().toString());
			
			// Readiness is judged by the label, not by gongsi_code: the label keeps its
			// placeholder text until a pick reaches onActivityResult, which sets the code at the
			// same time.
			if (tv_express_company.getText().toString().trim().equals("请选择快递公司")) {
				showToastMsg("请选择快递");
				return;
			}
			System.out.println("--"+et_express_number.getText().toString());
			// Only an empty number is refused; a number made of spaces alone passes and is sent as
			// typed.
			if (TextUtils.isEmpty(et_express_number.getText().toString())) {
				showToastMsg("请输入快递号");
				return;
			}
			chaxun();
			break;

		default:
			break;
		}
	}

	private void chaxun() {
		ProcessDialogUtils.showProcessDialog(context);
		// The URL is the endpoint constant with the two values appended as they are; for example,
		// code abc and number 123 give the endpoint followed by "type=abc&postid=123".
		url=ServerAddress.xinkuaidjikou+"type="+gongsi_code+"&"+"postid="+et_express_number.getText().toString();
		client=new AsyncHttpClient(context);
		System.out.println();
		client.post(url, new AsyncHttpResponseHandler(context){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ProcessDialogUtils.closeProgressDilog();
			    try {
					JSONObject jsonObject=new JSONObject(content);
					// A reply without a "message" key throws JSONException, which is caught below,
					// so nothing is saved, opened or shown.
					if (jsonObject.getString("message").equals("ok")) {
						// History is saved only for a reply whose message is ok, with the label
						// text stored as the company name.
						CommunityExpressQueryRecordInfo record = new CommunityExpressQueryRecordInfo();//查询记录
						record.setCompanyName(tv_express_company.getText().toString());
						record.setCompanyCode(gongsi_code);
						record.setExpressNum(et_express_number.getText().toString());
						PersistentSynUtils.addModel(record);
						Intent intent=new Intent(context, CommunityExpressQueryResultDetailActivity.class);
						
						// The "data" value is handed on unparsed under "json" for the result screen to
						// read.
						intent.putExtra("json", jsonObject.getString("data").toString());
					    startActivity(intent);
					}else{
						showToastMsg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					// A parse failure is only logged; the dialog is still closed by the call after
					// this block.
					e.printStackTrace();
				}
			    ProcessDialogUtils.closeProgressDilog();
			}
			
			
			//请求失败
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Beyond the base handler's own work, a failed request only closes the
						// dialog.
						ProcessDialogUtils.closeProgressDilog();
					}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1111111: the company list was left with the back key
		if (resultCode != 1111111) {
			 // Activity.RESULT_CANCELED is also 0, so a page closed without a result arrives as 0
			 // with null data, and the null check is what tells that apart from a pick. This block
			 // runs for any request code, so a history pick (request 2) sets the name, colour and
			 // code here before the branch below queries again.
			 if (data!=null&&resultCode==0) {
					tv_express_company.setText(data.getStringExtra("companyName"));//快递公司名称
					tv_express_company.setTextColor(Color.BLACK);
					gongsi_code=data.getStringExtra("companyCode");
				  }
		}
		 System.out.println("--------------"+gongsi_code);
		 // A scan result is used only when it comes back with code 1000 and a number under "hao";
		 // it fills the field without starting a query.
		 if(data!=null&&requestCode==1000&&resultCode==1000){
	        	
	        	String name=data.getStringExtra("hao");
	        	
	        	System.out.println("==="+data.getStringExtra("hao"));
	            et_express_number.setText(name);
	        }
		 // This branch must stay after the company block, because chaxun reads gongsi_code, which
		 // that block has just set from the same history intent.
		 if (data != null && requestCode == 2) {//查询记录:用选中的记录再查一次
			 et_express_number.setText(data.getStringExtra("hao"));
			 chaxun();
		 }
	}
	
	
}
