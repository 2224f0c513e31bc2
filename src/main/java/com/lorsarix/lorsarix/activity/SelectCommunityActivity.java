/*
 * Lets the user pick a community from two tabs: communities already joined, and a paged popularity
 * ranking for the current city. Each request first records its operation in currentType (1 joined
 * list, 2 ranking, 3 cancel membership, 4 switch, 5 membership check). The network listeners post
 * what 221 on failure or 222 on success to mHandler, which branches on currentType. Tapping a
 * ranking row first checks membership, then either switches community or hands the choice back,
 * depending on the source extra. A broadcast with action build_community_success closes the page.
 */
package com.lorsarix.lorsarix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.CommonReturnDataInfo;
import com.lorsarix.ac.models.networkmodels.community.CommunityInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.common.community.activity.CommunityFirstUseSelectCommunityActivity;
import com.lorsarix.lorsarix.control.CommunityAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.EmptyLayout;

import java.io.Serializable;

/**
 * 选择社区
 */
public class SelectCommunityActivity extends BaseListActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	//0：默认   1：获取已入驻社区  2：获取人气榜数据  3：取消入驻社区  4：切换社区  5:获取该社区是否已入驻
	private int currentType = 0;
	/**
	 * Read from the launching intent's "select_community_source" extra; 1 returns choices through
	 * setResult, 2 writes them into PreferencesHelper, and any other value does neither before
	 * finishing.
	 */
	private int source = 0;
	/**
	 * Index into adapter_ren with list header rows already subtracted, saved on a ranking tap so
	 * the type 5 branch of mHandler can look the item up when the check returns.
	 */
	private int pressPosition = 0;
	private ImageButton ib_back;
	private RadioButton rb_ren_qi_bang;
	private RadioButton rb_yi_ru_zhu;
	private LinearLayout ll_yi_ru_zhu;//已入驻
	private LinearLayout ll_ren_qi_bang;//人气榜
	
	private Button btn_select_other_community_yiruzhu;//已入驻的选择其他社区
	private Button btn_select_other_community_renqibang;//人气榜的选择其他社区
	
	private Group<CommunityInfo> group_yi ;//已入驻的数据集合
	private CommunityAdapter adapter_yi ;
	private Group<CommunityInfo> group_ren ;//人气榜的数据集合
	private CommunityAdapter adapter_ren ;
	
	private CustomListView lv_renQiBang;//可刷新、加载更多的listView
	private ListView lv_yiRuZhu;
	
	private boolean communityHasDelete =false; 	//入驻的社区是否已删除
	
	/**
	 * Row view and adapter index of a joined community with status "-1", stored before cancelling
	 * it so the fade and the removal in mHandler act on that row; they are only read while
	 * communityHasDelete is true.
	 */
	private View view;
	private int position;
	
	/**
	 * Created on the activity's main thread, so its messages run there. Every message dismisses
	 * the loading dialog before branching on what and then on currentType.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			// Failure: obj is the text to toast. A failed cancel clears the deleted-community
			// flag, and a failed ranking load stops the refresh spinner on page 1 or the load-more
			// footer on later pages.
			case 221:
				if(currentType==3){
					communityHasDelete = false;
				}else if(currentType==2){
					if(CURRENT_PAGE==1){
						lv_renQiBang.onRefreshComplete();
					}else{
						lv_renQiBang.onLoadMoreComplete();
					}
				}
				showToastMsg(msg.obj+"");
				break;
			case 222:
				if(currentType==1){//获取已入驻社区
					// An empty joined list shows the empty state with its own image and text
					// instead of touching the adapter.
					CommunityInfo info = (CommunityInfo) msg.obj;
					if(info.list.size()==0){
						setEmptyImageView(R.drawable.search_no_key);
						setEmptyText("您还没有入驻社区");
						mEmptyLayout.showEmpty();
					}else{
						group_yi.clear();
						group_yi.addAll(info.list);
						adapter_yi.setGroup(group_yi);
					}
				}else if(currentType==2){//获取人气榜
					CommunityInfo info = (CommunityInfo) msg.obj;
					// Page 1 replaces the ranking rows and later pages append; if page 1 gave 10
					// rows and page 2 returns 10, the adapter then holds 20.
					if(CURRENT_PAGE==1){
						group_ren.clear();
						group_ren.addAll(info.list);
						if(group_ren.size()==0){
							setEmptyImageView(R.drawable.no_data);
							mEmptyLayout.showEmpty();
						}else{
							mEmptyLayout.showContentView();
							adapter_ren.setGroup(group_ren);
						}
						lv_renQiBang.onRefreshComplete();
					}else{
						group_ren.addAll(info.list);
						adapter_ren.setGroup(group_ren);
						lv_renQiBang.onLoadMoreComplete();
					}
					
				}else if(currentType==3){//取消入驻社区
					// The flag is set only when the cancel began from tapping a row whose status
					// is "-1"; that row fades out over 1000 ms and is removed only when the
					// animation ends.
					if(communityHasDelete){
						AlphaAnimation aa = new AlphaAnimation(1, 0);
						aa.setDuration(1000);
						aa.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								adapter_yi.group.remove(position);
								adapter_yi.notifyDataSetChanged();
								// Removing the last joined community leaves nothing to pick here,
								// so the first-use selection screen is opened.
								if(adapter_yi.group.size()==0){//取消入驻后，已入驻社区列表为空，跳转到第一次使用社区
									jumpToActivity(CommunityFirstUseSelectCommunityActivity.class, false);
								}
							}
						});
						view.startAnimation(aa);
					}else{
						showToastMsg(msg.obj+"");
					}
					// Launched with source 1 and a nonzero community_over_five extra, the page
					// returns result code 10000 with its own intent. Otherwise it reloads the
					// joined list, except in the deleted-community case, where it only resets the
					// flag.
					if(source ==1  && ( getIntent().getIntExtra("community_over_five", 0) != 0)){
						Intent intent = getIntent();
						setResult(10000, intent);
						finish();
					}else{
						if(communityHasDelete){//如果入驻的社区不存在，取消入驻之后，直接给出提示，不再刷新列表。
							communityHasDelete = false;
						}else{
							getYiRuZhu();
						}
					}
				}else if(currentType==4){//切换社区
					// obj here is the CommunityInfo given to changeCommunity, not the server
					// reply. Its name and id are stored both as the last entered and as the
					// current community.
					CommunityInfo comm = (CommunityInfo) msg.obj;
					PreferencesHelper.setLastEnterCommunity(comm.getName());
					PreferencesHelper.setLastEnterCommunityId(comm.getId());
					PreferencesHelper.setCurrentCommunity(comm.getName());
					PreferencesHelper.setCurrentCommunityId(comm.getId());
					// Source 1 reports result code 1000 to the caller; source 2 leaves flag 2 in
					// preferences for the next screen to read.
					if(source==1 ){
						Intent intent = new Intent(SelectCommunityActivity.this,HomePageActivity.class);
						setResult(1000);
					}else if(source == 2){
						PreferencesHelper.setInt("select_community_source", 2);
					}
					finish();
				}else if(currentType==5){//获取该社区是否已入驻
					CommonReturnDataInfo info = (CommonReturnDataInfo) msg.obj;
					// Data code "1" means already joined, so the tapped ranking item is switched
					// to, which starts a type 4 request. Otherwise source 1 returns it serialized
					// with result code 100, and source 2 stores it as a temporary name and id with
					// flag 3.
					if(info.getDataCode().equals("1")){//已入驻
						changeCommunity((CommunityInfo) adapter_ren.getItem(pressPosition));
					}else{//未入驻
						if(source == 1){
							Intent b = new Intent(SelectCommunityActivity.this,HomePageActivity.class);
							b.putExtra("community", (Serializable) adapter_ren.getItem(pressPosition));
							setResult(100, b);
						}else if(source == 2){
							PreferencesHelper.setString("temp_community_name", ((CommunityInfo) adapter_ren.getItem(pressPosition)).getName());
							PreferencesHelper.setString("temp_community_id", ((CommunityInfo) adapter_ren.getItem(pressPosition)).getId());
							PreferencesHelper.setInt("select_community_source", 3);
						}
						finish();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_community_layout);
		initDataAndLayout(true);
		// Checking the joined tab runs through onCheckedChanged when its listener is set, so the
		// joined list is what loads first.
		rb_yi_ru_zhu.setChecked(true);
	}
	
	//社区创建成功后关闭本页面
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void initDatas() {
		group_yi = new Group<CommunityInfo>();
		group_ren = new Group<CommunityInfo>();
		adapter_yi = new CommunityAdapter(this, true, true);
		adapter_ren = new CommunityAdapter(this, false, false);
		// Read here so every later branch that depends on the caller sees the same value.
		source = getIntent().getIntExtra("select_community_source", 0);
		
		IntentFilter filter = new IntentFilter("build_community_success");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void initViews() {
		ll_yi_ru_zhu = (LinearLayout) findViewById(R.id.ll_yi_ru_zhu);
		ll_ren_qi_bang = (LinearLayout) findViewById(R.id.ll_ren_qi_bang);
		ib_back = (ImageButton) findViewById(R.id.my_contact_btn_head_left);
		rb_ren_qi_bang = (RadioButton) findViewById(R.id.rb_ren_qi_bang);
		rb_yi_ru_zhu = (RadioButton) findViewById(R.id.rb_yi_ru_zhu);
		lv_renQiBang = (CustomListView) findViewById(R.id.lv_ren_qi_bang);
		lv_yiRuZhu = (ListView) findViewById(R.id.lv_yi_ru_zhu);
		btn_select_other_community_yiruzhu = (Button) findViewById(R.id.btn_select_other_community_yiruzhu);
		btn_select_other_community_renqibang = (Button) findViewById(R.id.btn_select_other_community_renqibang);
		
		// The empty-state layout starts on the ranking list and is rebuilt for whichever tab is
		// checked in onCheckedChanged.
		mEmptyLayout = new EmptyLayout(context, lv_renQiBang);
		
	}

	@Override
	protected void initListeners() {
		
		rb_ren_qi_bang.setOnCheckedChangeListener(this);
		rb_yi_ru_zhu.setOnCheckedChangeListener(this);
		btn_select_other_community_yiruzhu.setOnClickListener(this);
		btn_select_other_community_renqibang.setOnClickListener(this);
		lv_renQiBang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position counts header rows, so with one header a tap at position 3 selects item
				// 2. The bounds check drops header and footer taps, and only logged-in users
				// trigger the membership check.
				if (parent instanceof ListView) {
					int headViewCount = ((ListView) parent)
							.getHeaderViewsCount();
					int p = position - headViewCount;
					if (p >= 0 && p < adapter_ren.getCount()) {
						CommunityInfo community = (CommunityInfo) adapter_ren.getItem(p);
						pressPosition = p;
						if(isUserLogin()){
							getRuZhuCommunity(community.getId());
						}
					}
				}
			}
		});
		lv_yiRuZhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Status "-1" marks a community that no longer exists; tapping it cancels the
				// membership instead of switching to it.
				if(!TextUtils.isEmpty(((CommunityInfo) adapter_yi.getItem(position)).getStatus()) && ((CommunityInfo) adapter_yi.getItem(position)).getStatus().equals("-1")){
					SelectCommunityActivity.this.view = view;
					SelectCommunityActivity.this.position = position;
					showToastMsg("此社区不存在");
					communityHasDelete = true;
					//取消入驻
					cancelEnterCommunity((CommunityInfo) adapter_yi.getItem(position));
				}else{
					changeCommunity((CommunityInfo) adapter_yi.getItem(position));
				}
			}
		});
		lv_yiRuZhu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// default_show "0" allows cancelling after confirmation, "1" marks the current
				// community, which cannot be removed, and any other value does nothing. Returning
				// true consumes the long press.
				if(((CommunityInfo) adapter_yi.getItem(position)).getDefault_show().equals("0")){
					showMyDialog(SelectCommunityActivity.this, "取消入驻", "确定取消入驻该社区？", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mShowDialog.dismiss();
							cancelEnterCommunity((CommunityInfo) adapter_yi.getItem(position));
						}
					});
				}else if(((CommunityInfo) adapter_yi.getItem(position)).getDefault_show().equals("1")){
					showToastMsg("不能删除当前选中的社区");
				}
				return true;
			}
		});
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_renQiBang.setOnRefreshListener(new CustomListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
			}
		});
		lv_renQiBang.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
			}
		});
		lv_renQiBang.setOnRefreshListener(this);
		lv_renQiBang.setOnLoadListener(this);
		lv_renQiBang.setAdapter(adapter_ren);
		lv_yiRuZhu.setAdapter(adapter_yi);
	}

	@Override
	protected void executeAsynTaskForList() {
		// Only the ranking tab loads through this paging hook, so the check keeps it from firing
		// for other operations.
		if(currentType==2){
			getRenQiBang();
		}
	}

	@Override
	public void onClick(View v) {
		Bundle b;
		switch (v.getId()) {
		// Both buttons open the same selection screen and pass the caller's source along to it.
		case R.id.btn_select_other_community_yiruzhu:
			b = new Bundle();
			b.putInt("select_community_source", source);
			jumpToActivity(this, CommunityFirstUseSelectCommunityActivity.class, b, false);
			break;
		case R.id.btn_select_other_community_renqibang:
			b = new Bundle();
			b.putInt("select_community_source", source);
			jumpToActivity(this, CommunityFirstUseSelectCommunityActivity.class, b, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button reacts. The joined tab resets the page to 1 before
		// loading; the ranking tab sets currentType to 2 first, because executeAsynTaskForList
		// loads nothing otherwise.
		if(isChecked){
			switch (buttonView.getId()) {
			case R.id.rb_yi_ru_zhu:
				mEmptyLayout = new EmptyLayout(context, lv_yiRuZhu);
				lv_yiRuZhu.setVisibility(View.VISIBLE);
				CURRENT_PAGE = 1;
				switchView(R.id.rb_yi_ru_zhu);
				getYiRuZhu();
				break;
			case R.id.rb_ren_qi_bang:
				currentType = 2;
				mEmptyLayout = new EmptyLayout(context, lv_renQiBang);
				lv_renQiBang.setVisibility(View.VISIBLE);
				switchView(R.id.rb_ren_qi_bang);
				executeAsynTaskForList();
				break;
			}
				
		}
		
	}
	
	private void switchView(int type){
		switch (type) {
		case R.id.rb_yi_ru_zhu:
			ll_yi_ru_zhu.setVisibility(View.VISIBLE);
			ll_ren_qi_bang.setVisibility(View.GONE);
			break;
		case R.id.rb_ren_qi_bang:
			ll_yi_ru_zhu.setVisibility(View.GONE);
			ll_ren_qi_bang.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void changeCommunity(final CommunityInfo info) {
		// Set before the request so the 222 reply reaches the switch branch. The login key is
		// "email" or "mobile", chosen by whether the user name passes VerifyTool.isEmail.
		currentType=4;
		RequestParameters params= new RequestParameters();
		params.add(VerifyTool.isEmail(getCurrentUserName())?"email":"mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("forum_id", info.getId());
		showZShequLogoDialog("社区切换中");
		httpApi.changeEnterCommunity(params, new BaseJsonParseable(), new BaseHttpRequestListener() {

			@Override
			public void onComplete(IParseable data, String message) {
				super.onComplete(data, message);
				// Passes the local info rather than the parsed reply, since the handler only needs
				// the chosen community's name and id.
				sendHandlerMsg(222, info, mHandler);
			}


			@Override
			public void onError(IParseable data, int errorCode, String message) {
				super.onError(data, errorCode, message);
				sendHandlerMsg(221, ((BaseJsonParseable)data).mStateDescription, mHandler);
			}


			@Override
			public void onNetworkUnavailable(String message) {
				super.onNetworkUnavailable(message);
				sendHandlerMsg(221, getString(com.lorsarix.ac.R.string.network_unavailable), mHandler);
			}

			
		});
	}
	
	private void getRenQiBang() {
		RequestParameters params = new RequestParameters();
		// Pages by CURRENT_PAGE and PAGESIZE from the base list activity, filtered by the stored
		// city id.
		params.add("url_page", CURRENT_PAGE);
		params.add("city_id", PreferencesHelper.getCityId());
		params.add("page_size", PAGESIZE);
		httpApi.getRenQiBang(params, new CommunityInfo(), new BaseHttpRequestListener() {
			

			@Override
			public void onComplete(IParseable data, String message) {
				super.onComplete(data, message);
				// A reply that arrives after the user has started a different operation is
				// dropped, because currentType no longer equals 2.
				if(currentType==2){
					sendHandlerMsg(222, data, mHandler);
				}
			}
			
			@Override
			public void onError(IParseable data, int errorCode, String message) {
				super.onError(data, errorCode, message);
				sendHandlerMsg(221, ((BaseJsonParseable)data).mStateDescription, mHandler);
			}


			@Override
			public void onNetworkUnavailable(String message) {
				super.onNetworkUnavailable(message);
				sendHandlerMsg(221, getString(com.lorsarix.ac.R.string.network_unavailable), mHandler);
			}

		});
	}
	
	private void getYiRuZhu(){
		currentType = 1;
		RequestParameters params = new RequestParameters();
		params.add("mobile", PreferencesHelper.getUserName());
		params.add("pas", PreferencesHelper.getUserPW());
		// Coordinates are sent as strings built by concatenating with an empty string.
		params.add("lat", PreferencesHelper.getCurrentLatitude()+"");
		params.add("lng", PreferencesHelper.getCurrentLongitude()+"");
		params.add("url_page", CURRENT_PAGE);
		params.add("page_size", PAGESIZE);
		showZShequLogoDialog("数据加载中");
		httpApi.getYiRuZhu(params, new CommunityInfo(), new BaseHttpRequestListener() {

			@Override
			public void onComplete(IParseable data, String message) {
				super.onComplete(data, message);
				// Same guard as the ranking load: the reply is kept only while the joined-list
				// operation is still the current one.
				if(currentType==1){
					sendHandlerMsg(222, data, mHandler);
				}
			}
			
			@Override
			public void onError(IParseable data, int errorCode, String message) {
				super.onError(data, errorCode, message);
				sendHandlerMsg(221, ((BaseJsonParseable)data).mStateDescription, mHandler);
			}


			@Override
			public void onNetworkUnavailable(String message) {
				super.onNetworkUnavailable(message);
				sendHandlerMsg(221, getString(com.lorsarix.ac.R.string.network_unavailable), mHandler);
			}
		
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initDatas.
		unregisterReceiver(receiver);
	}

	private void cancelEnterCommunity(CommunityInfo info){
		currentType = 3;
		RequestParameters params = new RequestParameters();
		params.add(VerifyTool.isEmail(getCurrentUserName())?"email":"mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("forum_id", info.getId());
		httpApi.cancelEnterCommunity(params, new BaseJsonParseable(),
				new BaseHttpRequestListener() {

					@Override
					public void onComplete(IParseable data, String message) {
						super.onComplete(data, message);
						// On success the server's state description becomes the message text,
						// toasted by the handler unless the deleted-community fade is running.
						sendHandlerMsg(222, ((BaseJsonParseable)data).mStateDescription, mHandler);
					}


					@Override
					public void onError(IParseable data, int errorCode, String message) {
						super.onError(data, errorCode, message);
						sendHandlerMsg(221, ((BaseJsonParseable)data).mStateDescription, mHandler);
					}


					@Override
					public void onNetworkUnavailable(String message) {
						super.onNetworkUnavailable(message);
						sendHandlerMsg(221, getString(com.lorsarix.ac.R.string.network_unavailable), mHandler);
					}
				});
	}
	
	//获取该社区是否已入驻。
	private void getRuZhuCommunity(String forum_id){
		// Sends credentials and forum id through the api helper, which posts to mHandler; the type
		// 5 branch expects a CommonReturnDataInfo and reads its data code.
		currentType = 5;
		RequestParameters params = new RequestParameters();
		params.add(VerifyTool.isEmail(getCurrentUserName())?"email":"mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("forum_id", forum_id);
		api("getIfEnterCommunity", params, new CommonReturnDataInfo(), mHandler);
	}
}
