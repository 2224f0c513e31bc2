/*
 * Shows a shop's comments in a pull-to-refresh, load-more list and lets a logged-in user open a
 * form to add one. initDatas reads the shop id from the launching intent and creates the backing
 * group and adapter. initViews wires the header button and the list, and initListeners registers
 * this activity for refresh and load events. executeAsynTaskForList posts a paged
 * "getShopCommentList" request, and its reply comes back through mHandler, which either replaces
 * or extends mList depending on CURRENT_PAGE.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.CommentActivity;
import com.lorsarix.ac.models.networkmodels.shop.ShopComment;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.control.CommentAdapter;
import com.lorsarix.lorsarix.model.Group;

public class ShopCommentActivity extends BaseListActivity {

	private Group<ShopComment> mList;
	private CommentAdapter adapter;
    private String shopid;
	private CustomListView listView;
	
	/**
	 * Handles the reply to every list request; the loading dialog is dismissed for each message,
	 * whatever its code.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                // Code 222 carries a parsed ShopComment: page 1 replaces the list and later pages
                // append to it, so page 2 with 10 items grows a 10-item list to 20.
                case 222:
                	ShopComment info= (ShopComment) msg.obj;
                	if(CURRENT_PAGE==1){
                		mList.clear();
                	}
                	mList.addAll(info.comment_list);
                	adapter.setGroup(mList);
                	if(CURRENT_PAGE==1){
                		listView.onRefreshComplete();
                	}else{
                		listView.onLoadMoreComplete();
                	}
                	
                	break;
                // Codes 221 and 224 both toast the message object and pass listView to
                // listRequestFailed so the list leaves its refresh or load state.
                case 221:
                    showToastMsg(msg.obj+"");
                    listRequestFailed(listView);
                    break;
                case 224:
                    showToastMsg(msg.obj+"");
                    listRequestFailed(listView);
                    break;
                default:
                    break;
            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcomment_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		shopid=getIntent().getStringExtra("shopid");
		mList = new Group<>();
		adapter=new CommentAdapter(this);
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("商家点评");
		bindHeadRightText("点评", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// Logged-in users get the comment form, started for a result with request code
					// 100; others go to login, which receives the shop id and the target screen
					// name instead.
					if(isUserLogin()){
						Intent intent=new Intent(ShopCommentActivity.this,CommentActivity.class);
						intent.putExtra("shopid", shopid);
						intent.putExtra("type", "");
						startActivityForResult(intent,100);
					}else {
						Intent intent=new Intent(ShopCommentActivity.this,LoginActivity.class);
						intent.putExtra("shopid", shopid);
						intent.putExtra("intent", "CommentActivity");
						startActivity(intent);
					}
			}
		});
		listView=(CustomListView) findViewById(R.id.listView1);
		
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}

	@Override
	protected void executeAsynTaskForList() {
        getShopCommentList();

	}
	private void getShopCommentList(){
		RequestParameters params = new RequestParameters();
		params.add("page", CURRENT_PAGE);
		params.add("limit", PAGESIZE);
		params.add("shopid", shopid);
		api("getShopCommentList", params, new ShopComment(), mHandler);
	}
	/**
	 * Only request code 100 combined with result code 123221 resets to page 1 and reloads, so any
	 * other return leaves the list as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==100&&  resultCode == 123221){
			CURRENT_PAGE = 1;
			executeAsynTaskForList();
		}
	}

}
