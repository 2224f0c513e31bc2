/*
 * Shows one shop's detail page: it reads the shop id, category and distance from the launching
 * intent, asks the server for the shop's details, and fills in the page when the reply arrives on
 * mHandler. Server replies all come back through the same handler, so the actionType field records
 * which request (load, collect or uncollect) is waiting for an answer. The load caches phone
 * numbers, video, notice text and the collect flag in fields, and the click handlers read those
 * fields later. Click handlers open other screens for calls, messages, chat, booking, photos,
 * comments and corrections. onActivityResult picks up a gallery or camera image, or reloads the
 * page after a correction.
 */
package com.lorsarix.ac.activity.shop;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.LiuLanJiLuInfo;
import com.lorsarix.ac.models.networkmodels.shop.ShopDetail;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.activity.ChatActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.activity.MapRouteActivity;
import com.lorsarix.lorsarix.activity.OrderActivity;
import com.lorsarix.lorsarix.activity.OtherShopsActivity;
import com.lorsarix.lorsarix.activity.RecommendActivity;
import com.lorsarix.lorsarix.activity.RenLingActivity;
import com.lorsarix.lorsarix.activity.ShopCommentActivity;
import com.lorsarix.lorsarix.activity.ShopErrorActivity;
import com.lorsarix.lorsarix.activity.ShopPhotosActivity;
import com.lorsarix.lorsarix.activity.ShopReleaseActivity;
import com.lorsarix.lorsarix.activity.ShopShareActivity;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.ImageUtilsz;
import com.lorsarix.lorsarix.utils.PhotosDialogUtils;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情
 */
