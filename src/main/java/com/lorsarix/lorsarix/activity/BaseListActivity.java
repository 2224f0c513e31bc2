/*
 * Base screen for paged lists. initDataAndLayout resets paging, runs the subclass's initDatas,
 * initViews and initListeners in that order, then asks for page one through
 * executeAsynTaskForList. Refresh and load-more callbacks from both CustomListView and
 * PullToRefreshView move the inherited CURRENT_PAGE counter before each request, and
 * listRequestFailed moves it back. It also bundles shared user actions that post their results to
 * a caller's Handler: login gating, collecting, following, and replying with an optional picture.
 * A picker flow keeps its chosen image in file for the next sendTextMessage call.
 */
package com.lorsarix.lorsarix.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.utils.PictrueCompress;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.control.CommunityReplyAdapter;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborDetailActivity;
import com.lorsarix.lorsarix.utils.ImageUtils;
import com.lorsarix.lorsarix.utils.PhotosDialogUtils;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.EmptyLayout;
import com.lorsarix.lorsarix.view.PullToRefreshView;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Subclasses supply the request in executeAsynTaskForList; every refresh path here only sets
 * CURRENT_PAGE and then calls it, so the request must take its page from that counter.
 */
public abstract class BaseListActivity extends BaseActivity implements CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,EmptyLayout.OnReLoadListener{
	//xlistview总布局
    protected CustomListView mXListView;
    //列表数据的页码
    protected int page;
    //列表数据每页条数
    protected int  page_size;
    private ImageView photoImg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    protected void initDataAndLayout(boolean isShowLoadingDialog){
    	if(isShowLoadingDialog)
        	showZShequLogoDialog("数据加载中");
    	// page and page_size are reset here for subclasses; the paging methods below use
    	// CURRENT_PAGE instead.
    	page=1;
    	page_size=10;
    	initDatas();
        initViews();
        initListeners();
        // Runs last so the first request sees the data, views and listeners the subclass has just
        // set up.
        loadFirstPageData();
    }
    
    /**
     * 加载第一页数据
     */
    protected void loadFirstPageData(){
    	// Resetting to 1 before the request is what makes listRequestFailed treat a failure as a
    	// refresh rather than a load-more.
    	CURRENT_PAGE = 1;
        executeAsynTaskForList();
    }
    
    @Override
    public void onReLoad() {
    	// Retries with CURRENT_PAGE unchanged, so an empty-layout reload repeats whatever page was
    	// last requested.
    	executeAsynTaskForList();
        
    }
    //开始下拉刷新
	@Override
	public void onRefresh() {
		loadFirstPageData();
		// Runs after the request is dispatched; it throws if the window holds no CustomListView,
		// so a list-less subclass cannot use this refresh path.
		getCurrentXListView();
		 
	}
	//开始加载更多
	@Override
	public void onLoadMore() {
		// Advanced before the request; if it fails, listRequestFailed steps it back, e.g. 3
		// becomes 4 and then returns to 3.
		CURRENT_PAGE++;
		executeAsynTaskForList();
	}
	
