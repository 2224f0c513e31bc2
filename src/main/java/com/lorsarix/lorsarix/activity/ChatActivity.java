/*
 * Runs a one-to-one chat screen with the user whose id arrives as the "id" extra. It loads the
 * message history from the server page by page and sends text, picture and voice messages. It also
 * polls for new messages every five seconds on a background thread. Every request and callback
 * reads and changes the single list behind the ChatAdapter: history pages go in front of it, while
 * sent and polled messages go at the end. onCreate wires the views before anything else. The first
 * successful history load starts polling, and onDestroy stops it by clearing flag.
 */
package com.lorsarix.lorsarix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.ChatInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.control.ChatAdapter;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.AudioRecorder;
import com.lorsarix.lorsarix.utils.Common;
import com.lorsarix.lorsarix.utils.PicUtil;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseListActivity implements OnClickListener{
	private ImageView iv_left;
	private TextView tv_center,gengduo;
	private TextView liaotian_fasong; private ImageView liaotian_biaoqing,dialog_img;
	private Button anzhushuohua;
	private EditText liaotian_et;
	private LinearLayout liaotian_lln;
	private List<ChatInfo> list;
	private View hanView;
	private ChatAdapter adapter;
	private AlertDialog mDialog;
	/**
	 * page is the 1-based history page sent to the server and limit is the rows asked for per
	 * page. The header click raises page, and a failed request lowers it again.
	 */
	private int page,limit,time;
	/**
	 * Holds the ListView's transcript mode as it was at creation. Loading an older page switches
	 * the list to TRANSCRIPT_MODE_NORMAL, and the send and poll paths restore this value.
	 */
	int mode;
	private String user_id;
	private SharedPreferences sharedPreferences;
	private AsyncHttpClient client;
	/**
	 * The upload target for fasongtupianyuyin. It is reassigned to voice.aac or tp.jpg just before
	 * each call, so it always points at the most recently prepared file.
	 */
	private File filen;
	/**
	 * True while a history request is in flight. initxiaoxi and the load-more click both check it,
	 * so a second page request is not started on top of a running one.
	 */
	boolean isdownxaoxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liaotian);
		user_id=getIntent().getStringExtra("id");
		// Optional extra. Every request sends it as "style", or sends "1" when it is missing or
		// empty.
		style=getIntent().getStringExtra("style");
		client=new AsyncHttpClient(ChatActivity.this);
		listn2=new ArrayList<ChatInfo>();
		sharedPreferences=getSharedPreferences("user",Context.MODE_PRIVATE);

		// flag keeps the polling loop running. pollState starts at 2, meaning not yet polling;
		// lunxun sets it to 3, so only the first successful history load starts the poll thread.
		flag=true;
		pollState=2;
		limit=10;//每页显示多少条页面
		page=1;//第几页
		time=0;
		findViewId();
		setOnClick();
		ProcessDialogUtils.showProcessDialog(ChatActivity.this);//加载请求数据对话框
		View v = getWindow().getDecorView();// 获取页面最外层的View
		liaotian_et.setTag("1");
		// Needs the edit text, the toggle image and the pager views assigned by findViewId, which
		// is why it runs after that call.
		BiaoQingViewPager.init(ChatActivity.this, v, liaotian_et, liaotian_biaoqing,
				viewpager, viewpager_linear, null);
		// Requests page 1. Its success or failure callback closes the progress dialog opened
		// above.
		initxiaoxi();//请求网络，获取数据

	}
	/**
	 * Buffer for the rows of one poll response. It is filled, reduced to new ids and cleared
	 * within each polling callback. The history callback declares a local list of the same name,
	 * which hides this field there.
	 */
	private List<ChatInfo> listn2;
	private void findViewId() {
		// The adapter and every callback share this one instance, so it is only ever cleared and
		// refilled, never replaced.
		list=new ArrayList<ChatInfo>();
		iv_left=(ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setImageResource(R.drawable.fanhui);
		liaotian_fasong=(TextView) findViewById(R.id.liaotian_fasong);
		tv_center=(TextView) findViewById(R.id.tv_center);
		tv_center.setText(getIntent().getStringExtra("name"));
		tv_center.setVisibility(View.VISIBLE);
		liaotian_biaoqing=(ImageView) findViewById(R.id.liaotian_biaoqing);
		anzhushuohua=(Button) findViewById(R.id.anzhushuohua);
		liaotian_lln=(LinearLayout) findViewById(R.id.liaotian_lln);
		liaotian_jiahao=(ImageView) findViewById(R.id.liaotian_jiahao);
		liaotian_et=(EditText) findViewById(R.id.liaotian_et);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager_linear=(LinearLayout) findViewById(R.id.viewpager_linear);
		liaotian_tp=(ImageView) findViewById(R.id.liaotian_tp);
		liaotian_yuyin=(Button) findViewById(R.id.liaotian_yuyin);;
		dialog_img=(ImageView) findViewById(R.id.dialog_img);
		liaotian_listview=(ListView) findViewById(R.id.liaotian_listview);//需要显示的ListView列表
		mode=liaotian_listview.getTranscriptMode();
		hanView=LayoutInflater.from(ChatActivity.this).inflate(R.layout.handview_gengduo, null);
		hanView.setVisibility(View.GONE);//初始
		//进行分页加载
		liaotian_listview.addHeaderView(hanView);
		gengduo=(TextView) hanView.findViewById(R.id.handview_gengduo);
		adapter=new ChatAdapter(ChatActivity.this, list);
		liaotian_listview.setAdapter(adapter);
		// Any editor action, for example the keyboard's send or done key, triggers fasong.
		// Returning false leaves the default handling of the action in place.
		liaotian_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v,
										  int actionId, KeyEvent event) {
				fasong();
				return false;
			}
		});
	}
	// 发送文字消息
	private void fasong() {
				// Only an exactly empty field is skipped; a field holding only spaces is still
				// sent.
				if(!liaotian_et.getText().toString().equals("")) {
					ProcessDialogUtils.showProcessDialog(ChatActivity.this);//加载请求数据对话框
					String url = ServerAddress.fasongliaotian;
					// A fresh random UUID is made for every request, so no two sends share a
					// devicetoken.
					UUID uuid = UUID.randomUUID();
					String devicetoken = uuid.toString();
					RequestParams params = new RequestParams();
					params.put("userid", sharedPreferences.getString("id", ""));//用户id
					params.put("targetid", user_id);//目标id
					params.put("content", liaotian_et.getText().toString());//内容
					params.put("devicetoken", devicetoken);
					if(!TextUtils.isEmpty(style)){
						params.put("style",style);
					}else{
						params.put("style","1");
					}
					client.post(url, params, new AsyncHttpResponseHandler(ChatActivity.this) {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							ProcessDialogUtils.closeProgressDilog();
							try {
								JSONObject object=new JSONObject(content);
								int reslutt=object.getInt("code");
								// Only code 1 counts as sent. The server's id becomes the row id,
								// so the duplicate check in huoquzuixinxiaoxi can match this row
								// if the same message comes back in a poll.
								if(reslutt==1) {
									ChatInfo info=new ChatInfo();
									info.setName(sharedPreferences.getString("name",""));
									info.setIcon(sharedPreferences.getString("img",""));
									info.setId(object.getInt("id")+"");
									// Locally sent rows get style "1", while polled rows get "2".
									// Text uses subtype "1"; the upload path uses "2" for pictures
									// and "3" for voice.
									info.setStyle("1");
									info.setSubtype("1");
			// miao is optional in the reply. A missing key throws a JSONException, which is
			// swallowed here so the message is still shown.
			try{
				info.setMiao(object.getString("miao"));
			}catch(Exception e){}
									// The shown text is read from the field when the reply
									// arrives, and only then is the field cleared.
									info.setContent(liaotian_et.getText().toString());
									liaotian_et.setText("");
									list.add(info);
									// Puts the list back into bottom-anchored mode with its
									// original transcript mode, so it follows the new last row
									// after paging had switched it to normal.
									liaotian_listview.setStackFromBottom(true);
									liaotian_listview.setTranscriptMode(mode);
									adapter.notifyDataSetChanged();
									Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
								}
							}catch (JSONException e){
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ProcessDialogUtils.closeProgressDilog();
						}
					});
				}
	}
	private int pollState;// 保存轮询状态
	private boolean flag;
	private void initxiaoxi() {
				if(!isdownxaoxi){
					isdownxaoxi=true;
					String url = ServerAddress.huoquxiaoxid;
					UUID uuid = UUID.randomUUID();
					String devicetoken = uuid.toString();
					RequestParams params = new RequestParams();
					params.put("userid", sharedPreferences.getString("id", ""));//用户id
					params.put("targetid", user_id);//目标id
					params.put("limit",limit+"");//返回条数
					params.put("page",page+"");//第几页
					if(!TextUtils.isEmpty(style)){
						params.put("style",style);
					}else{
						params.put("style","1");
					}
					client.post(url, params, new AsyncHttpResponseHandler(ChatActivity.this) {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							ProcessDialogUtils.closeProgressDilog();
							
							try {
                                // Page 1 replaces the whole list, so reloading the first page
                                // never duplicates rows.
                                if(page==1){
                                	list.clear();
                                }
								List<ChatInfo> listn=new ArrayList<ChatInfo>();
								JSONArray array = new JSONArray(content);
								// With limit 10, a reply of 10 rows shows the "more" header and 0
								// rows hides it. Any count from 1 to 9 leaves the header as it
								// was.
								if(array.length()==limit){
                                 hanView.setVisibility(View.VISIBLE);
								}
								if(array.length()==0){
                                    hanView.setVisibility(View.GONE);
                                }
								// Apart from bigimage and miao, a missing field throws a
								// JSONException. That abandons the whole page, and the list keeps
								// whatever was cleared or kept before.
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									ChatInfo info = new ChatInfo();
									info.setName(object.getString("name"));
									info.setLat(object.getString("lat"));
									info.setLng(object.getString("lng"));
									info.setId(object.getString("id"));
									info.setIcon(object.getString("icon"));
									info.setStyle(object.getString("style"));
									info.setType(object.getInt("type")+"");
									info.setSubtype(object.getString("subtype"));
									info.setContent(object.getString("content"));
									info.setTime(object.getString("time"));
									info.setTargetid(object.getString("targetid"));
									try{
										info.setBigimage(object.getString("bigimage"));
									}catch(Exception e){}
									try{
									  info.setMiao(object.getString("miao"));
									}catch(Exception e){}
									info.setDistance(object.getInt("distance")+"");
									listn.add(info);
								}
								//对返回的数据集合进行反置
								Collections.reverse(listn);
								//创建一个新的集合，将翻转之后的数据保存
								List<ChatInfo> listn2=new ArrayList<ChatInfo>();
								for (int i = 0; i < listn.size(); i++) {
									listn2.add(listn.get(i));
								}
								//循环加载原中的数据
                                 for (int i = 0; i < list.size(); i++) {
                                   listn2.add(list.get(i));
								 }
                                //然后再将合并后的数据放回list
								list.clear();
								for (int i = 0; i <listn2.size(); i++) {
									list.add(listn2.get(i));
								}
								listn2.clear();
								listn.clear();
								adapter.notifyDataSetChanged();
								// Page 1 anchors at the bottom so the latest message is visible.
								// For later pages, position 0 is the header and the n new rows
								// take positions 1 to n, so setSelection(n+1) lands on the row
								// that was at the top before loading. With 10 new rows that is
								// position 11, which keeps the reader's place.
								if(page==1){
									liaotian_listview.setStackFromBottom(true);
								}else{
									if(array.length()!=0){
							liaotian_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

							liaotian_listview.setStackFromBottom(false);
							liaotian_listview.setSelection(array.length()+1);
									}
								}
								Log.e("mode",mode+"");
								// pollState is 2 only before the first poll, so the polling thread
								// is started once and not again on later pages.
								if(pollState==2)
								lunxun();//开启轮询，隔5秒钟获取一次数据
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Reached after both a normal parse and a JSON error, so the in-flight
							// flag is always released on success.
							isdownxaoxi=false;
						}
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ProcessDialogUtils.closeProgressDilog();
							isdownxaoxi=false;
							// Undoes the page++ from the header click, so the next tap asks for
							// the same page again; page 1 is never lowered.
							if(page!=1){
								page--;
							}
						}
					});
				}	}

	/**
	 * Rounds half up and truncates to int, so 2.4 seconds gives 2 and 2.6 gives 3.
	 */
	static int convert(double value) {  
	     long l1 = Math.round(value); //四舍五入  
	     return (int) l1;  
	} 

	// 发送图片/语音消息
	private void fasongtupianyuyin( final String type) {
		ProcessDialogUtils.showProcessDialog(ChatActivity.this);//加载请求数据对话框
			String url = ServerAddress.fasongliaotianwenjian;
			UUID uuid = UUID.randomUUID();
			String devicetoken = uuid.toString();
			RequestParams params = new RequestParams();
			params.put("userid", sharedPreferences.getString("id", ""));//用户id
			params.put("targetid", user_id);//目标id
			params.put("type", type);//类型
			params.put("devicetoken", devicetoken);
			params.put("miao", convert(recodeTime)+"");
			if(!TextUtils.isEmpty(style)){
				params.put("style",style);
			}else{
				params.put("style","1");
			}
			try{//表单里面内容
				// If filen does not exist, the exception is only logged and the request is still
				// posted, without the file part.
				params.put("file",filen);
			}catch (FileNotFoundException e){
				e.printStackTrace();
			}
			client.post(url, params, new AsyncHttpResponseHandler(ChatActivity.this) {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							ProcessDialogUtils.closeProgressDilog();
							try {
								JSONObject object=new JSONObject(content);
								int reslutt=object.getInt("code");
								if(reslutt==1) {
									ChatInfo info=new ChatInfo();
									info.setName(sharedPreferences.getString("name",""));
									info.setIcon(sharedPreferences.getString("img",""));
									info.setId(object.getInt("id")+"");
									info.setStyle("1");
									info.setSubtype(type);
									// The reply's msg is used both as the content and as the big
									// image of the new row.
									info.setContent(object.getString("msg"));
									info.setBigimage(object.getString("msg"));
									try{
										info.setMiao(object.getString("miao"));
									}catch(Exception e){}
									list.add(info);
									liaotian_listview.setStackFromBottom(true);
									liaotian_listview.setTranscriptMode(mode);

									adapter.notifyDataSetChanged();
									Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
								}
							}catch (JSONException e){
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ProcessDialogUtils.closeProgressDilog();
						}
					});


	}
	// 开启轮询，每5秒获取一次最新消息
	private void lunxun() {
		// The thread sleeps five seconds and then checks flag again before each request. If
		// onDestroy runs during the sleep, no further request is made. An interrupt is only
		// logged, and the loop continues.
		pollState = 3;// 正在轮询
		new Thread() {
			public void run() {
				while (flag) {
					try {
						sleep(5000);
						if(flag)
						huoquzuixinxiaoxi();//请求
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();

	}

	@Override
	protected void onDestroy() {
		// Clearing flag ends the polling loop after its current sleep.
		flag=false;
		PlayMusic.handler2.sendEmptyMessage(901);
		super.onDestroy();
	};
    /**
     *
     * 获取最新消息
     */
	private void huoquzuixinxiaoxi() {

		String url = ServerAddress.huoquzuixinxiaoxi;
		UUID uuid = UUID.randomUUID();
		String devicetoken = uuid.toString();
		RequestParams params = new RequestParams();
		params.put("userid", sharedPreferences.getString("id", ""));//用户id
		params.put("targetid", user_id);//目标id
		if(!TextUtils.isEmpty(style)){
			params.put("style",style);
		}else{
			params.put("style","1");
		}

		client.post(url, params, new AsyncHttpResponseHandler(ChatActivity.this) {

			@Override
			public void onSuccess(String content) {
				try {
					JSONArray array = new JSONArray(content);
					if(array.length()>0){
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							ChatInfo info = new ChatInfo();
							info.setName(object.getString("name"));
							info.setLat(object.getString("lat"));
							info.setLng(object.getString("lng"));
							info.setId(object.getString("id"));
							info.setIcon(object.getString("icon"));
							// Polled rows are always given style "2", whatever the server returns,
							// which sets them apart from rows this screen added after sending.
							info.setStyle("2");
							info.setType(object.getString("type")+"");
							info.setSubtype(object.getString("subtype"));
							info.setContent(object.getString("content"));
							info.setTime(object.getString("time"));
							info.setTargetid(object.getString("targetid"));
							info.setDistance(object.getInt("distance")+"");
							try{
								info.setBigimage(object.getString("bigimage"));
							}catch(Exception e){}
							try{
								info.setMiao(object.getString("miao"));
							}catch(Exception e){}
							listn2.add(info);
						}
						//遍历集合，去掉之前集合中已有的元素，其余的插入到末尾
						boolean isequals=false;
						// Walks backwards so that remove(i) does not shift entries that have not
						// been checked yet. It drops every polled row whose id is already in the
						// list. For example, list ids [7,8] and polled [8,9] leave only 9.
						for (int i = listn2.size() - 1; i >= 0; i--) {
							for (int j = 0; j < list.size(); j++) {
								if(list.get(j).getId().equals(listn2.get(i).getId())){
									listn2.remove(i);
									break;
								}
							}
						}
						if(!isequals){
							//在双层遍历查找完毕后，如果发现listn中有listView中没有的元素，
							// 那么证明出现新的消息。
							// 那么在这时候需要将新的消息插入到listView的底部
							if(listn2.size()>0){
								// The remaining new rows are appended in the order the server sent
								// them.
								for (int i = 0; i < listn2.size(); i++) {
									list.add(listn2.get(i));
								}
							}
						}
						// Emptied so the next poll starts from nothing.
						listn2.clear();
						liaotian_listview.setStackFromBottom(true);
						liaotian_listview.setTranscriptMode(mode);
						// The adapter refresh goes through handler. That handler was created while
						// the activity was being built, so notifyDataSetChanged runs on the main
						// thread.
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Here the base class is notified after the list update, while the other callbacks
				// call it first.
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});

	}


	private void setOnClick() {
		iv_left.setOnClickListener(this);
		liaotian_tp.setOnClickListener(this);
		gengduo.setOnClickListener(this);
		liaotian_jiahao.setOnClickListener(this);
		liaotian_fasong.setOnClickListener(this);
		// Attaches the voice toggle and the hold-to-record listeners.
		luzhiyuyun();

	}

	private boolean luyin;
	//音频的录制
	private AudioRecorder recorder;
	/**
	 * Static, so these values are shared by every instance. The sampling thread writes them, and
	 * the touch listener resets and reads them.
	 */
	private static double voiceValue = 0.0;
	private static double recodeTime = 0.0;//记录录音时间
	private Button liaotian_yuyin; private ImageView liaotian_tp;
	private Thread recordThread;//录音线程
	private ImageView liaotian_jiahao;
	private ListView liaotian_listview;
	private ViewPager viewpager;
	private LinearLayout viewpager_linear;
	private String style;

	/**
	 * Each press starts a new thread that runs ImgThread until luyin turns false.
	 */
	private void xiancheng() {
		recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	@SuppressLint("HandlerLeak")
//刷新消息列表
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            adapter.notifyDataSetChanged();
		}
	};
	private Runnable ImgThread = new Runnable() {
		// Built together with the Runnable during activity construction, so the amplitude image is
		// updated on the main thread rather than on the sampling thread.
		Handler imgHandle = new Handler() {
			public void handleMessage(android.os.Message msg) {
				Common.setDialogImage(voiceValue, dialog_img);
			};
		};

		// Every 200 ms it adds 0.2 to recodeTime and samples the amplitude. The length is
		// therefore counted in ticks, and about five ticks are needed to pass the 1.0 second
		// minimum.
		public void run() {
			try {
				while (luyin) {
					recodeTime += 0.2;// 每次记录累加0.2秒
					voiceValue = recorder.getAmplitude();
					imgHandle.sendEmptyMessage(1);
					Thread.sleep(200);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		};
	};
	private void luzhiyuyun() {
		// 点击语言键，隐藏其他控件
		liaotian_yuyin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				liaotian_lln.setVisibility(View.GONE);
				viewpager.setVisibility(View.GONE);
				viewpager_linear.setVisibility(View.GONE);
				liaotian_biaoqing.setImageResource(R.drawable.fbiaoqing);
				// Switches between the hold-to-talk button and the text field, and swaps the
				// toggle's icon to match.
				if (anzhushuohua.getVisibility() == View.GONE) {
					anzhushuohua.setVisibility(View.VISIBLE);
					liaotian_et.setVisibility(View.GONE);
					liaotian_yuyin.setBackgroundResource(R.drawable.jianpan);
				} else if (anzhushuohua.getVisibility() == View.VISIBLE) {
					anzhushuohua.setVisibility(View.GONE);
					liaotian_et.setVisibility(View.VISIBLE);
					liaotian_yuyin.setBackgroundResource(R.drawable.fabu_yuyin);
				}
			}
		});
		//按住录音，松开发送
		anzhushuohua.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						dialog_img.setVisibility(View.VISIBLE);
						// Deletes the previous voice.aac before a new recorder starts. luyin is
						// set only if start() succeeds, so a failed start launches no sampling
						// thread.
						scanOldFile();
						voiceValue = 0.0;
						recorder = new AudioRecorder("voice");
						try {
							recorder.start();
							luyin = true;
							recodeTime = 0.0;// 录音时间清零

							xiancheng();//开启录音线程

						} catch (IOException e) {

							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_UP:
						dialog_img.setVisibility(View.GONE);//停止录音影响
						try {
							// The luyin check means a release after a failed start does nothing.
							// Recordings under 1.0 second are rejected with a toast; longer ones
							// are uploaded as type "3".
							if (luyin) {
								luyin = false;
								recorder.stop();
								//拿到文件路径
								filen = new File(Constant.SDCARD, "voice.aac");
								if (recodeTime < 1.0) {
									showToastMsg("时间太短");
								} else {
									fasongtupianyuyin("3");
								}
							}
							voiceValue = 0.0;
						} catch (IOException e) {

							e.printStackTrace();
						}
						break;
					default:
						break;
				}
				// Returning false lets the button's own touch handling run as well.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			//选择拍照或相册
			case R.id.liaotian_tp:
				showltDialog();
				break;
			case R.id.liaotian_jiahao:
				anzhushuohua.setVisibility(View.GONE);
				liaotian_et.setVisibility(View.VISIBLE);
				liaotian_yuyin.setBackgroundResource(R.drawable.fabu_yuyin);
				if (liaotian_lln.getVisibility() == View.GONE) {
					liaotian_lln.setVisibility(View.VISIBLE);
				} else {
					liaotian_lln.setVisibility(View.GONE);
				}
				break;
			case R.id.liaotian_fasong:
				fasong();
				break;
			case R.id.handview_gengduo:
				// A tap while a page is loading is ignored. Otherwise page is raised before the
				// request and lowered again on failure.
				if(isdownxaoxi) break;
				ProcessDialogUtils.showProcessDialog(ChatActivity.this);//加载请求数据对话框
				page++;
				initxiaoxi();
				break;
		}

	}
	/**
	 * Uses File(parent, child), while the camera path below joins the strings directly; both
	 * expect the same voice.aac location.
	 */
	void scanOldFile() {// 清除原来的录音文件
		File file = new File(Constant.SDCARD, "voice.aac");//aac格式的录音文件
		if (file.exists()) {
			file.delete();
		}
	}

	private void showltDialog() {
		mDialog = new AlertDialog.Builder(ChatActivity.this).create();
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(ChatActivity.this).inflate(
				R.layout.dialog_xuanzezhaopian, null);
		// The content view, gravity and size are set after show(), once the dialog window exists.
		// The width is the display width minus 30 pixels.
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth() - 30, LayoutParams.WRAP_CONTENT);
		Button bt = (Button) view.findViewById(R.id.btn_cancel);
		TextView paizhaoshangchuan = (TextView) view.findViewById(R.id.tv_take_picture);
		TextView shoujixiangce = (TextView) view.findViewById(R.id.tv_select_from_album);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		paizhaoshangchuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String file = Constant.SDCARD;
				File f = new File(file);
				if(!f.exists()){
					f.mkdirs();
				}
				// Built by plain string joining, so Constant.SDCARD must end with a path separator
				// for the file to land inside it. onActivityResult reads the photo back from this
				// same path.
				File f1 = new File(file+"grally.jpg");
				if(f1.exists()){
					f1.delete();
				}
				try {
					f1.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Uri uri=Uri.fromFile(f1);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(camera,CAMERA_CODE);

			}
		});
		shoujixiangce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
			    intent2.setType("image/*");
				startActivityForResult(intent2,PIC_CODE); 

			}
		});

	}
	
	/**
	 * The BaseListActivity hooks are left empty; all setup happens in onCreate.
	 */
	@Override
	protected void initDatas() {
	}
	/**
	 * onActivityResult matches these codes to tell a camera return from a gallery return.
	 */
	private static final int CAMERA_CODE = 101;//开照相机的请求码，如果从打开相机回来，那么requestCode == CAMERA_CODE
	private static final int PIC_CODE = 201;//开相册的请求码，如果从打开相册回来，那么requestCode == PIC_CODE
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(requestCode+"", resultCode+"");
		// The captured photo is decoded, saved again as tp.jpg through PicUtil and uploaded as
		// type "2".
		if(requestCode==CAMERA_CODE&&resultCode==RESULT_OK){//拍照返回，发送图片
			String files=Constant.SDCARD+"grally.jpg";
			Bitmap bmp2 = BitmapFactory.decodeFile(files);

			PicUtil.savaBitmapToSd(bmp2, "tp.jpg");

			filen = new File(Constant.SDCARD+"tp.jpg");
			fasongtupianyuyin("2");
		}else if(requestCode==PIC_CODE&&data!=null){//从相册返回，发送图片
			Uri originalUri = data.getData();  
	          try {  
	              String[] proj = {Images.Media.DATA};  
	              // Turns the picked content URI into a file path by reading the MediaStore DATA
	              // column of the first row.
	              Cursor cursor = managedQuery(originalUri, proj, null, null, null);   
	              //获得用户选择的图片路径所在列的索引值 
	              int column_index = cursor.getColumnIndexOrThrow(Images.Media.DATA);   
	              //将光标移至开头 ，这个很重要，不小心很容易引起越界   
	              cursor.moveToFirst();   
	              //最后根据索引值获取图片路径   
	              String filePath = cursor.getString(column_index);  
	              Bitmap bitmap = BitmapFactory.decodeFile(filePath); 
	              if (Integer.parseInt(Build.VERSION.SDK) < 14) { 
	                  cursor.close();   
	              } 
	              // A path that cannot be decoded shows a toast and uploads nothing.
	              if (bitmap == null) {
	                  showToastMsg("图片读取失败");
	                  return;
	              }
	              PicUtil.savaBitmapToSd(bitmap,"tp.jpg");
	              filen = new File(Constant.SDCARD+"tp.jpg");
	              fasongtupianyuyin("2");
	          } catch (Exception e) {  
	              e.printStackTrace();  
	              showToastMsg("图片读取失败");
	          }  
	          
		}
	}

	/**
	 * Computes the decode sample size from the measured bounds in options. For a 2000x1000 image
	 * and a 500x500 target, the height ratio is 2 and the width ratio is 4, so the smaller ratio,
	 * 2, is returned. An image already within the target returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 原始图片的宽高
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	/**
	 * Starts a square 200x200 crop of the given image under request code 3, asking for the result
	 * as data rather than a URI.
	 */
	public void startPhotoZoom(Uri uri) {
		   Intent intent = new Intent("com.android.camera.action.CROP");			   
		   intent.setDataAndType(uri, "image/*");			
		   intent.putExtra("aspectX", 1);			// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		   intent.putExtra("aspectY", 1);			// aspectX aspectY 是宽高的比例
		   intent.putExtra("outputX", 200);			// outputX,outputY 是剪裁图片的宽高
		   intent.putExtra("outputY", 200);	
		   intent.putExtra("crop", "true");		//用intent调用裁剪功能需要传入的参数			
		   intent.putExtra("scale", true);
		   intent.putExtra("scaleUpIfNeeded", true);					
		   intent.putExtra("return-data", true);			// true:不返回uri，false：返回uri
		   startActivityForResult(intent, 3);
		  }

	@Override
	protected void initViews() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void executeAsynTaskForList() {
	}
}
