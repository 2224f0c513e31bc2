/*
 * Shows a shop's check-ins in a grid and its messages in a list, with one tab each and
 * pull-to-refresh paging. actionType names the tab (1 = messages, 2 = check-ins) and is also sent
 * as "subtype" to the single getSignAndMsg endpoint. Switching tabs resets CURRENT_PAGE to 1 and
 * reloads. mHandler writes the reply into the list for the current tab, replacing it on page 1 and
 * appending after that. The header button opens the check-in screen when the user is logged in,
 * and the login screen otherwise.
 */
package com.lorsarix.ac.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopSignature;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.control.CheckInsAdapter;
import com.lorsarix.lorsarix.control.MessageAdapter;
import com.lorsarix.lorsarix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class CheckAndMessageActivity extends BaseListActivity {
	protected int currentPage2=1;
	protected int currentPage1=1;
	private PullToRefreshView refreshView;
	private GridView grid_view;
	private ListView list_view;
	private RadioGroup radiogroup;
	/**
	 * Starts from the "subtype" extra. The handler fills a list only when it is 1 or 2.
	 */
	private int actionType;
	private String shopid;
	private CheckInsAdapter checkInsAdapter;
	private MessageAdapter messageAdapter;
	/**
	 * Check-ins are kept in mList and messages in mList1, so each tab keeps its own pages.
	 */
	private List<ShopSignature> mList=new ArrayList<ShopSignature>();
	private List<ShopSignature> mList1=new ArrayList<ShopSignature>();
	private RadioButton rb_checkin;
	private RadioButton rb_message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkandmessage_layout);
        initDataAndLayout(false);
	}

	@Override
	protected void initViews() {
		setHeadTitle("签到留言");
		goBack();
		bindHeadRightText("签到", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the logged-in path is started for a result. After logging in, the list is
				// not reloaded through onActivityResult.
				if (isUserLogin()) {
					Intent intent01=new Intent(CheckAndMessageActivity.this,CheckInsActivity.class);
					intent01.putExtra("shopid", shopid);
					startActivityForResult(intent01, 100);
				}else{
					Intent intent02=new Intent(CheckAndMessageActivity.this,LoginActivity.class);
					intent02.putExtra("intent", "CheckInsActivity");
					intent02.putExtra("shopid", shopid);
					startActivity(intent02);
				}
			}
		});
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		grid_view = (GridView) findViewById(R.id.gridView);
		list_view = (ListView) findViewById(R.id.listView);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		rb_checkin=(RadioButton) findViewById(R.id.rb_checkin);
		rb_message=(RadioButton) findViewById(R.id.rb_message);
		// Only the message case changes visibility. The check-in case relies on the layout's
		// default visibility.
		if (actionType==1) {
			rb_message.setChecked(true);
			grid_view.setVisibility(View.GONE);
			list_view.setVisibility(View.VISIBLE);
		}else{
			rb_checkin.setChecked(true);
		}
		// The adapters are created in initDatas, so initDatas must run before this method or null
		// adapters would be set.
		list_view.setAdapter(messageAdapter);
		grid_view.setAdapter(checkInsAdapter);
	}

	@Override
	protected void initDatas() {
		// "subtype" must be a numeric string or parseInt throws.
		actionType=Integer.parseInt(getIntent().getStringExtra("subtype"));
		shopid=getIntent().getStringExtra("shopid");
		messageAdapter=new MessageAdapter(CheckAndMessageActivity.this);
		checkInsAdapter=new CheckInsAdapter(CheckAndMessageActivity.this);
	}

	@Override
	protected void initListeners() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_checkin:
					// Page 1 makes the handler replace the tab's list instead of appending to it.
					CURRENT_PAGE = 1;
					actionType=2;
					list_view.setVisibility(View.GONE);
					grid_view.setVisibility(View.VISIBLE);
					getSignAndMsg();
					break;
				case R.id.rb_message:
					CURRENT_PAGE = 1;
					actionType=1;
					grid_view.setVisibility(View.GONE);
					list_view.setVisibility(View.VISIBLE);
					getSignAndMsg();
					break;
				}
			}
		});
	}

	@Override
	protected void executeAsynTaskForList() {
		getSignAndMsg();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 签到或留言成功后重新加载当前页签
		if (resultCode == 123221) {
			loadFirstPageData();
		}
	}
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			case 221:// 请求失败
			case 224:// 网络异常
				showToastMsg("" + msg.obj);
				// A failed first page only stops the header spinner. A failed later page also
				// steps CURRENT_PAGE back, so it again names the last page that loaded; a failure
				// on page 3 leaves it at 2.
				if (CURRENT_PAGE==1) {
					refreshView.onHeaderRefreshComplete();
				}else{
					CURRENT_PAGE--;
					refreshView.onFooterRefreshComplete();
				}
				break;
			case 222:// 请求成功
				ShopSignature info=(ShopSignature) msg.obj;
				// The reply goes to the adapter of the current tab, with page 1 replacing and
				// later pages appending. For example, a second page of 10 after a first page of 10
				// gives 20 rows.
				if (actionType==1) {
					if (CURRENT_PAGE==1) {
						mList1.clear();
						mList1.addAll(info.msg_list);
						messageAdapter.setList(mList1);
						refreshView.onHeaderRefreshComplete();
					}else{
						mList1.addAll(info.msg_list);
						messageAdapter.setList(mList1);
						refreshView.onFooterRefreshComplete();
					}
					
				}else if (actionType==2) {
					if (CURRENT_PAGE==1) {
						mList.clear();
						mList.addAll(info.msg_list);
						checkInsAdapter.setList(mList);
						refreshView.onHeaderRefreshComplete();
					}else{
						mList.addAll(info.msg_list);
						checkInsAdapter.setList(mList);
						refreshView.onFooterRefreshComplete();
					}
				}
				break;
			}
		}
	};
	
	// 签到留言接口
	private void getSignAndMsg(){
		// Sends the current tab as "subtype" together with the page and PAGESIZE. The reply is
		// parsed into ShopSignature and reaches mHandler with code 221, 222 or 224.
		RequestParameters params=new RequestParameters();
		params.add("shopid", shopid);
		params.add("subtype", actionType);
		params.add("page", CURRENT_PAGE);
		params.add("limit", PAGESIZE);
		api("getSignAndMsg", params, new ShopSignature(), mHandler);
	}
}