public class ShopDetailActivity extends BaseObjectActivity implements
		OnClickListener {
	//定义全局变量
	private String shopid;
	/**
	 * Mobile number from the last detail load. The call, SMS and two-number dialog paths use it,
	 * and an empty value means the shop has no mobile number.
	 */
	private String mobile;
	private String video;
	/**
	 * Collect count as text from the server. Integer.valueOf adds one to it for the success
	 * message: "5" becomes "已有6人收藏".
	 */
	private String collections;
	/**
	 * "1" when the current user has already collected this shop; any other value means not
	 * collected. It decides whether a tap on the header button collects or uncollects.
	 */
	private String collection;
	private String mdistance;
	private String tuijian;
	private String sign;
	private String address;
	/**
	 * types and subtypes come from the detail reply and go to the "看过这家店的人还看过" list. That list
	 * opens only when types is not empty.
	 */
	private String type, types, subtypes;
	private String name;
	private ShopDetail detail;
	private String tel;
	private String image;
	/**
	 * Which request the next 222 reply belongs to: 1 is the detail load, 2 is collect and 3 is
	 * uncollect. Each request method sets it just before it calls api, so only one request should
	 * be in flight at a time.
	 */
	private int actionType = 1;
	private Toast cancelTipsToast;
	private TextView detail_jiage_button;
	private ImageView detail_fabu_line, imageView_tuijian_line,
			imageView_dianping_line, other_layout_line, imageView_message_line,
			video_line;
	// 视频控件
	private ImageView imageview_video;
	// 定义各个布局
	private RelativeLayout about_shop_layout,// 图片下面的分类布局
			rl_jiucuo,// 纠错
			rl_shop_address,// 地址
			rl_shop_contact, // 打电话
			rl_shop_vedio,// 视频
			rl_shop_owner_publish,// 商家发布
			rl_shop_owner_recommend,// 推荐
			rl_shop_sign, // 签到留言
			rl_shop_evaluate, // 点评
			rl_shop_other_shop;// 其他**家分店
	// 定义控件
	private ShopDetail shopDetail;
	private ImageView iv_shop_pic;
	private RatingBar rb_shop_star, rb_shop_evaluate;
	private TextView tv_shop_name, tv_shop_tel, tv_shop_phone,
			tv_shop_per_price, tv_shop_product, tv_shop_environment,
			tv_shop_service, tv_shop_address, tv_shop_owner_publish_content,
			tv_shop_owner_recommend_content, tv_shop_sign, tv_shop_sign_content,
			tv_shop_sign_signer, tv_shop_sign_time, tv_shop_evaluate_title,
			tv_shop_evaluate_name, tv_shop_evaluate_content,
			tv_shop_evaluate_time, tv_shop_other_shop,tv_shop_tel_or_phone;
	private Button btn_shop_order;
	private ImageView iv_shop_call, iv_shop_chat, iv_shop_sms;
	private ImageView iv_shop_sign_pic, iv_shop_vedio_image;
	/**
	 * Passed through unchanged to the correction screen; it is 0 when the intent does not carry
	 * it.
	 */
	private int firstSelectItem;// 获取纠错页面第一个类型的item
	private List<String> mlistdistance = new ArrayList<String>();
	private File add_pic_file;
	private String add_pic_path;
	/**
	 * Both start as true. displayShopInfo sets each one to false when the matching number is
	 * present, and the pair then picks the contact line text.
	 */
	private boolean telnull=true,pohonenull=true;
	private boolean isUpdateImage = false;
	private String photo_path;
	private List<LiuLanJiLuInfo> list_liulan;

	/**
	 * Receives the results of api calls. It closes any loading dialog before anything else, so the
	 * collect and uncollect spinners always close, whatever the outcome.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.what) {
			// The payload is message text; appending "" turns it into a string, and a null payload
			// becomes "null".
			case 221: // 返回消息

				showToastMsg(msg.obj + "");

				break;
			case 222: // 返回数据
				// The detail reply holds the real record in its detail field, and only that inner
				// object is shown.
				if (actionType == 1) {
					ShopDetail info = (ShopDetail) msg.obj;
					ShopDetail realInfo = info.detail;
					displayShopInfo(realInfo);
				} else if (actionType == 3) {// 取消收藏
					// The local flag and header icon are flipped only after the server confirms,
					// so a failed request leaves the button in its old state.
					collection = "0";
					bindHeadRightButton(R.drawable.shoucang,
							shoucangClickListener);
					showToastMsg("已取消收藏");
				} else if (actionType == 2) {// 收藏
					collection = "1";
					bindHeadRightButton(R.drawable.has_collect,
							shoucangClickListener);
					showToastMsg("收藏成功,已有"
							+ (Integer.valueOf(collections) + 1) + "人收藏");
				}

				break;
			default:
				break;

			}
		}
	};

	// 收藏
	private OnClickListener shoucangClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// This listener is bound only from displayShopInfo and from the collect replies, so
			// collection has already been set by a detail load before it can run.
			if (isUserLogin()) {// 已经登录
				if (collection.equals("1")) {// 已经被收藏
					cancelCollectData();
				} else {
					collectData();
				}
			} else {
				jumpToActivity(LoginActivity.class, false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail_second_layout);
		list_liulan = new ArrayList<LiuLanJiLuInfo>();
		// The shop detail request is sent only after the layout is set up, because its reply
		// writes into the views.
		initDataAndLayout(true);
		getShopDetailData();
	}

	@Override
	protected void initDatas() {
		shopid = getIntent().getStringExtra("shopid");
		// type is used as the header title and sent on to the order, comment and branch-list
		// screens. mdistance is read here but not used again in this class.
		type = getIntent().getExtras().getString("type");
		mdistance = getIntent().getExtras().getString("distance");
		firstSelectItem = getIntent().getIntExtra("firstSelectItem", 0);

	}

	@Override
	protected void initViews() {
		// The title is the shop category passed in by the caller.
		setHeadTitle(type);
		goBack();
		
		// tv_shop_tel_or_phone is the single contact line that displayShopInfo actually shows; the
		// separate tel and phone views are always hidden there.
		this.tv_shop_tel_or_phone=(TextView) findViewById(R.id.tv_shop_tel_or_phone);
		this.iv_shop_call=(ImageView) findViewById(R.id.iv_shop_call);
		
		View jubao_layout = findViewById(R.id.jubao_layout);// 举报
		View renling_layout = findViewById(R.id.renling_layout);// 认领
		this.rl_jiucuo = (RelativeLayout) findViewById(R.id.rl_jiucuo);
		this.btn_shop_order = (Button) findViewById(R.id.btn_shop_order);
		// 点评点击图片
		TextView tv_shop_detail_qiandao = (TextView) findViewById(R.id.tv_shop_detail_qiandao);
		TextView tv_shop_detail_tiantu = (TextView) findViewById(R.id.tv_shop_detail_tiantu);
		TextView tv_shop_detail_dianping = (TextView) findViewById(R.id.tv_shop_detail_dianping);
		TextView tv_shop_detail_share = (TextView) findViewById(R.id.tv_shop_detail_share);

		jubao_layout.setOnClickListener(this);
		renling_layout.setOnClickListener(this);
		tv_shop_detail_qiandao.setOnClickListener(this);
		tv_shop_detail_tiantu.setOnClickListener(this);
		tv_shop_detail_dianping.setOnClickListener(this);
		tv_shop_detail_share.setOnClickListener(this);

		this.video_line = (ImageView) findViewById(R.id.video_line);
		ImageView imageview_video_play = (ImageView) findViewById(R.id.iv_shop_vedio_play);
		imageview_video_play.setOnClickListener(this);
		this.tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		this.iv_shop_pic = (ImageView) findViewById(R.id.iv_shop_pic);
		this.rb_shop_star = (RatingBar) findViewById(R.id.rb_shop_star);
		this.tv_shop_product = (TextView) findViewById(R.id.tv_shop_product);
		this.tv_shop_service = (TextView) findViewById(R.id.tv_shop_service);
		this.tv_shop_environment = (TextView) findViewById(R.id.tv_shop_environment);
		this.detail_jiage_button = (TextView) findViewById(R.id.textView_per);
		this.rl_shop_address = (RelativeLayout) findViewById(R.id.rl_shop_address);
		this.tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		this.rl_shop_contact = (RelativeLayout) findViewById(R.id.rl_shop_contact);
		this.tv_shop_tel = (TextView) findViewById(R.id.tv_shop_tel);
		this.tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);
		this.iv_shop_call = (ImageView) findViewById(R.id.iv_shop_call);
		this.iv_shop_chat = (ImageView) findViewById(R.id.iv_shop_chat);
		this.iv_shop_sms = (ImageView) findViewById(R.id.iv_shop_sms);
		this.tv_shop_per_price = (TextView) findViewById(R.id.tv_shop_per_price);
		// 视频
		this.rl_shop_vedio = (RelativeLayout) findViewById(R.id.rl_shop_vedio);
		this.iv_shop_vedio_image = (ImageView) findViewById(R.id.iv_shop_vedio_image);
		// 商家发布
		this.rl_shop_owner_publish = (RelativeLayout) findViewById(R.id.rl_shop_owner_publish);
		this.tv_shop_owner_publish_content = (TextView) findViewById(R.id.tv_shop_owner_publish_content);
		this.detail_fabu_line = (ImageView) findViewById(R.id.imageView_fabu_line);
		// 推荐
		this.rl_shop_owner_recommend = (RelativeLayout) findViewById(R.id.rl_shop_owner_recommend);
		this.tv_shop_owner_recommend_content = (TextView) findViewById(R.id.tv_shop_owner_recommend_content);
		this.imageView_tuijian_line = (ImageView) findViewById(R.id.imageView_tuijian_line);
		// 签到留言
		this.iv_shop_sms = (ImageView) findViewById(R.id.iv_shop_sms);
		this.rl_shop_sign = (RelativeLayout) findViewById(R.id.rl_shop_sign);
		this.tv_shop_sign = (TextView) findViewById(R.id.tv_shop_sign);
		this.iv_shop_sign_pic = (ImageView) findViewById(R.id.iv_shop_sign_pic);
		this.tv_shop_sign_content = (TextView) findViewById(R.id.tv_shop_sign_content);
		this.tv_shop_sign_signer = (TextView) findViewById(R.id.tv_shop_sign_signer);
		this.tv_shop_sign_time = (TextView) findViewById(R.id.tv_shop_sign_time);
		this.rl_shop_evaluate = (RelativeLayout) findViewById(R.id.rl_shop_evaluate);
		this.imageView_dianping_line = (ImageView) findViewById(R.id.imageView_dianping_line);
		this.tv_shop_evaluate_title = (TextView) findViewById(R.id.tv_shop_evaluate_title);
		this.tv_shop_evaluate_name = (TextView) findViewById(R.id.tv_shop_evaluate_name);
		this.rb_shop_evaluate = (RatingBar) findViewById(R.id.rb_shop_evaluate);
		this.tv_shop_evaluate_content = (TextView) findViewById(R.id.tv_shop_evaluate_content);
		this.tv_shop_evaluate_time = (TextView) findViewById(R.id.tv_shop_evaluate_time);
		this.rl_shop_other_shop = (RelativeLayout) findViewById(R.id.rl_shop_other_shop);
		this.other_layout_line = (ImageView) findViewById(R.id.other_layout_line);
		this.tv_shop_other_shop = (TextView) findViewById(R.id.tv_shop_other_shop);
		this.about_shop_layout = (RelativeLayout) findViewById(R.id.about_shop_layout);

		this.imageView_message_line = (ImageView) findViewById(R.id.imageView_message_line);

		// The first score label is replaced with "产品" for every category other than "美食". A detail
		// load with taste text overwrites it again later.
		if (!TextUtils.isEmpty(type)) {
			if (!type.equals("美食")) {// 非美食 ,时
				tv_shop_product.setText("产品");
			}
		}

	}

	@Override
	protected void initListeners() {

		about_shop_layout.setOnClickListener(this);
		// This only makes the call icon clickable. onClick has no branch for it, so a tap does
		// nothing, and the contact row below is what places calls.
		iv_shop_call.setOnClickListener(this);// 一键拔打店家
		
		btn_shop_order.setOnClickListener(this);// 预定
		rl_shop_owner_recommend.setOnClickListener(this);// 推荐详情
		rl_shop_sign.setOnClickListener(this);// 签到
		rl_shop_evaluate.setOnClickListener(this);// 进入点评页面
		rl_shop_owner_publish.setOnClickListener(this);// 进入商家发布细信息页面
		rl_shop_other_shop.setOnClickListener(this);// 其他分店
		iv_shop_sms.setOnClickListener(this);
		iv_shop_chat.setOnClickListener(this);

		iv_shop_pic.setOnClickListener(this);
		rl_shop_address.setOnClickListener(this);
		
		rl_jiucuo.setOnClickListener(this);
		rl_shop_contact.setOnClickListener(this);//店家电话

	}

	@Override
	public void onClick(final View v) {
		Intent intent;
		// Every view registered in initViews and initListeners comes here and is routed by its id.
		// Branches that need loaded data check the cached fields first and do nothing when those
		// fields are empty.
		switch (v.getId()) {
		case R.id.iv_shop_pic:// 一键进入相册界面
			intent = new Intent(ShopDetailActivity.this,
					ShopPhotosActivity.class);
			intent.putExtra("shopid", shopid);
			startActivity(intent);

			break;
		case R.id.rl_shop_address:// 查看商家地址

			// address is set only by displayShopInfo, so this does nothing until the detail has
			// loaded with an address.
			if (!TextUtils.isEmpty(address)) {
				intent = new Intent(ShopDetailActivity.this,
						MapRouteActivity.class);
				intent.putExtra("address", address);
				startActivity(intent);
			}

			break;
		
		case R.id.rl_shop_contact:
			
			// With both numbers present the user picks one in a dialog. With only one, that number
			// is dialled at once, and the mobile number is tried first.
			if(!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(tel)){
				//手机和电话都有dialog提示
				showCallDialog();
				return;
			}
			
			if(!TextUtils.isEmpty(mobile)){
				
				try{
					// ACTION_CALL places the call directly. Any failure to start it, for example a
					// missing call permission or no dialer, is caught and ignored, so the tap just
					// does nothing.
					intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
			        startActivity(intent);
				}
				catch(Exception e){
					
				}
				
				
			}
			else if(!TextUtils.isEmpty(tel)){
				try {
					intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
			        startActivity(intent);
				} catch (Exception e) {
				}
				
			}
			
			
			break;
			

		case R.id.iv_shop_sms:// 一键短信给商家
			
			// The SMS screen opens only when a mobile number exists; a landline alone does not
			// enable it.
			if(!TextUtils.isEmpty(mobile))
			
			sendSMS(mobile);

			break;
		case R.id.iv_shop_chat:// 一键进入在线聊天界面
			if (isUserLogin()) {// 是否登录
				intent = new Intent(ShopDetailActivity.this, ChatActivity.class);
				intent.putExtra("id", shopid);
				// "2" tells the chat screen it was opened from the shop detail page; the shop name
				// goes along with it.
				intent.putExtra("style", "2");// 使用商家详情中的按钮
				intent.putExtra("name", name);
				startActivity(intent);
			} else {// 此处进入登录页面
				intent = new Intent(ShopDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}

			break;
			
		case R.id.btn_shop_order:// 预定
			if (isUserLogin()) {// 是否登录
				intent = new Intent(ShopDetailActivity.this, OrderActivity.class);
				intent.putExtra("shopid", shopid);
				intent.putExtra("type", type);
				startActivity(intent);

			} else {// 此处进入登录页面
				jumpToActivity(LoginActivity.class, false);
			}

			break;

			
		case R.id.iv_shop_vedio_play:// 一键进入视频播放界面
			try {

				// The MIME type is worked out from the video URL's file extension. A URL ending in
				// ".mp4" gives "mp4" and then "video/mp4", so the system can choose a player. Any
				// exception, such as no app to handle it, is swallowed.
				String extension = MimeTypeMap
						.getFileExtensionFromUrl(video);

				String mimeType = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(extension);

				Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
				mediaIntent.setDataAndType(Uri.parse(video), mimeType);
				ShopDetailActivity.this.startActivity(mediaIntent);

			} catch (Exception e) {

			}

			break;

		case R.id.rl_shop_owner_publish:// 跳转到商家发布的详情页面
			// sign is the shop's own notice text from the last load, and it is passed to the
			// notice screen as it is.
			if(!TextUtils.isEmpty(sign)){
			intent = new Intent(ShopDetailActivity.this,
					ShopReleaseActivity.class);
			intent.putExtra("sign", sign);
			startActivity(intent);
			}
			break;

		case R.id.rl_shop_owner_recommend:// 跳转到推荐详细页面
			if(!TextUtils.isEmpty(shopid)){
			intent = new Intent(ShopDetailActivity.this,
					RecommendActivity.class);
			intent.putExtra("shopid", shopid);
			startActivity(intent);
			}
			break;

		case R.id.rl_shop_sign:// 跳转到签到留言的详细页面
			
			intent = new Intent(ShopDetailActivity.this,
					CheckAndMessageActivity.class);
			// "2" is passed as the subtype for the check-in and message wall screen.
			intent.putExtra("subtype", "2");
			intent.putExtra("shopid", shopid);
			startActivity(intent);

			break;

		case R.id.rl_shop_evaluate:// 进入点评详情页面
			intent = new Intent(ShopDetailActivity.this,
					ShopCommentActivity.class);
			intent.putExtra("shopid", shopid);
			startActivity(intent);

			break;

		case R.id.rl_shop_other_shop:// 进入其他分店的列表页面
			intent = new Intent(ShopDetailActivity.this,
					OtherShopsActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("shopid", shopid);
			intent.putExtra("title", "商家列表");
			startActivity(intent);

			break;

		case R.id.about_shop_layout:
			if(!TextUtils.isEmpty(types)){
			intent = new Intent(ShopDetailActivity.this,
					OtherShopsActivity.class);
			intent.putExtra("title", "看过这家店的人还看过");
			intent.putExtra("type", type);
			intent.putExtra("types", types);

			intent.putExtra("shopid", shopid);
			intent.putExtra("subtypes", subtypes);

			startActivity(intent);
			}

			break;

		case R.id.jubao_layout:// 举报

			Bundle b = new Bundle();
			b.putString("shopid", shopid);
			jumpToActivity(ShopDetailActivity.this, ReportActivity.class, b,
					false);

			break;

		case R.id.rl_jiucuo:// 纠错
			// The correction screen needs the whole loaded detail object, so taps before the
			// detail arrives are ignored. It is started with request code 222, and its result is
			// handled in onActivityResult.
			if(shopDetail!=null){
			if (isUserLogin()) {// 是否登录
				intent = new Intent(this, ShopErrorActivity.class);
				intent.putExtra("detail", shopDetail);
				intent.putExtra("firstSelectItem", firstSelectItem);
				startActivityForResult(intent, 222);
			} else {// 此处进入登录页面
				jumpToActivity(LoginActivity.class, false);
			}
			}

			break;

		case R.id.renling_layout:// 我是老板,要认领
			jumpToActivity(RenLingActivity.class, false);
			break;

		case R.id.tv_shop_detail_qiandao:// 签到
			if (isUserLogin()) {
				intent = new Intent(this, CheckInsActivity.class);
				intent.putExtra("shopid", shopid);
				// Request code 100 has no branch of its own in onActivityResult; only the result
				// code 123221 reload could apply to it.
				startActivityForResult(intent, 100);
			} else {// 此处进入登录页面
				jumpToActivity(LoginActivity.class, false);
			}
			break;

		case R.id.tv_shop_detail_dianping:// 点评
			if (isUserLogin()) {// 是否登录
				intent = new Intent(ShopDetailActivity.this,
						CommentActivity.class);
				intent.putExtra("shopid", shopid);
				intent.putExtra("type", type);

				startActivityForResult(intent, 100);

			} else {// 此处进入登录页面，登录后转到点评页面
				// When the user is not logged in, the target screen name, shop id and type go to
				// the login screen in a bundle, so that login can move on to the comment screen
				// afterwards.
				Bundle b1 = new Bundle();
				b1.putString("intent", "CommentActivity");
				b1.putString("shopid", shopid);
				b1.putString("type", type);
				jumpToActivity(ShopDetailActivity.this, LoginActivity.class,
						b1, false);
			}
			break;

		case R.id.tv_shop_detail_tiantu:// 添图
			
			if(isUserLogin()){
			// The dialog is expected to end in results for request codes 1 (gallery) or 2
			// (camera), which onActivityResult handles.
			PhotosDialogUtils.showDialog(this);
			}else{//此处进入登录页面
				jumpToActivity(LoginActivity.class, false);
			}
			break;
		case R.id.tv_shop_detail_share:// 分享
			// Sharing needs the loaded detail object. The shared text is the name and address on
			// two lines, and the link is built from the current city's pinyin and the shop id, so
			// shop "42" ends in "/shop/desc-42.html".
			if (shopDetail != null) {
			intent = new Intent(this,
					com.lorsarix.lorsarix.activity.ShopShareActivity.class);
			String str = shopDetail.getName() + "\n" + shopDetail.getAddress();
			String url = "http://m.shop-portal.example/" + getCityPinYin(PreferencesHelper.getCityId()) + "/shop/desc-" + shopid + ".html";
			intent.putExtra("text", str);
			intent.putExtra("url", url);
			intent.putExtra("shop", shopDetail);
			startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 弹出打电话的dialog
	 */
	private void showCallDialog() {
		// Two-number chooser: the first row dials the landline and the second dials the mobile
		// number. The numbers are appended after whatever label text the layout already holds.
		final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitleee);
		LayoutInflater inflater = LayoutInflater.from(this);
		View convertView = inflater.inflate(R.layout.dialog_call_layout, null);
		View linearlayout1 = (View) convertView.findViewById(R.id.linearlayout1);
		View linearlayout2 = (View) convertView.findViewById(R.id.linearlayout2);
		

		TextView textView_tel = (TextView) convertView.findViewById(R.id.textView_tel); 
		TextView textView_mobile = (TextView) convertView.findViewById(R.id.textView_mobile); 

		if(!TextUtils.isEmpty(tel)){
			textView_tel.append(tel);
		}
		if(!TextUtils.isEmpty(mobile)){
			textView_mobile.append(mobile);
		}
		
		linearlayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				try {
					// tel is read when the row is tapped, not when the dialog is built, so it uses
					// the field's value at that moment.
					Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:"+tel));
			        startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		linearlayout2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				

				try {
					Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:"+mobile));
			        startActivity(intent);
				} catch (Exception e) {
				}
				
			}
		});
		
		
		dialog.setContentView(convertView);
		
		dialog.show();
	}

	private void getShopDetailData() {
		// actionType must be 1 before the call, so that the 222 reply is read as a ShopDetail and
		// shown on the page. This method is also called again after a correction, to reload the
		// page.
		actionType = 1;
		RequestParameters params = new RequestParameters();
		params.add("shopid", shopid);
		// The current user id is sent with the shop id. The reply's collection flag then shows
		// whether this user has collected the shop.
		params.add("userid", getCurrentUserId());
		api("getShopDetailInfo", params, new ShopDetail(), mHandler);

	}

	/**
	 * 获取商家详情后刷新ui
	 */
	private void displayShopInfo(ShopDetail info) {

		// These fields are copied first because the click handlers read them later, independently
		// of the views filled in below.
		collections = info.getCollections();
		collection = info.getCollection();

		types = info.getTypes();
		subtypes = info.getSubtypes();

		mobile = info.getMobile();
		tel = info.getTel();
		video = info.getVideo();
		sign = info.getSign();

		// Stored so that the correction and share screens can receive the full object; both do
		// nothing while it is null.
		this.shopDetail = info;

		// 历史记录
		addHistoryShopToDataBase(info.getId(), info.getName(),
				info.getSubtype(), info.getAddress(), info.getDistance()); // 添加历史记录到数据库

		// 设置内容右边的收藏按钮
		bindHeadRightButton(
				collection.equals("1") ? R.drawable.has_collect
						: R.drawable.shoucang, shoucangClickListener);
		if (!TextUtils.isEmpty(info.getImage())) {
			ImageUtilsz
					.setBitmap(this, iv_shop_pic, info.getImage(), false);
		} else {
			// With no image URL, a placeholder background is set instead.
			iv_shop_pic
					.setBackgroundResource(R.drawable.tongyong_detail_photo_bg);
		}
		if (!TextUtils.isEmpty(info.getName())) {
			name=info.getName();
			tv_shop_name.setText(info.getName());
		}
		if (!TextUtils.isEmpty(info.getStar())) {
			try{
				// The star score comes as text. A value that does not parse as a float leaves the
				// rating bar unchanged.
				rb_shop_star.setRating(Float.valueOf(info.getStar()));	
			}
			catch(Exception e){}
			
		}
		if (!TextUtils.isEmpty(info.getPercapita())) {
			// The average price is shown behind a "￥:" prefix, for example "80" becomes "￥:80".
			tv_shop_per_price.setText("￥:" + info.getPercapita());
		}
		//产品
		if (!TextUtils.isEmpty(info.getTaste())) {
			tv_shop_product.setText("产品："+info.getTaste());
		}
		//服务
		if (!TextUtils.isEmpty(info.getService())) {
			tv_shop_service.setText("服务："+info.getService());
		}
		if (!TextUtils.isEmpty(info.getEnvironment())) {
			tv_shop_environment.setText("环境："+info.getEnvironment());
		}
		//地址
		if (!TextUtils.isEmpty(info.getAddress())) {
			// address is set only when it is non-empty, so a reload that has no address keeps the
			// previous value.
			address = info.getAddress();
			tv_shop_address.setText(info.getAddress());
		}
		if (!TextUtils.isEmpty(info.getTel())) {
			tv_shop_tel.setText(info.getTel());
			telnull=false;
		} else {
			tv_shop_tel.setVisibility(View.GONE);
			telnull=true;
			
		}
		if (!TextUtils.isEmpty(info.getMobile())) {
			pohonenull=false;
			tv_shop_phone.setText(info.getMobile());
		} else {
			// Without a mobile number, booking is disabled and the SMS icon is swapped for an
			// "unsupported" icon. SMS and booking both depend on the mobile number, not on the
			// landline.
			btn_shop_order.setEnabled(false);
			iv_shop_sms.setImageResource(R.drawable.detail_email_unsupport);
			tv_shop_phone.setVisibility(View.GONE);
			pohonenull = true;
		}
		// Contact line: with neither number it reads "暂无联系方式". With one number it shows that
		// number. With both it shows "tel mobile" joined by one space, for example "0101234
		// 13800000000".
		if(telnull&&pohonenull){
			tv_shop_tel.setVisibility(View.GONE);
			tv_shop_phone.setVisibility(View.GONE);
			tv_shop_tel_or_phone.setText("暂无联系方式");
			tv_shop_tel_or_phone.setVisibility(View.VISIBLE);
			
			iv_shop_call.setClickable(false);
		}else{
			
			tv_shop_tel.setVisibility(View.GONE);
			tv_shop_phone.setVisibility(View.GONE);
			tv_shop_tel_or_phone.setVisibility(View.VISIBLE);
			if(telnull){
				tv_shop_tel_or_phone.setText(info.getMobile());
			}else if(pohonenull){
				tv_shop_tel_or_phone.setText(info.getTel());
			}else{
				tv_shop_tel_or_phone.setText(info.getTel() + " " + info.getMobile());
			}
		}
		// Chat is available only when the reply has a non-empty loginsign. Otherwise the chat icon
		// is made unclickable and shows an "unsupported" icon.
		if (!TextUtils.isEmpty(info.getLoginsign())) {
			iv_shop_chat.setClickable(true);
		} else {
			iv_shop_chat.setClickable(false);
			iv_shop_chat.setImageResource(R.drawable.detail_sms_unsupport);
		}
		
		// The video row appears only when both the video URL and its preview image exist.
		if (!TextUtils.isEmpty(info.getVideo())
				&& !TextUtils.isEmpty(info.getVideoimage())) {
			rl_shop_vedio.setVisibility(View.VISIBLE);
			video_line.setVisibility(View.VISIBLE);
			ImageUtilsz.setBitmap(this, iv_shop_vedio_image, info.getVideoimage(),false);
		}
		if (!TextUtils.isEmpty(info.getSign())) {
			rl_shop_owner_publish.setVisibility(View.VISIBLE);
			detail_fabu_line.setVisibility(View.VISIBLE);
			tv_shop_owner_publish_content.setText(info.getSign());
		}
		if (!TextUtils.isEmpty(info.getTuijian())) {
			rl_shop_owner_recommend.setVisibility(View.VISIBLE);
			imageView_tuijian_line.setVisibility(View.VISIBLE);
			tv_shop_owner_recommend_content.setText(info.getTuijian());
		}
		// Optional sections are only ever made visible here, never hidden. A count of "0" or an
		// empty count leaves the section as the layout set it.
		if (!TextUtils.isEmpty(info.getQiannum())) {
			if(!info.getQiannum().equals("0")){
			rl_shop_sign.setVisibility(View.VISIBLE);
			imageView_message_line.setVisibility(View.VISIBLE);
			tv_shop_sign.setText("签到留言墙(共" + info.getQiannum() + "人)");
		}
		}
		if (info.getQuanlist() != null) {
			if (!TextUtils.isEmpty(info.getQuanlist().getContent())) {
				tv_shop_sign_content.setText(ExpressionUtilz
						.getExpressionString(this, info.getQuanlist()
								.getContent()));
			}
			if (!TextUtils.isEmpty(info.getQuanlist().getName())) {
				tv_shop_sign_signer.setText(info.getQuanlist().getName());
			}
			if (!TextUtils.isEmpty(info.getQuanlist().getTime())) {
				tv_shop_sign_time.setText(info.getQuanlist().getTime());
			}
			if (!TextUtils.isEmpty(info.getQuanlist().getImage())) {
				iv_shop_sign_pic.setVisibility(View.VISIBLE);
				// The message picture path is joined onto ServerAddress.urlSuffix, while the shop
				// and video images above are loaded from their URLs as they are.
				ImageUtilsz.setBitmap(this, iv_shop_sign_pic, ServerAddress.urlSuffix+info.getQuanlist().getImage(), false);
			} else {
				iv_shop_sign_pic.setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(info.getCommentnum())) {
			if(!info.getCommentnum().equals("0")){
			rl_shop_evaluate.setVisibility(View.VISIBLE);
			imageView_dianping_line.setVisibility(View.VISIBLE);
			// The comment count is written into the title, for example "12" gives "点评(共12)人".
			tv_shop_evaluate_title.setText("点评(共"
					+ info.getCommentnum() + ")人");
			}
		}
		if (info.getComment() != null) {
			if(!TextUtils.isEmpty(info.getComment().getName())){
				tv_shop_evaluate_name.setText(info.getComment().getName());
			}
			if(!TextUtils.isEmpty(info.getComment().getStar())){
				try{
					// A comment star value that does not parse leaves the comment rating bar
					// unchanged.
					rb_shop_evaluate.setRating(Float.valueOf(info.getComment().getStar()));	
				}
				catch(Exception e){
					
				}
				
			}
			if(!TextUtils.isEmpty(info.getComment().getText())){
				tv_shop_evaluate_content.setText(info.getComment().getText());
			}
			if(!TextUtils.isEmpty(info.getComment().getTime())){
				tv_shop_evaluate_time.setText(info.getComment().getTime());
			}
		}
		if (!TextUtils.isEmpty(info.getOthernum())) {
			if(!info.getOthernum().equals("0")){
			rl_shop_other_shop.setVisibility(View.VISIBLE);
			other_layout_line.setVisibility(View.VISIBLE);
			tv_shop_other_shop.setText("其他" + info.getOthernum() + "家分店");
		}
		}

	}

	/*** 取消收藏 */
	private void cancelCollectData() {
		// actionType 3 tells the handler that the next 222 reply means the uncollect succeeded.
		// The handler also closes the loading dialog shown below.
		actionType = 3;
		RequestParameters params = new RequestParameters();
		// The login name is sent under "email" when VerifyTool says it is an email address, and
		// under "mobile" otherwise, together with the stored password. Type "1" is sent as the
		// item type for both collect and uncollect.
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email"
				: "mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("targetid", shopid);
		params.add("type", "1");
		showZShequLogoDialog("取消收藏中");
		api("cancelCollect", params, new BaseJsonParseable(), mHandler);

	}

	/*** 收藏 */
	private void collectData() {
		// Same parameters as the uncollect request, but sent to the collect API with actionType 2.
		actionType = 2;
		RequestParameters params = new RequestParameters();
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email"
				: "mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("targetid", shopid);
		params.add("type", "1");
		showZShequLogoDialog("添加收藏中");
		api("pasteAndMerchantCollent", params, new BaseJsonParseable(),
				mHandler);
	}

	/**
	 * 发短信
	 * 
	 * @param phoneNumber
	 */
	private void sendSMS(String phoneNumber) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		// The "smsto:" URI opens a message composer with the number filled in; the user still has
		// to send the message.
		intent.setData(Uri.parse("smsto:" + phoneNumber));
		startActivity(intent);
	}

	/**
	 * 添加商家图片
	 */
	private void addShopImg() {
		RequestParameters params = new RequestParameters();
		params.add("shopid", shopid);
		try {
			params.put("file", add_pic_file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles results from the photo dialog (gallery 1, camera 2) and from the correction screen
	 * (result code 123221).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && data != null) {

			Uri uri = data.getData();
			if (uri != null) {
				String[] proj1 = { MediaColumns.DATA };
				// 查询多媒体数据库
				Cursor cursor1 = managedQuery(uri, proj1, null, null, null);
				// 获得用户选择的图片的索引值
				int column_index1 = cursor1 == null ? -1 : cursor1
						.getColumnIndex(MediaColumns.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				// 最后根据索引值获取图片路径
				add_pic_path = (column_index1 >= 0 && cursor1.moveToFirst())
						? cursor1.getString(column_index1) : null;
				if (!TextUtils.isEmpty(add_pic_path)) {
					Intent intent = new Intent(ShopDetailActivity.this,
							AddPicturesActivity.class);

					intent.putExtra("path", add_pic_path);
					intent.putExtra("shopid", shopid);
					startActivity(intent);

				}

			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {

			try {
				// The camera result is read from a fixed temp file path, not from the returned
				// intent. File.length() is 0 when the file does not exist, so a missing or empty
				// capture is ignored.
				photo_path = "mnt/sdcard/" + "temp.jpg";
				File file = new File(photo_path);
				if (file.length() > 0) {
					if (isUpdateImage) {
						addShopImg();
					} else {
						Intent intent = new Intent(ShopDetailActivity.this,
								AddPicturesActivity.class);

						intent.putExtra("path", "mnt/sdcard/" + "temp.jpg");
						intent.putExtra("shopid", shopid);
						startActivity(intent);

					}
				}

			} catch (Exception e) {

			}
		} else if (resultCode == 123221) {// 商家纠错退出 更新商家详情页面
			getShopDetailData();
		}
	}
}
