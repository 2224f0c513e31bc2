/*
 * Shows one community list (car sharing, pets or neighbours) chosen by the type string that a
 * registered OnOperatedListener supplies, with pull-to-refresh, load-more and a title popup that
 * switches between sub-lists. Each fetch goes through getData(String), which builds paged request
 * parameters and passes them to api with mHandler. mHandler parses the returned "data" array into
 * the matching Group and hands that Group to the matching adapter. Three counters coordinate this:
 * page (which page to ask for), flag (initial, refresh or load-more, which decides whether lists
 * are cleared) and tag (which sub-list getTypeData repeats). The popup is rebuilt on every opening
 * and discarded on every dismissal.
 */
package com.lorsarix.lorsarix.common.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.localmodels.history.CommunityNeighborInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.SelectCommunityActivity;
import com.lorsarix.lorsarix.common.community.model.CommunityCarSharingInfo;
import com.lorsarix.lorsarix.common.community.model.CommunityPetInfo;
import com.lorsarix.lorsarix.community.activity.activity.CommunityActivityPublishActivity;
import com.lorsarix.lorsarix.community.carsharing.activity.CommunityCarSharingPublishActivity;
import com.lorsarix.lorsarix.community.carsharing.control.CommunityCarSharingAdapter;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaPublishActivity;
import com.lorsarix.lorsarix.community.flea.model.CommunityFleaInfo;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborDetailActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborSearchActivity;
import com.lorsarix.lorsarix.community.neighbor.control.CommunityNeighborAdapter;
import com.lorsarix.lorsarix.community.pet.activity.CommunityPetPublishActivity;
import com.lorsarix.lorsarix.community.pet.control.CommunityPetAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public class CommunityFleaActCarPetBaseListActivity extends BaseListActivity 
									implements AdapterView.OnItemClickListener{
	/**
	 * Label from the listener; every branch compares it with literals such as "拼车", "宠物" and "邻居",
	 * so it must be set before initViews or getData use it.
	 */
	private String type;
	private CustomListView lv_flea;
	private CommunityCarSharingAdapter adapter_car;
	private CommunityPetAdapter adapter_pet;
	private CommunityNeighborAdapter adapter_neighbor;
	private ImageView iv_expand;
	private Group<CommunityFleaInfo> list_flea;
	private OnOperatedListener onOperatedListener;//接口
	private int ll_expand_width;
	private int ll_expand_height;
	/**
	 * Window position of ll_expand, filled in initListeners and used as the popup's drop-down
	 * offset.
	 */
	private int[] location = new int[2];
	private PopupWindow popupWindow;
	private LinearLayout ll_expand;
	private Group<CommunityCarSharingInfo> list_car;
	private Group<CommunityPetInfo> list_pet;
	private Group<CommunityNeighborInfo> list_neighbor;
	private int page_size = 15;
	/**
	 * One-based page number sent as url_page; reset to 1 by every new list choice and by refresh,
	 * raised by load-more.
	 */
	private int page = 1;
	/**
	 * Static, so every instance of this class and its subclasses shares one value; mHandler reads
	 * it to decide whether to clear the lists or append to them.
	 */
	public static int flag = 0; //初始0   刷新1   加载更多2
	/**
	 * Selects which getDataX method getTypeData repeats on refresh or load-more, and which label
	 * getPetData gives to pet entries.
	 */
	private int tag = 0; //0 默认列表  1 第一项  2 第二项  3 第三项
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initDatas()
	{
		// Throws NullPointerException unless setOnOperatedListener was called with a listener
		// before this runs.
		type = onOperatedListener.setType();
		adapter_car = new CommunityCarSharingAdapter(this);
		adapter_pet = new CommunityPetAdapter(this);
		adapter_neighbor = new CommunityNeighborAdapter(this);
		list_car = new Group<CommunityCarSharingInfo>();
		list_pet = new Group<CommunityPetInfo>();
		list_neighbor = new Group<CommunityNeighborInfo>();
		
		// The first load runs with page 1 and flag 0, so mHandler clears the lists before filling
		// them.
		getData();
	}

	@Override
	protected void initViews()
	{
		goBack();
		bindHeadTitleButton(type, R.drawable.title_push_down, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showPopupWindow();
			}
		});
		// The neighbour list gets a search icon that opens the search screen; other types get a
		// write icon that opens the matching publish screen.
		bindHeadRightButton(type.equals("邻居")?R.drawable.community_neighbor_search:R.drawable.write, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(type.equals("拼车")){
					isLoginPublish(null, CommunityCarSharingPublishActivity.class, 1, 7);
				} else if(type.equals("跳蚤")) {
					jumpToActivity(CommunityFleaPublishActivity.class,false);
				} else if(type.equals("活动")) {
					jumpToActivity(CommunityActivityPublishActivity.class,false);
				}else if(type.equals("宠物")) {
					isLoginPublish(null, CommunityPetPublishActivity.class, 2, 8);	
				}else if(type.equals("邻居")){
					jumpToActivity(CommunityNeighborSearchActivity.class, false);
				}
			}
		});
		lv_flea = (CustomListView) findViewById(R.id.lv_all_community_chat_news);
		if(type.equals("邻居")){
			lv_flea.setDividerHeight(1);
		}
		iv_expand = (ImageView) findViewById(R.id.iv_expand);
		ll_expand = (LinearLayout) findViewById(R.id.ll_expand);
	}

	@Override
	protected void initListeners()
	{
		// Popup height comes from the first measurement; initListeners must run after initViews
		// has found ll_expand.
		ll_expand_height = Utils.getHeight(ll_expand,0);
		ll_expand_width = Utils.getHeight(ll_expand,1);
		ll_expand.getLocationInWindow(location);
		iv_expand.setOnClickListener(popupListener); 
		lv_flea.setOnItemClickListener(this);
		lv_flea.setOnRefreshListener(this);
		lv_flea.setOnLoadListener(this);
		// "跳蚤", "活动" and any other type fall through to a null adapter.
		lv_flea.setAdapter(type.equals("拼车") ? adapter_car : type.equals("宠物") ? adapter_pet :
			   				type.equals("邻居") ? adapter_neighbor : null);
	}
	 @Override
	public void onRefresh() {
		super.onRefresh();
		// Refresh restarts at page 1 with flag 1, so a non-empty reply replaces the lists.
		page = 1;
		flag = 1;
		getTypeData();
	}
	 @Override
	public void onLoadMore() {
		super.onLoadMore();
		// Load-more asks for the next page with flag 2; mHandler appends the rows, or rolls page
		// back when the reply is empty or fails.
		page++;
		flag = 2;
		getTypeData();
	}
	 
	 /**
	  * Repeats the current sub-list's request with the page and flag already set by the caller;
	  * tag values outside 0–3 send nothing.
	  */
	 public void getTypeData(){
		 switch(tag){
		 case 0 : //初始化
			getData(); 
			break;
		 case 1 :
		 	getDataOne();
		 	break;
		 case 2 :
			getDataTwo();
			break;
		 case 3 :
			 getDataThree();
			 break;
		 }
			
	 }
	 
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from a detail or publish screen reloads the default list from page 1,
		// whatever resultCode was returned.
		flag = 0;
		tag = 0; 
		page = 1;
		// Request codes 1, 2 and 3 match those passed in onItemClick, so each type reloads its own
		// default list.
		if (requestCode == 1)
		{
			getData("carpoolList");
		}
		if(requestCode == 2){
			getData("petList");
		}
		if(requestCode == 3){
			getData("neighborList");
		}
	}
	
	@Override
	protected void executeAsynTaskForList(){}
	
	/**
	 * Picks the default service for the type; other types make no request.
	 */
	public void getData(){
		if(type.equals("拼车")){
			getData("carpoolList");
		} else if(type.equals("宠物")) {
			getData("petList");
		} else if(type.equals("邻居")) {
			getData("neighborList");
		}
	}
	private void getData(String serviceName) {
		RequestParameters param = new RequestParameters();
		// Credentials are added only for a logged-in user; otherwise the request carries only
		// community and paging fields.
		if (isUserLogin())
		{
			param.add("pas", BaseApplication.m_loginUser.getUserPW());
			param.add("mobile", BaseApplication.m_loginUser.getPhone());
		}
		// The neighbour service takes the community id as "forumId" and no city id, while the
		// others take "forum_id" plus "city_id".
		if(serviceName.equals("neighborList")){ //不需要市ID，需要社区ID
			param.add("forumId", PreferencesHelper.getCurrentCommunityId());
		} else {
			param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
			param.add("city_id", PreferencesHelper.getCityId());
		}
		// With page 3 and page_size 15, the server is asked for rows 31 to 45.
		param.add("url_page", String.valueOf(page));
		param.add("page_size", String.valueOf(page_size));
		generateCarSharingData(serviceName,param);
	}
	/**
	 * Every reply, whatever the type, goes to mHandler, which decides how to parse it from type.
	 */
	private void generateCarSharingData(String serviceName,RequestParameters param){
		api(serviceName,
				param, new BaseJsonParseable(), mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		System.out.println(type);
		Bundle b = new Bundle();
		b.putString("type", type);
		if(type.equals("邻居")){
			b.putString("title", type);
			// position minus one skips the list header, so tapping position 1 opens list_neighbor
			// entry 0.
			b.putString("user_id", list_neighbor.get(position-1).getId());
			jumpToActivityOnResult(CommunityNeighborDetailActivity.class, 3, b, false);
		} else {
			// Any type other than "邻居" and "拼车" reads list_pet here, with request code 2 and
			// detail type 8.
			if(type.equals("拼车")){
				System.out.println(position);
				b.putString("id", list_car.get(position-1).getId()); //减去itemHeader
				b.putInt("type", 7);
				jumpToActivityOnResult(AnnouncementDetailActivity.class, 1, b, false);
			} else {
				System.out.println(position);
				b.putString("id", list_pet.get(position-1).getId()); //减去itemHeader
				b.putInt("type", 8);
				jumpToActivityOnResult(AnnouncementDetailActivity.class, 2, b, false);
			}
		}
	}

	//初始化PopupWindow
	protected void initPopuptWindow()
	{
		// Inflated fresh on every opening so the labels follow the current type.
		View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_community_common, null , false);
	    // Focusable, with its height equal to the measured ll_expand height.
	    popupWindow = new PopupWindow(popupWindow_view,
	    							  LayoutParams.WRAP_CONTENT,
	    							  ll_expand_height , 
	    							  true);
	    popupWindow.setAnimationStyle(R.style.AnimationFade);
	    popupWindow_view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				dismissPopupwindow();
				// Any touch on the popup closes it; returning false leaves the touch unconsumed.
				return false;
			}
		});
	    View v = popupWindow_view.findViewById(R.id.cut_off_rule_three);
	    TextView tv3 = (TextView)popupWindow_view.findViewById(R.id.tv_pop_three);
	    TextView open = (TextView)popupWindow_view.findViewById(R.id.tv_pop_one);
	    open.setText(type.equals("拼车")?"找乘客":type.equals("宠物")?"领养":type.equals("邻居")?"邻居":null);
	    TextView save = (TextView)popupWindow_view.findViewById(R.id.tv_pop_two);
	    save.setText(type.equals("拼车")?"找车主":type.equals("宠物")?"转送":type.equals("邻居")?"关注":null);
	    // Only the pet and neighbour types show the third option and its divider; car sharing
	    // offers two choices.
	    if(type.equals("宠物") || type.equals("邻居")){
	    	v.setVisibility(View.VISIBLE);
		    tv3.setVisibility(View.VISIBLE);
		    tv3.setText(type.equals("宠物")?"约会":"粉丝");
		    tv3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each option resets page and flag before its request, so the new sub-list
					// replaces the old one.
					page = 1;
					flag = 0;
					tag = 3;
					getDataThree();
					dismissPopupwindow();
				}
			});
	    }
	    open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("打开操作");
				page = 1;
				flag = 0;
				tag = 1;
				getDataOne();
				dismissPopupwindow();
			}
		});
	    save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = 2;
				page = 1;
				flag = 0;
				getDataTwo();
				System.out.println("保存操作");
				dismissPopupwindow();
			}
		});
	}
	
	
	 /**
	  * For "邻居" the first option calls the same service as the default list.
	  */
	 public void getDataOne(){
		if(type.equals("拼车")){
			getData("carpool_list_guest");
		} else if(type.equals("宠物")) {
			getData("petListGet");
		} else if(type.equals("邻居")) {
			getData("neighborList");
		}
	}
	 
	 /**
	  * Car sharing has no third list, so this sends nothing for it.
	  */
	 public void getDataThree(){
			if(type.equals("宠物")) {
				getData("petListMeet");
			} else if(type.equals("邻居")) {
				getData("getMyFansList");
			} 
		}
	public void getDataTwo(){
		if(type.equals("拼车")){
			getData("carpool_list_car");
		} else if(type.equals("宠物")) {
			getData("petListSend");
		} else if(type.equals("邻居")) {
			getData("getMyConcernList");
		} 
	}

	/**
	 * Toggles the popup from the expand icon: an open popup is dismissed and dropped, otherwise a
	 * new one is built and shown. The number passed to rotateAnimation differs between closing and
	 * opening.
	 */
	private View.OnClickListener popupListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
				rotateAnimation(v, 1);
				// Cleared so the next click takes the else branch and rebuilds the popup.
				popupWindow = null;
			} else {
				initPopuptWindow();
				rotateAnimation(v, 2);
				// Offsets the drop-down by ll_expand's window position plus its width across and
				// minus its height down.
				popupWindow.showAsDropDown(ll_expand, location[0]+ll_expand_width,location[1]-ll_expand_height);
			}
		}
	};

	/**
	 * Handles a separate set of replies; on 222 it flips adapter_neighbor.isContact, shows the
	 * server's state description and reloads the current sub-list.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.what) {
			case 221:
				showToastMsg((String)msg.obj);
				break;

			case 222:
				if(adapter_neighbor.isContact){
					adapter_neighbor.isContact = false;
					showToastMsg(new StringBuilder().append(((BaseJsonParseable)msg.obj).mStateDescription).toString());
				} else {
					adapter_neighbor.isContact = true;
					showToastMsg(new StringBuilder().append(((BaseJsonParseable)msg.obj).mStateDescription).toString());
				}
				getTypeData();
				break;
			case 224:
				showToastMsg((String)msg.obj);
				break;
			}
		}
	};
	
	/**
	 * Same closing steps as popupListener, but it rotates iv_expand directly because it is called
	 * from the option handlers.
	 */
	private void dismissPopupwindow(){
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
			rotateAnimation(iv_expand, 1);
			popupWindow = null;
		}
	}
	
	/**
	 * Implemented by whoever configures the screen; the returned string becomes type.
	 */
	public interface OnOperatedListener{
		String setType();
	}
	
	/**
	 * A null argument is ignored, so any earlier listener stays in place.
	 */
	public void setOnOperatedListener(OnOperatedListener onOperatedListener) {
		if (onOperatedListener != null) {
			this.onOperatedListener = onOperatedListener;
		}
	}
	
	/**
	 * Receives every list reply: 221 and 224 are failures with a message, 222 a parsed reply, and
	 * 225 sends the user back to community selection.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what)
			{
			case 221:
				showToastMsg((String) msg.obj);
				// A failed load-more gives its page back: flag 2 with page 3 leaves page at 2, so
				// the next attempt asks for page 3 again.
				if (flag == 2 && page > 1) {
					page--;
				}
				complete();
				break;
			case 222:
				BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;
				JSONArray jsonArray = baseJson.getJSONArray(baseJson.message,"data");
				// An empty page after the first means the list has no more rows, so only the
				// load-more spinner stops.
				if ((jsonArray.length() == 0) && (page > 1))
				{
					// Page 3 becomes 2, but page 2 stays 2, so page never drops below 2 in this
					// branch.
					page = (page > 2 ? page - 1 : page);
					lv_flea.onLoadMoreComplete();
					showToastMsg(getString(R.string.no_load_info));
				} else {
					if(jsonArray.length() == 0){
						// An empty first page: flag 0 clears the list and rebinds it so the
						// adapter shows nothing, while flag 1 keeps the old rows and only stops
						// the refresh.
						switch(flag){
						case 0 :
							showToastMsg(getString(R.string.no_load_info));
							if(type.equals("拼车")){
								list_car.clear();
								getCarData(jsonArray);
							} else if(type.equals("宠物")) {
								list_pet.clear();
								getPetData(jsonArray);
							} else if(type.equals("邻居")) {
								list_neighbor.clear();
								generateNeighborData(jsonArray);
							}
							break;
						case 1 : //刷新
							showToastMsg(getString(R.string.no_tiezi));
							lv_flea.onRefreshComplete();
							break;
						case 3 : 
							list_neighbor.clear();
							if(type.equals("邻居")) {
								generateNeighborData(jsonArray);
							}
							break;
						}
					} else {
						// Initial loads and refreshes clear all three lists before appending,
						// whereas load-more keeps them so the new page is added to the end.
						switch(flag){
						case 0 : //初始加载
							list_car.clear();
							list_neighbor.clear();
							list_pet.clear();
							break;
						case 1 : //刷新
							showToastMsg("刷新完成！");
							list_car.clear();
							list_neighbor.clear();
							list_pet.clear();
							lv_flea.onRefreshComplete();
							break;
						case 2 : //加载更多
							lv_flea.onLoadMoreComplete();
							break;
						}
						// Parsing depends only on type, so each reply must belong to the current
						// type's list.
						if(type.equals("拼车")){
							getCarData(jsonArray);
						} else if(type.equals("宠物")) {
							getPetData(jsonArray);
						} else if(type.equals("邻居")) {
							generateNeighborData(jsonArray);
						}
						}
				}
				break;
			case 224:
				if (flag == 2 && page > 1) {
					page--;
				}
				complete();
				showToastMsg((String) msg.obj);
				break;
			case 225:
				showToastMsg("本社区已被删除");
				jumpToActivity(SelectCommunityActivity.class, true);
				break;
			}
		}
		
		// Stops whichever spinner flag names; an initial load has none to stop.
		public void complete(){
			switch(flag){
			case 1 : 
				lv_flea.onRefreshComplete();
				break;
			case 2 :
				lv_flea.onLoadMoreComplete();
				break;
			}
		}
		
		// Appends pet rows to list_pet and rebinds it; image and face fields get
		// ServerAddress.urlSuffix prepended even when empty.
		private void getPetData(JSONArray jsonArray){
			for(int i = 0 ; i< jsonArray.length(); i++){
				CommunityPetInfo info = new CommunityPetInfo();
				info.setUserSex(JsonIParse.getJsonArrayString(jsonArray, i, "user_sex"));
				info.setUserName(JsonIParse.getJsonArrayString(jsonArray, i, "user_name"));
				info.setUserCommunity(JsonIParse.getJsonArrayString(jsonArray, i, "forum_name"));
				String pet_type;
				// On the default list the label comes from each row's "type", while sub-lists 1, 2
				// and 3 use the popup's own labels.
				if(tag == 0){
					pet_type = JsonIParse.getJsonArrayString(jsonArray, i, "type");
				} else if(tag == 1) {
					pet_type =  "领养";
				} else if(tag == 2) {
					pet_type =  "转送";
				} else {
					pet_type =  "约会";
				}
				info.setPublishType(pet_type);
				info.setPublishTitle(JsonIParse.getJsonArrayString(jsonArray, i, "title"));
				info.setPublishContent(JsonIParse.getJsonArrayString(jsonArray, i, "description"));
				info.setPublishContentImgUrl(ServerAddress.urlSuffix + JsonIParse.getJsonArrayString(jsonArray, i, "file_url"));
				info.setPetBreed(JsonIParse.getJsonArrayString(jsonArray, i, "variety"));
				info.setPetSex(JsonIParse.getJsonArrayString(jsonArray, i, "sex"));
				info.setPetHabit(JsonIParse.getJsonArrayString(jsonArray, i, "habit"));
				info.setFace(ServerAddress.urlSuffix + JsonIParse.getJsonArrayString(jsonArray, i, "face"));
				info.setPetAge(JsonIParse.getJsonArrayString(jsonArray, i, "age"));
				info.setPublishTime(JsonIParse.getJsonArrayString(jsonArray, i, "r_last_time"));
				info.setReplyNum(JsonIParse.getJsonArrayString(jsonArray, i, "replynum"));
				info.setId(JsonIParse.getJsonArrayString(jsonArray, i, "id"));
				info.setTop(JsonIParse.getJsonArrayString(jsonArray, i, "forum_list_top"));
				info.setEssence(JsonIParse.getJsonArrayString(jsonArray, i, "essence"));
				list_pet.add(info);
			}
			adapter_pet.setGroup(list_pet);
		}
	};
	
	/**
	 * Appends car-sharing rows to list_car and passes the whole Group to adapter_car.
	 */
	private void getCarData(JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++)
		{
			// A row that cannot be read as a string is only logged; the row is still parsed below.
			try {
				System.out.println("SHUJU ---" + jsonArray.getString(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			CommunityCarSharingInfo info = new CommunityCarSharingInfo();
			info.setUserIconUrl(ServerAddress.urlSuffix + JsonIParse.getJsonArrayString(jsonArray, i, "face"));
			info.setUserSex(JsonIParse.getJsonArrayString(jsonArray, i, "sex"));
			info.setUserName(JsonIParse.getJsonArrayString(jsonArray, i, "user_name"));
			info.setUserCommunity(JsonIParse.getJsonArrayString(jsonArray, i, "forum_name"));
			info.setPublishType(JsonIParse.getJsonArrayString(jsonArray, i, "type"));
			info.setPublishContent(JsonIParse.getJsonArrayString(jsonArray, i, "description"));
			info.setStartPosition(JsonIParse.getJsonArrayString(jsonArray, i, "start_address"));
			info.setEndPosition(JsonIParse.getJsonArrayString(jsonArray, i, "end_address"));
			info.setStartTime(JsonIParse.getJsonArrayString(jsonArray, i, "start_time"));
			info.setCarType(JsonIParse.getJsonArrayString(jsonArray, i, "car_type"));
			info.setCarNum(JsonIParse.getJsonArrayString(jsonArray, i, "car_number"));
			info.setCarBrand(JsonIParse.getJsonArrayString(jsonArray, i, "car_brand"));
			info.setPublishTime(JsonIParse.getJsonArrayString(jsonArray, i, "r_last_time"));
			info.setReplyNum(JsonIParse.getJsonArrayString(jsonArray, i, "replynum"));
			info.setId(JsonIParse.getJsonArrayString(jsonArray, i, "id"));
			System.out.println("TOP-----" + JsonIParse.getJsonArrayString(jsonArray, i, "forum_list_top"));
			info.setTop(JsonIParse.getJsonArrayString(jsonArray, i, "forum_list_top"));
			info.setEssence(JsonIParse.getJsonArrayString(jsonArray, i, "essence"));
			list_car.add(info);
		}
		adapter_car.setGroup(list_car);
	}  
	
	/**
	 * Appends neighbour rows to list_neighbor; item clicks read "id" from here as the user id.
	 */
	private void generateNeighborData(JSONArray jsonArray){
		for(int i = 0 ; i< jsonArray.length(); i++){
			CommunityNeighborInfo info = new CommunityNeighborInfo();
			// An empty face stays empty instead of becoming the bare urlSuffix.
			info.setUserImgUrl(TextUtils.isEmpty(JsonIParse.getJsonArrayString(jsonArray, i, "face"))?"":ServerAddress.urlSuffix + JsonIParse.getJsonArrayString(jsonArray, i, "face"));
			info.setUserSex(JsonIParse.getJsonArrayString(jsonArray, i, "sex"));
			info.setUserName(JsonIParse.getJsonArrayString(jsonArray, i, "name"));
			info.setUserSign(JsonIParse.getJsonArrayString(jsonArray, i, "sign"));
			info.setId(JsonIParse.getJsonArrayString(jsonArray, i, "id"));
			System.out.println(JsonIParse.getJsonArrayString(jsonArray, i, "name") + "  -------  -" + JsonIParse.getJsonArrayString(jsonArray, i, "r_id"));
			info.setUser_r_id(JsonIParse.getJsonArrayString(jsonArray, i, "r_id"));
			list_neighbor.add(info);
		}
		adapter_neighbor.setGroup(list_neighbor);
	}
}
