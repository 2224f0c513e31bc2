/*
 * Shows a share screen that prefills an editable message from the "text" and "url" extras and
 * sends it through ShareSDK to one of six targets, picked by tapping a TextView. Each tap builds
 * that platform's ShareParams, attaches this activity as the PlatformActionListener and calls
 * share. The onComplete, onError and onCancel callbacks turn each result into a Message, and
 * handleMessage shows the outcome. Every result then clears the platform's stored account.
 * ShareSDK is started in initDatas and stopped in onDestroy, so calls to it belong between those
 * two points.
 */
package com.lorsarix.lorsarix.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopShareActivity extends BaseObjectActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	private EditText editText1;
	private String text;
	private String url;
	private TextView tv_msg;
	private TextView tv_xinlang;
	private TextView tv_qqzone;
	private TextView tv_wechat;
	private TextView tv_wechat_circle;
	private TextView tv_qq;
	/**
	 * Created in initDatas and the only receiver of the listener callbacks' Messages;
	 * handleMessage runs on the thread that created it.
	 */
	private Handler handler;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopshare_layout);
		initDataAndLayout(false);

	}

	@Override
	protected void initDatas() {
		// Handler(this) binds to the current thread's Looper and sends messages back to this
		// activity's handleMessage, so the toasts and finish happen on that thread.
		handler = new Handler(this);
		ShareSDK.initSDK(this);
		// A missing extra leaves the field null, and string concatenation in initViews then shows
		// it as the literal "null".
		text = getIntent().getStringExtra("text");
		url = getIntent().getStringExtra("url");
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("分享");
		editText1 = (EditText) findViewById(R.id.editTextfengxiangde);
		// Relies on initDatas having already filled text and url. Most share branches read this
		// box when tapped, so the user's edits are what gets sent.
		editText1.setText(text + url + "_来自掌上社区(客户端)_社区分享第一平台");
		tv_msg = (TextView) findViewById(R.id.imageView_duanxin);
		tv_xinlang = (TextView) findViewById(R.id.imageView_sina);
		tv_qqzone = (TextView) findViewById(R.id.imageView_qzone);
		tv_wechat = (TextView) findViewById(R.id.imageView_wechat);
		tv_wechat_circle = (TextView) findViewById(R.id.imageView_wechatcomment);
		tv_qq = (TextView) findViewById(R.id.imageView_qq);

	}

	@Override
	protected void initListeners() {
		tv_msg.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
		tv_qqzone.setOnClickListener(this);
		tv_wechat.setOnClickListener(this);
		tv_wechat_circle.setOnClickListener(this);
		tv_xinlang.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_duanxin:
			ShortMessage.ShareParams sp_message = new ShortMessage.ShareParams();
			sp_message.text = editText1.getText().toString();
			Platform weibo_message = ShareSDK.getPlatform(ShopShareActivity.this,
					ShortMessage.NAME);
			weibo_message.setPlatformActionListener(this);
			weibo_message.share(sp_message);
			break;
		case R.id.imageView_sina:
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.text = editText1.getText().toString();
			Platform weibo = ShareSDK.getPlatform(ShopShareActivity.this,
					SinaWeibo.NAME);
			// A SinaWeibo share is sent only when the platform reports a valid authorization.
			// Otherwise the stored account is cleared and authorize is started without sharing, so
			// the user must tap again once authorized.
			if (weibo.isValid()) {
				weibo.setPlatformActionListener(this); // 设置分享事件回调
				weibo.share(sp);
			} else {
				weibo.removeAccount();
				weibo.authorize();
			}
			break;
		case R.id.imageView_qzone:
			// Unlike the other branches, QZone builds its text from the text extra plus fixed
			// strings and ignores the edit box; both the title link and the site link point at
			// url.
			QZone.ShareParams sp_qzone = new QZone.ShareParams();
			sp_qzone.title = "掌上社区";
			sp_qzone.titleUrl = url; // 标题的超链接
			// The image is fetched by URL from the app's server address plus a fixed upload path.
			sp_qzone.imageUrl = ServerAddress.urlSuffix + "uploads/ad/ic_logo.png";
			sp_qzone.text = text + " " + "www.baidu.com"
					+ " 来自掌上社区(客户端)_社区分享第一平台";
			sp_qzone.site = "掌上社区";
			sp_qzone.siteUrl = url;
			Platform weibo_qzone = ShareSDK.getPlatform(ShopShareActivity.this,
					QZone.NAME);
			weibo_qzone.setPlatformActionListener(this); // 设置分享事件回调
			weibo_qzone.share(sp_qzone);
			break;
		case R.id.imageView_wechat:

			Wechat.ShareParams sp_wechat = new Wechat.ShareParams();
			sp_wechat.shareType = 1;
			sp_wechat.text = editText1.getText().toString();
			sp_wechat.title = "分享";
			Platform platform = ShareSDK.getPlatform(ShopShareActivity.this,
					Wechat.NAME);
			// The listener is attached before the validity check. An invalid platform gets a toast
			// and a dismissLoadingDialog call instead of a share.
			platform.setPlatformActionListener(this); // 设置分享事件回调
			if (platform.isValid()) {
				platform.share(sp_wechat);
			} else {
				Toast.makeText(getApplicationContext(), "尚未安装微信",
						Toast.LENGTH_SHORT).show();
				dismissLoadingDialog();
			}

			break;
		case R.id.imageView_wechatcomment:
			WechatMoments.ShareParams sp_wechatmoments = new WechatMoments.ShareParams();
			sp_wechatmoments.shareType = 2;
			// Casting to BitmapDrawable requires ic_logo to decode as a bitmap drawable; any other
			// drawable type throws ClassCastException.
			Bitmap imageData = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.ic_logo)).getBitmap();
			sp_wechatmoments.imageData = imageData;
			sp_wechatmoments.text = editText1.getText().toString();
			sp_wechatmoments.title = "分享";
			Platform platform_moments = ShareSDK
					.getPlatform(ShopShareActivity.this, WechatMoments.NAME);
			platform_moments.setPlatformActionListener(this); // 设置分享事件回调
			if (platform_moments.isValid()) {
				platform_moments.share(sp_wechatmoments);
			} else {
				Toast.makeText(getApplicationContext(), "尚未安装微信",
						Toast.LENGTH_SHORT).show();
				dismissLoadingDialog();
			}
			break;
		case R.id.imageView_qq:
			QQ.ShareParams sp_qq = new QQ.ShareParams();
			sp_qq.text = editText1.getText().toString();
			Platform weibo_qq = ShareSDK.getPlatform(ShopShareActivity.this,
					QQ.NAME);
			weibo_qq.setPlatformActionListener(this); // 设置分享事件回调
			weibo_qq.share(sp_qq);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform weibo, int action) {
		// Each callback packs its result the same way: arg1 = 1 complete, 2 error, 3 cancel; arg2
		// the action code; obj the Platform. handleMessage unpacks this layout.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = weibo;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform weibo, int action,
			HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = weibo;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform weibo, int action, Throwable error) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = weibo;
		handler.sendMessage(msg);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every result, including a cancel.
		dismissLoadingDialog();
		Platform weibo = (Platform) msg.obj;
		String text = String.valueOf(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功

			if (weibo.equals(ShareSDK.getPlatform(ShopShareActivity.this,
					SinaWeibo.NAME))) {
				showToastMsg("分享成功");

			}
			finish();
		}
			break;
		case 2: {
			// 失败
			Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case 3: {
			// 取消
		}
			break;
		}
		// Clearing the account after every outcome means the next SinaWeibo tap finds it invalid
		// and goes through authorize again.
		weibo.removeAccount();

		// Returning false also lets the Handler's own handleMessage receive the message.
		return false;
	}

	/**
	 * Serves a fixed list of page Views to a ViewPager; each View is its own page key.
	 */
	class SharePageAdapter extends PagerAdapter {

		private ArrayList<View> mViews;

		public SharePageAdapter(ArrayList<View> pageViews) {
			this.mViews = pageViews;
		}

		@Override
		public int getCount() {

			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Uses identity because instantiateItem returns the View itself as the key.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Detaches the view at that position; the list keeps it, so instantiateItem can add it
		 * back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

	}
}
