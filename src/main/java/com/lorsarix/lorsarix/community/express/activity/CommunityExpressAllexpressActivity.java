/*
 * Shows every courier brand in a list sorted by name, with a letter strip for jumping and
 * tap-through to a detail screen. initDatas creates the shared group and adapter, and initViews
 * finds the list and letter strip. initListeners wires them together, so both of those must run
 * first. executeAsynTaskForList calls getData, which sends the "expressList" request with mHandler
 * as its callback. The handler pulls the "data" array and passes it to getDataReturn, which fills
 * and sorts the group and hands it to the adapter. The letter jump, the scroll listener and the
 * adapter all read that one group instance.
 */
package com.lorsarix.lorsarix.community.express.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.ac.utils.MyComparator;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.community.express.control.CommunityExpressAllAdapter;
import com.lorsarix.lorsarix.community.express.model.CommunityExpressBrandInfo;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PinYinTools;
import com.lorsarix.lorsarix.view.MyLetterListView;

import java.util.Collections;

import org.json.JSONArray;

public class CommunityExpressAllexpressActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	private ListView lv_express_select;
	private Group<CommunityExpressBrandInfo> group;
	private CommunityExpressAllAdapter adapter;

	private MyLetterListView lv_express_select_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_express_select_layout);
		initDataAndLayout(true);
	}

	protected void initDatas() {
		group = new Group<CommunityExpressBrandInfo>();
		adapter = new CommunityExpressAllAdapter(this);
	}

	protected void initViews() {
		goBack();
		setHeadTitle("快递大全");

		lv_express_select = (ListView) findViewById(R.id.lv_express_select);
		lv_express_select_guide = (MyLetterListView) findViewById(R.id.lv_express_select_guide);
	}

	protected void initListeners() {
		lv_express_select.setAdapter(adapter);
		lv_express_select.setOnItemClickListener(this);
		
		// Scans the group from the start for the first entry whose name's pinyin head letter
		// matches the touched letter, ignoring case. For example, head letters A, B, S, S, T with
		// s "s" select position 2. If nothing matches, the list stays where it is.
		lv_express_select_guide.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener(){
			@Override
			public void onTouchingLetterChanged(String s) {
				for (int i = 0; i < group.size(); i++) {
					if (PinYinTools.getPinYinHeadChar(group.get(i).getName()).substring(0, 1).equalsIgnoreCase(s)) {
						lv_express_select.setSelection(i);
						return;
					}
				}

			}
		});
		
		lv_express_select.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops, every item is flagged idle and the list is rebound so rows
				// are redrawn with the new flag.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					for (int i = 0; i < group.size(); i++) {
						group.get(i).setScrollIdle(true);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {
					// All items are flagged together, so checking only the first tells whether the
					// group is still marked idle. The reset then runs once at the start of a
					// scroll instead of on every callback. On an empty group get(0) throws, and
					// the empty catch turns the call into a no-op.
					if(group.get(0) != null && group.get(0).isScrollIdle() == true){
						for (int i = 0; i < group.size(); i++) {
							group.get(i).setScrollIdle(false);
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	protected void executeAsynTaskForList() {
		getAllExpress();
	}

	private void getAllExpress() {
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle b = new Bundle();
		// This list has no header views, so the click position indexes the adapter directly. The
		// brand id goes to the detail screen under the key "id", which that screen reads in
		// initDatas.
		b.putString("id", ((CommunityExpressBrandInfo) adapter.getItem(position)).getId());
		jumpToActivity(this, CommunityExpressDetailAcitivity.class, b, false);
	}

	/**
	 * Created with the activity on the main thread, so its messages run there and may touch views.
	 * The loading dialog is dismissed for every message whatever its code. Codes 222 and 223 are
	 * both treated as a reply whose message holds the "data" array.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			case 222:
			case 223:
				BaseJsonParseable baisJson1 = (BaseJsonParseable) msg.obj;
				JSONArray jsonArray = baisJson1.getJSONArray(baisJson1.message, "data");
				getDataReturn(jsonArray);
				break;
			default:
				break;
			}
		};
	};

	public void getData() {
		RequestParameters param = new RequestParameters();
		api("expressList", param, new BaseJsonParseable(), mHandler);
	}

	private void getDataReturn(JSONArray jsonArray) {
		// Each array entry becomes one CommunityExpressBrandInfo. The name is trimmed so stray
		// spaces do not affect sorting or the letter lookup, and the image path is joined onto
		// ServerAddress.urlSuffix.
		for (int i = 0; i < jsonArray.length(); i++) {
			CommunityExpressBrandInfo info=new CommunityExpressBrandInfo();
			info.setName(JsonIParse.getJsonArrayString(jsonArray, i, "name").trim());
			info.setImage(ServerAddress.urlSuffix+JsonIParse.getJsonArrayString(jsonArray, i, "image"));
			info.setId(JsonIParse.getJsonArrayString(jsonArray, i, "id"));
			info.setTel(JsonIParse.getJsonArrayString(jsonArray, i, "tel"));
			info.setStar(JsonIParse.getJsonArrayString(jsonArray, i, "star"));
			group.add(info);
		}
		
		// MyComparator gets the field name "name" and order flag 1. The sort runs in place on the
		// shared group before the adapter receives it.
		String sortBy[]={"name"};
		
		int orderBy=1;
		MyComparator myCmp=new MyComparator(sortBy, orderBy);
		Collections.sort(group, myCmp);
		
		adapter.setGroup(group);
	}
}
