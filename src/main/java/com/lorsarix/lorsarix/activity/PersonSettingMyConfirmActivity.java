/*
 * Shows a paged list of FriendInfo rows in one of three modes, chosen from the "title" intent
 * extra, and opens a detail screen when a row is tapped. executeAsynTaskForList picks one of three
 * requests by currentType. Each request sends the user's credentials with CURRENT_PAGE and
 * PAGESIZE to api, with mHandler as the reply target. mHandler replaces the shared list when
 * CURRENT_PAGE is 1 and appends to it otherwise, then tells the list view whether a refresh or a
 * load-more ended. currentType, list and adapter are shared by the request, reply and click paths.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.my.FriendInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborDetailActivity;
import com.lorsarix.lorsarix.control.MyConfirmAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.EmptyLayout;

/**
 * 我的关注 我的粉丝 我的邀请
 * 
 */
public class PersonSettingMyConfirmActivity extends BaseListActivity implements AdapterView.OnItemClickListener{

	/**
	 * Set once in initDatas and read afterwards by initViews, the request dispatch and
	 * onItemClick.
	 */
	private int currentType;//1.我的关注,2.我的粉丝,3.我的邀请

	private CustomListView lv_my_confrim;
	private MyConfirmAdapter adapter;
	/**
	 * Holds the rows of every page loaded so far; the adapter is handed this same instance through
	 * setGroup.
	 */
	private Group<FriendInfo> list;
	private Bundle extras;
	private TextView tv_my_invite_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_person_setting_my_confirm_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		extras = getIntent().getExtras();
		// Requires a "title" string in the extras. Only the two exact titles give 1 or 2; any
		// other title, including an unknown one, falls through to 3, the invite request.
		currentType = extras.getString("title").equals("我的关注") ? 1 : (extras.getString("title").equals("我的粉丝") ? 2: 3);
		adapter = new MyConfirmAdapter(this);
		// Created empty here so the handler's clear and addAll always have a target.
		list = new Group<FriendInfo>();
	}

	@Override
	protected void initViews() {
		setHeadTitle(extras.getString("title"));
		goBack();
		tv_my_invite_num = (TextView) findViewById(R.id.tv_my_invite_num);
		lv_my_confrim = (CustomListView) findViewById(R.id.lv_my_confrim);
		// The empty layout wraps the list view and is switched between empty and content by the
		// handler.
		mEmptyLayout = new EmptyLayout(context, lv_my_confrim);
		// Only invite mode shows the extra line, with its code taken from the "invite_code" extra.
		if(currentType == 3){
			tv_my_invite_num.setVisibility(View.VISIBLE);
			tv_my_invite_num.setText("您的邀请码是:" + extras.getString("invite_code"));
		}
	}

	@Override
	protected void initListeners() {
		// Registers this activity as the click, refresh and load-more listener of the list.
		lv_my_confrim.setAdapter(adapter);
		lv_my_confrim.setOnItemClickListener(this);
		lv_my_confrim.setOnRefreshListener(this);
		lv_my_confrim.setOnLoadListener(this);
	}
	
	@Override
	protected void executeAsynTaskForList(){
		// Dispatches on currentType, where 1 is concern, 2 is fans and anything else is invite.
		if(currentType == 1){
			getMyConcernList();
		}else if(currentType == 2){
			getMyFansList();
		}else{
			getMyInviteList();
		}
	}

	/**
	 * The fans and concern requests differ only in the API name; both send the user name under
	 * "mobile".
	 */
	private void getMyFansList() {
		RequestParameters params = new RequestParameters();
		params.add("mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("url_page", CURRENT_PAGE);
		params.add("page_size", PAGESIZE);
		api("getMyFansList",params, new FriendInfo(), mHandler);
	}
	
	private void getMyConcernList() {
		RequestParameters params = new RequestParameters();
		params.add("mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("url_page", CURRENT_PAGE);
		params.add("page_size", PAGESIZE);
		api("getMyConcernList",params, new FriendInfo(), mHandler);
	}
	
	private void getMyInviteList() {
		RequestParameters params = new RequestParameters();
		// The invite request picks its key by the user name. It uses "email" when
		// VerifyTool.isEmail accepts the name, otherwise "mobile".
		params.add(VerifyTool.isEmail(getCurrentUserName())?"email":"mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("url_page", CURRENT_PAGE);
		params.add("page_size", PAGESIZE);
		api("getMyInviteList",params, new FriendInfo(), mHandler);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed for every message, including codes that match no
			// case.
			dismissLoadingDialog();
			switch (msg.what) {
			// This code carries a FriendInfo, and its concernList is read in all three modes.
			case 222:
				FriendInfo all = (FriendInfo) msg.obj;
				Group<FriendInfo> grouplist = all.concernList;
				// On page 1 the contents are replaced. For example, a refresh after three pages
				// were loaded keeps only the rows of the new first page.
				if (CURRENT_PAGE == 1) {// 是刷新动作
					list.clear();
					list.addAll(grouplist);
					// An empty first page shows the no_data image instead of the list.
					if(list.size() == 0){
						setEmptyImageView(R.drawable.no_data);
						mEmptyLayout.showEmpty();
					}else{
						mEmptyLayout.showContentView();
						adapter.setGroup(list);
					}
					lv_my_confrim.onRefreshComplete();
				} else {
					// Later pages append to the list; an empty later page just ends the load-more.
					list.addAll(grouplist);
					adapter.setGroup(list);
					lv_my_confrim.onLoadMoreComplete();
				}
				break;
			case 221:
			case 224:
				// msg.obj is turned into text by concatenation, so a null object shows as the text
				// "null".
				showToastMsg(msg.obj + "");
				listRequestFailed(lv_my_confrim);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent instanceof ListView){
			// Header rows are subtracted from the position. For example, with one header, position
			// 3 becomes row 2; taps on headers or footers fall outside the range and are ignored.
			int headerCount = ((ListView)parent).getHeaderViewsCount();
			int realPosition = position - headerCount;
			if(realPosition >= 0 && realPosition < adapter.getCount()){
				Bundle bundle = new Bundle();
				bundle.putString("user_id",  ((FriendInfo) adapter.getItem(realPosition)).getId());
				// Type 1 passes the first title on; every other type passes the second.
				bundle.putString("title",  currentType == 1 ? "我的关注" : "我的粉丝");
				jumpToActivity(this, CommunityNeighborDetailActivity.class, bundle, false);
			}
		}
	}

}