	/**
	 * Searches only while mXListView is null; once found it is cached and the tree walk is
	 * skipped.
	 */
	private void getCurrentXListView() {
		if (mXListView == null) {
			View decorView = getWindow().getDecorView();
			getXListView(decorView);
			if (mXListView == null)
				throw new RuntimeException("继承ActivityListSupport的Activity必须包含唯一的一个XListView");
		}
	}
	/**
	 * Depth-first walk from the given view; it does not stop at the first match, so with several
	 * CustomListViews the last one visited is kept.
	 */
	private void getXListView(View view) {
		if (view instanceof CustomListView) {
			mXListView = (CustomListView) view;
		} else if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				if (viewchild instanceof ViewGroup) {
					getXListView(viewchild);
				}
			}
		}
	}
	/**
	 * A failed list request (221 or 224) ends the list's refresh, or its load-more and steps
	 * CURRENT_PAGE back, so the next load-more asks for the failed page again.
	 */
	protected void listRequestFailed(CustomListView listView) {
		// Page 1 also covers onReLoad after a failed first load, so that path ends as a refresh.
		if (CURRENT_PAGE == 1) {
			listView.onRefreshComplete();
		} else {
			CURRENT_PAGE--;
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Same paging step as onLoadMore, for screens that use PullToRefreshView instead of
		// CustomListView.
		CURRENT_PAGE++;
        executeAsynTaskForList();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Unlike onRefresh, this does not look up a CustomListView, so PullToRefreshView screens
		// need none.
		loadFirstPageData();
	}
    

    
    
    //列表执行网络请求
    protected abstract void executeAsynTaskForList();

    protected abstract void initListeners();

    protected abstract void initDatas();
    protected File file;
    /*
     * 用户信息
     */
    public void jumpUser(String userName, final String user_id) {
    	// Guests are sent to LoginActivity with intent "11" and no profile is opened.
    	if(!isUserLogin()){
    		Bundle b=new Bundle();
			b.putString("intent", "11");
			showToastMsg("请先登录");
			jumpToActivity(this, LoginActivity.class, b,false);
    	}else{
    	// Ids are compared after trimming, so " 1001" matches "1001"; user_id must be non-null.
    	// Your own id opens PersonSettingActivity instead of the neighbor page.
    	if(BaseApplication.m_loginUser.getUserId().trim().equals(user_id.trim())){
    		jumpToActivity(PersonSettingActivity.class, false);
    	}else{
			Bundle b = new Bundle();
			b.putString("title", "邻居");
			b.putString("user_id", user_id);
			jumpToActivity(this, CommunityNeighborDetailActivity.class, b,false);
    	}
    	}
	}
    /**
     * 分享
     */
    public void jumpShare(String title, final String id) {
    	Bundle b=new Bundle();
		b.putString("text", title);
		// The share target carries type=1, the current community id, the post id and the current
		// city id, all read from PreferencesHelper at call time.
		b.putString("url","http://m.community.example/index/tiezixiangqing?"+ "type=1" + "&forumid=" + PreferencesHelper.getCurrentCommunityId()
				+ "&pasteid=" + id +"&city="+ PreferencesHelper.getCityId());
		jumpToActivity(this, ShopShareActivity.class, b,false);
	}
    /**
     * 添加收藏
     */
    public void collectPaste(Handler mHandler, String id) {
    	System.out.println("添加收藏");
		/**
		 * 收藏帖子和商家
		 */
		RequestParameters params=new RequestParameters();
		// Credentials go under "email" when the stored user name passes VerifyTool.isEmail,
		// otherwise under "mobile"; every request in this class builds them this way.
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile",getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("targetid", id);
		params.add("type",  3);
		// Same targetid and type as cancelCollect; only the API name differs, and the parsed reply
		// goes to mHandler.
		api("pasteAndMerchantCollent", params, new BaseJsonParseable(), mHandler);
	}
    public void cancelCollect(Handler mHandler, String collect_id){
		RequestParameters params=new RequestParameters();
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile",getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("targetid", collect_id);
		params.add("type",  3);
		api("cancelCollect", params, new BaseJsonParseable(), mHandler);
	}
    /**
     * The API name comes from fileName, so one method serves any collect-style call; guests are
     * sent to login instead.
     */
    public void collect(String fileName,final Handler mHandler,String id) {
		if(!isUserLogin()){
			jumpLogin("11");
		}else{
				RequestParameters params = new RequestParameters();
				params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile",
						getCurrentUserName());
				params.add("pas", getCurrentUserPW());
				params.add("targetid", id);
				params.add("type", 3);
				api(fileName, params, new BaseJsonParseable(), mHandler);
			}
	}

	public void jumpLogin(String type) {
		Bundle b=new Bundle();
		b.putString("intent", type);
		showToastMsg("请先登录");
		jumpToActivity(this, LoginActivity.class,b, false);
	}

    /**
     * 发送消息
     */
    public void sendTextMessage(Handler mHandler,String msg, String id, String reply_id, String fileName) {
		// Takes the reply target's name from CommunityReplyAdapter's static field, using whatever
		// value it holds at call time.
		sendTextMessage(mHandler, msg, id, reply_id, fileName, CommunityReplyAdapter.reply_name);
	}
    
	public void sendTextMessage(Handler mHandler,String msg, String id, String reply_id, String fileName,String reply_name){
	if(!isUserLogin()){
		Bundle b=new Bundle();
		b.putString("intent", "11");
		showToastMsg("请先登录");
		jumpToActivity(this, LoginActivity.class,b, false);
	}else if(TextUtils.isEmpty(msg)&&file==null){
		sendHandlerMsg(221, "发送的消息不能为空", mHandler);
	}else{
		RequestParameters params = new RequestParameters();
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("city_id", PreferencesHelper.getCityId());
		params.add("forum_id", PreferencesHelper.getCurrentCommunityId());

		params.add("paste_id", id);
		System.out.println("pase_id---"+id);
		try {
			// A picture is attached only when the picked file has content; a FileNotFoundException
			// is logged and the post goes out as text only.
			if (file!=null&&file.length() > 0) {
				System.out.println(file.length()+"  file "+file.getAbsolutePath());
				params.put("file[]", file);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(reply_id)){
			System.out.println("_reply_id-------------------"+reply_id);
			params.add("r_reply_id", reply_id);
			// For replies the visible prefix is stripped: with reply_name "N" and msg "回复N:hi",
			// content becomes "hi".
			params.add("content", msg.replace("回复"+reply_name+":", ""));
		}else{
			params.add("content", msg);
		}
		// The server reply is parsed as UserInfo and delivered to mHandler.
		api(fileName, params, new UserInfo(),mHandler);
	}
}
	
    
    /**
     * 选择图片
     */
    public void showDialogPhoto(Activity context,ImageView photoImg) {
    	PhotosDialogUtils.showDialog(context, photoImg);
    	// Remembering the target view lets onActivityResult draw the preview there.
    	this.photoImg=photoImg;
    	// Clearing file and photo_path keeps an earlier picture from being sent with the next
    	// message.
    	file = null;
    	photo_path = "";
		
    }
    private String photo_path;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(photoImg!=null)
    	photoImg.setTag(0);
		System.out.println("图片返回数据--------------");
		// Request 1 returns a content Uri whose file path is read from the MediaStore DATA column;
		// a missing cursor, column or row leaves photo_path null.
		if (requestCode == 1 && data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				String[] proj1 = { android.provider.MediaStore.Images.Media.DATA };
				Cursor cursor1 = managedQuery(uri, proj1, null,
						null, null);

				int column_index1 = cursor1 == null ? -1 : cursor1
						.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);
				photo_path = column_index1 >= 0 && cursor1.moveToFirst()
						? cursor1.getString(column_index1) : null;

				if (!TextUtils.isEmpty(photo_path)) {
				Log.e("tupaian--", photo_path);
				Log.e("大小---", new File(photo_path).length() + "");
				// The upload uses a compressed copy, temp.jpg in the cache dir, while the preview
				// is drawn from the original path.
				PictrueCompress.getPictrues(320, 85, photo_path,
						Constant.ZSQ_CACHE_DIR, "temp.jpg");
				file = new File(Constant.ZSQ_CACHE_DIR + "temp.jpg");
				}

				// 图片预览图
				if (!TextUtils.isEmpty(photo_path)) {
					ImageUtils.setBitmap(photoImg, photo_path, 100, 100);
				}

			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			try {
				// Request 2 reads a fixed camera output path. The preview is drawn only if
				// compression produced a non-empty file, and any exception is swallowed.
				photo_path = "mnt/sdcard/temp.jpg";
				PictrueCompress.getPictrues(320, 85, photo_path,
						Constant.ZSQ_CACHE_DIR, "temp.jpg");
				file = new File(Constant.ZSQ_CACHE_DIR, "temp.jpg");
				if (file.length() > 0) {
					ImageUtils.setBitmap(photoImg, photo_path, 100, 100);
				}

			} catch (Exception e) {
			}
		}
	}
    /**
     * 添加好友关注
     */
    public void addUserConcern(String user_id,Handler mHandler){
    	// Guests are redirected to login; otherwise a progress dialog is shown and the follow
    	// request's result goes to mHandler.
    	if(!isUserLogin()){
			Bundle b=new Bundle();
			b.putString("intent", "11");
			showToastMsg("请先登录");
			jumpToActivity(this, LoginActivity.class,b, false);
    	}else{
    		RequestParameters params = new RequestParameters();
		    params.add("tid", user_id);//邻居Id
		    params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile",getCurrentUserName());
		    params.add("pas", getCurrentUserPW());
		    showZShequLogoDialog("数据提交中");
    		api("addOtherConcern", params,new BaseJsonParseable(), mHandler);
    	}
    }
    /**
     * 取消关注
     */
    public void cancelUserConcern(String user_id,Handler mHandler){
    	// Mirrors addUserConcern, calling cancelOtherConcern with the same tid and credentials.
    	if(!isUserLogin()){
			Bundle b=new Bundle();
			b.putString("intent", "11");
			showToastMsg("请先登录");
			jumpToActivity(this, LoginActivity.class, b,false);
    	}else{
    		RequestParameters params = new RequestParameters();
		    params.add("tid", user_id);//邻居Id
		    params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile",getCurrentUserName());
		    params.add("pas", getCurrentUserPW());
		    showZShequLogoDialog("数据提交中");
    		api("cancelOtherConcern", params,new BaseJsonParseable(), mHandler);
    	}
    }
}
