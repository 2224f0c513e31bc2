/*
 * Gives the app's screens a shared Activity base with header-bar wiring, loading and confirmation
 * dialogs, empty-list placeholders, navigation helpers and network calls. onCreate builds the
 * dialogs, animations and logout receiver that the later helpers assume already exist. Subclasses
 * must therefore call super.onCreate first and set their own layout afterwards. Network work goes
 * through api, which finds an ApiServiceHttpImpl method by name and turns its callbacks into
 * Handler messages with fixed what codes. Post-style numbers 1 to 8 are mapped to titles and class
 * names, city text is read from assets, and history rows are upserted through PersistentSynUtils.
 */
package com.lorsarix.lorsarix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.MerchantActivity;
import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.ac.models.localmodels.history.MyCollectPasteHistoryInfo;
import com.lorsarix.ac.models.localmodels.history.MyCollectShopHistoryInfo;
import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.service.ApiService;
import com.lorsarix.ac.network.service.ApiServiceHttpImpl;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.utils.AitivityUtil;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.community.activity.activity.CommunityActivityActivity;
import com.lorsarix.lorsarix.community.carsharing.activity.CommunityCarSharingActivity;
import com.lorsarix.lorsarix.community.express.activity.CommunityExpressMainTabActivity;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaActivity;
import com.lorsarix.lorsarix.community.hotmom.activity.CommunityHotmomActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborActivity;
import com.lorsarix.lorsarix.community.pet.activity.CommunityPetActivity;
import com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotActivity;
import com.lorsarix.lorsarix.receiver.ExitBroadcastReceiver;
import com.lorsarix.lorsarix.utils.AppUtil;
import com.lorsarix.lorsarix.utils.NetUtil;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.control.AnimateFirstDisplayListener;
import com.lorsarix.lorsarix.utils.image.IImageCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorsarix.lorsarix.view.EmptyLayout;
import com.lorsarix.lorsarix.view.LoadingDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Calendar;

public abstract class BaseActivity extends Activity implements IImageCache {

	// 每页显示15条数据
	protected int PAGESIZE = 15;
	// 当前页默认是1
	protected int CURRENT_PAGE = 1;
	/**
	 * context对象
	 * */
	protected Context context = null;
	private boolean isSartAnimation = true;

	protected ApiService httpApi = new ApiServiceHttpImpl();
	protected LayoutInflater inflater;
	protected SharedPreferences preferences;
	protected ExitBroadcastReceiver mExitBroadcastReceiver = new ExitBroadcastReceiver();
	/**
	 * Holds eight titles indexed by post style minus one, so style 3 reads tieziTitle[2], the flea
	 * title. The order matches the cases of getStylePublish; it stays empty until onCreate fills
	 * it.
	 */
	public String[] tieziTitle = new String[] {};
	protected LinearLayout layout;
	protected TextView tipTextView;
	public Dialog mShowDialog;
	/**
	 * mLoadingDialog is built once in onCreate and reused. mOneChoiceDialog and mShowDialog are
	 * replaced by a new Dialog on every call of their show methods.
	 */
	protected Dialog mSelectProviceDialog, mLoadingDialog, mOneChoiceDialog;
	protected PopupWindow community_popupWindow;
	protected LoadingDialog loadingDialog;
	/**
	 * These are loaded once in initAnimation and shared by every startMyAnimation call, so each
	 * call replaces the listener on the shared Animation object.
	 */
	private Animation hyperspaceJumpAnimation, right_two_animation, left_two_animation, right_one_animation, left_one_animation, up_one_animation;
	protected Animation rotateShunAnim, rotateNiAnim;
	protected EmptyLayout mEmptyLayout;
	protected View headerView;

	/**
	 * Sets context before initLoadingDialog and initAnimation because both load resources through
	 * it. requestWindowFeature only takes effect before content is added, so a subclass must call
	 * setContentView after this super call.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		tieziTitle = new String[] { getString(R.string.announcement), getString(R.string.chat), getString(R.string.flea), getString(R.string.activity),
				getString(R.string.hotmom), getString(R.string.randomshot), getString(R.string.carsharing), getString(R.string.pet) };
		inflater = LayoutInflater.from(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This registration is paired with unregisterReceiver in onDestroy; the pair must stay
		// balanced, or a second unregister throws.
		registerReceiver(mExitBroadcastReceiver, new IntentFilter("COM.ZSHEQU.APP.INTENT_ACTION_USER_LOGGED_OUT"));
		initLoadingDialog();
		initAnimation();
		loadingDialog = new LoadingDialog(context);
	}

	/**
	 * Both rotation animations keep their end state through setFillAfter, so a rotated header
	 * button stays turned until the other rotation runs. headerView is inflated here with no
	 * parent, so its layout params apply only once a caller attaches it.
	 */
	private void initAnimation() {
		left_one_animation = AnimationUtils.loadAnimation(this, R.anim.anim_left_one);
		left_two_animation = AnimationUtils.loadAnimation(this, R.anim.anim_left_two);
		right_one_animation = AnimationUtils.loadAnimation(this, R.anim.anim_right_one);
		right_two_animation = AnimationUtils.loadAnimation(this, R.anim.anim_right_two);
		rotateShunAnim = AnimationUtils.loadAnimation(this, R.anim.add_rotate_anim);
		rotateShunAnim.setFillAfter(true);
		rotateNiAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_ni_anim);
		rotateNiAnim.setFillAfter(true);
		up_one_animation = AnimationUtils.loadAnimation(this, R.anim.anim_up_one);
		headerView = getLayoutInflater().inflate(R.layout.activity_home_header_layout, null);
	}

	public void onLoad(CustomListView xlistView) {
		Calendar cal = Calendar.getInstance();
		int mone = cal.get(Calendar.DATE);
		int mhour = cal.get(Calendar.HOUR_OF_DAY);
		int mmin = cal.get(Calendar.MINUTE);
		int msecond = cal.get(Calendar.SECOND);
	}

	protected Animation getUpOneAnimation() {
		return up_one_animation;
	}

	/**
	 * Clears the hint while the field has focus and restores it on blur. On focus gain the current
	 * hint is stored in the view's tag, and focus loss reads it back, so a gain must come before a
	 * loss for the tag to hold the text.
	 */
	protected void setEditTextString(EditText et) {
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (false == hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}

		});
	}

	/**
	 * Works like setEditTextString, but also widens the field to MATCH_PARENT while focused and
	 * shrinks it back to WRAP_CONTENT on blur. The new params are RelativeLayout ones, so the
	 * field must sit inside a RelativeLayout.
	 */
	protected void setEditTextStringForSearch(EditText et) {
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (false == hasFocus) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					_v.setLayoutParams(lp);
					_v.setHint(_v.getTag().toString());
				} else {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					_v.setLayoutParams(lp);
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}

		});
	}

	/**
	 * The dialog's content is the inner dialog_view LinearLayout, not the whole inflated tree.
	 * tipTextView and the R.id.img view that showLoadingAnim later looks up both come from this
	 * layout.
	 */
	private void initLoadingDialog() {
		mLoadingDialog = new Dialog(this, R.style.IsDelDialog);
		View v = LayoutInflater.from(this).inflate(R.layout.common_loading_dialog, null);
		layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Closes any open community popup first, so at most one is showing. It then anchors a new
	 * popup just below the header's middle view: y is that view's top in the window plus its
	 * height. All twelve entries share mOnClickListener.
	 */
	public void showPopupWindow() {
		dismissMiddlePopupWindow();
		int[] location = new int[2];
		getHeadMiddleView().getLocationInWindow(location);
		View popupView = View.inflate(this, R.layout.announcement_popup_layout, null);
		popupView.findViewById(R.id.tv_announcement).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_chat).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_flea).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_activity).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_hotmom).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_housekeeping).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_randomshot).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_neighbor).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_carsharing).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_pet).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_convenience).setOnClickListener(mOnClickListener);
		popupView.findViewById(R.id.tv_express).setOnClickListener(mOnClickListener);
		RelativeLayout ll_popup_window = (RelativeLayout) popupView.findViewById(R.id.rl_announcement);
		// Scales only the Y axis from 0 to 1 about the default pivot at the top-left, so the panel
		// unfolds downward over 300 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
		scaleAnimation.setDuration(300);
		community_popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		community_popupWindow.setFocusable(true);
		community_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The second setBackgroundDrawable replaces the BitmapDrawable with a transparent colour.
		// A non-null background is what lets a focusable PopupWindow close on an outside touch on
		// older platform versions.
		Drawable drawable = new ColorDrawable(0);
		community_popupWindow.setBackgroundDrawable(drawable);
		int x = location[0];
		int y = location[1] + getHeadMiddleView().getHeight();
		community_popupWindow.showAtLocation(getHeadMiddleView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
		ll_popup_window.startAnimation(scaleAnimation);
	}

	protected void dismissMiddlePopupWindow() {
		if (community_popupWindow != null) {
			community_popupWindow.dismiss();
		}
	}

	/**
	 * Restarts the spinner on the img view inside mLoadingDialog. The animation is reloaded only
	 * if it was never loaded, so repeated calls reuse one instance.
	 */
	public void showLoadingAnim() {
		if (mLoadingDialog != null) {
			View v = (View) mLoadingDialog.findViewById(R.id.img);
			if (hyperspaceJumpAnimation == null) {
				hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
			}
			v.startAnimation(hyperspaceJumpAnimation);
		}
	}

	/**
	 * Every community entry opens its screen and finishes the current one because it passes true.
	 * Housekeeping and convenience both open MerchantActivity, told apart by the firstSelectItem
	 * extra (3 and 2). rl_head_left, wired up by goBack, returns result code 1111111 to the caller
	 * and closes.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// 社区标题下方弹出框的响应
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_announcement:
				jumpToActivity(AnnouncementActivity.class, true); // 公告
				break;
			case R.id.tv_chat:
				jumpToActivity(CommunityChatActivity.class, true); // 天南海北
				break;
			case R.id.tv_flea:
				jumpToActivity(CommunityFleaActivity.class, true); // 跳蚤市场
				break;
			case R.id.tv_activity:
				jumpToActivity(CommunityActivityActivity.class, true); // 活动
				break;
			case R.id.tv_housekeeping:
				Bundle bundle300 = new Bundle();
				bundle300.putInt("firstSelectItem", 3); // 家政
				jumpToActivity(BaseActivity.this, MerchantActivity.class, bundle300, true);
				break;
			case R.id.tv_hotmom:
				jumpToActivity(CommunityHotmomActivity.class, true); // 妈咪爆料
				break;
			case R.id.tv_randomshot:
				jumpToActivity(CommunityRandomShotActivity.class, true); // 随手拍
				break;
			case R.id.tv_neighbor:
				jumpToActivity(CommunityNeighborActivity.class, true); // 同城商服
				break;
			case R.id.tv_carsharing:
				jumpToActivity(CommunityCarSharingActivity.class, true); // 顺风车
				break;
			case R.id.tv_pet:
				jumpToActivity(CommunityPetActivity.class, true); // 宠物街
				break;
			case R.id.tv_convenience:
				Bundle bundle = new Bundle();
				bundle.putInt("firstSelectItem", 2); // 便利
				jumpToActivity(BaseActivity.this, MerchantActivity.class, bundle, true);
				break;
			case R.id.tv_express:
				jumpToActivity(CommunityExpressMainTabActivity.class, true); // 快递
				break;
			case R.id.rl_head_left:
				setResult(1111111);
				finish();
				break;
			}
		}
	};

	/**
	 * Analytics and push resume after the platform's own onResume, and onPause reports to them
	 * before calling super, so both trackers see the full foreground span.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Dismisses dialogs before the window goes away, then unregisters the receiver added in
	 * onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.dismissLoadingDialog();
		unregisterReceiver(mExitBroadcastReceiver);
	}

	/**
	 * Hides the keyboard only when some view has focus, because its window token is needed. With
	 * nothing focused the call does nothing.
	 */
	public void closeInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (null != inputMethodManager && null != this.getCurrentFocus()) {
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public Context getContext() {
		return context;
	}

	public UserInfo getCurrentUserInfo() {
		return BaseApplication.getLoginUser();
	}

	public String getCurrentUserName() {
		return PreferencesHelper.getUserName();
	}

	/**
	 * Returns "0" instead of null when no user is logged in, so callers can always send an id
	 * string.
	 */
	public String getCurrentUserId() {
		return getCurrentUserInfo() == null ? "0" : getCurrentUserInfo().getUserId();
	}

	public String getCurrentUserPW() {
		return PreferencesHelper.getUserPW();
	}

	/**
	 * Frame 1 of a fresh Throwable's stack is the method that called debug, since frame 0 is debug
	 * itself. The log line therefore shows the caller's line number, method and file, not this
	 * helper's.
	 */
	public void debug(String paramString) {
		Throwable localThrowable = new Throwable();
		StackTraceElement localStackTraceElement = localThrowable.getStackTrace()[1];
		String str = String.format("行号:%d<->方法:%s<->文件:%s<->信息:%s", localStackTraceElement.getLineNumber(), localStackTraceElement.getMethodName(),
				localStackTraceElement.getFileName(), paramString);
		Log.i("HUIXIN", str);
	}

	/**
	 * Starts the target before an optional finish, so the current screen closes only after the
	 * launch is queued. isFinish is unboxed, so passing null throws.
	 */
	public void jumpToActivity(Context from, Class to, Boolean isFinish) {
		Intent intent = new Intent(from, to);
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}

	/**
	 * Copies every extra from mBundle into the intent, so mBundle must not be null here, unlike in
	 * jumpToActivityOnResult, which checks for null.
	 */
	public void jumpToActivity(Context from, Class to, Bundle mBundle, Boolean isFinish) {
		Intent intent = new Intent(from, to);
		intent.putExtras(mBundle);
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}

	/**
	 * When isFinish is true this activity finishes right after starting the target, so it will not
	 * be around to receive the result in onActivityResult.
	 */
	public void jumpToActivityOnResult(Class to, int statu, Bundle mBundle, Boolean isFinish) {
		Intent intent = new Intent(this, to);
		if (mBundle != null) {
			intent.putExtras(mBundle);
		}
		// statu唯一标识另一个Activity，回来时调用onActivityResult方法，可以知道调用的是哪个Activity。
		startActivityForResult(intent, statu);
		if (isFinish) {
			finish();
		}
	}

	/**
	 * Passes id as the int extra typeId to the target screen.
	 */
	public void jumpToActivity(Class<? extends Activity> to, int id, Boolean isFinish) {
		Intent intent = new Intent(this, to);
		intent.putExtra("typeId", id);
		startActivity(intent);
		if (isFinish)
			finish();
	}

	public void jumpToActivity(Class to, Boolean isFinish) {
		Intent intent = new Intent(this, to);
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}

	protected abstract void initViews();

	/**
	 * 显示返回按钮
	 */
	protected void goBack() {
		TextView tv_head_left = (TextView) findViewById(R.id.tv_head_left);
		ImageView iv_head_left = (ImageView) findViewById(R.id.iv_head_left);
		LinearLayout la_head_left = (LinearLayout) findViewById(R.id.rl_head_left);
		tv_head_left.setVisibility(View.GONE);
		iv_head_left.setVisibility(View.VISIBLE);
		la_head_left.setOnClickListener(mOnClickListener);
	}

	protected void setLeftHeadTitle(String title) {
		TextView tv_head_left = (TextView) findViewById(R.id.tv_head_left);
		tv_head_left.setText(title);
	}

	protected void bindHeadRightText(String text, View.OnClickListener listener) {
		TextView tv_head_right = (TextView) findViewById(R.id.tv_head_right);
		tv_head_right.setText(text);
		tv_head_right.setOnClickListener(listener);
		tv_head_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定左侧按钮
	 * 
	 * @param mOnClickListener
	 */
	protected void bindHeadLeftButton(Integer iconDrawableResId, View.OnClickListener mOnClickListener) {
		TextView tv_head_left = (TextView) findViewById(R.id.tv_head_left);
		ImageView btnHeadRight = (ImageView) findViewById(R.id.iv_head_left);
		btnHeadRight.setOnClickListener(mOnClickListener);
		tv_head_left.setOnClickListener(mOnClickListener);
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);
		btnHeadRight.setVisibility(View.VISIBLE);
		tv_head_left.setVisibility(View.VISIBLE);
	}

	protected View getHeadRightView() {
		return (View) findViewById(R.id.ll_right);
	}

	protected View getHeadRightImageView() {
		return (View) findViewById(R.id.btn_head_right);
	}

	protected View getHeadMiddleView() {
		return (View) findViewById(R.id.ll_head_title);
	}

	/**
	 * 绑定右侧按钮
	 * 
	 * @param mOnClickListener
	 */
	protected void bindHeadRightButton(Integer iconDrawableResId, View.OnClickListener mOnClickListener) {
		ImageButton btnHeadRight = (ImageButton) findViewById(R.id.btn_head_right);
		btnHeadRight.setOnClickListener(mOnClickListener);
		btnHeadRight.setImageResource(iconDrawableResId);
		btnHeadRight.setTag(iconDrawableResId);
		btnHeadRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定右侧第二个按钮(用于发帖按钮)
	 * 
	 * @param mOnClickListener
	 */
	protected void bindHeadRightSecondButton(Integer iconDrawableResId, View.OnClickListener mOnClickListener) {
		ImageButton btnHeadRightSecond = (ImageButton) findViewById(R.id.btnCommitArticle);
		btnHeadRightSecond.setOnClickListener(mOnClickListener);
		btnHeadRightSecond.setImageResource(iconDrawableResId);
		btnHeadRightSecond.setVisibility(View.VISIBLE);
	}

	protected void getHeadRightSecondButton() {

	}

	/* 旋转右侧按钮，type =1 向右旋转，其他：向左旋转 */
	protected void rotateHeadRight(int type) {
		ImageButton btnHeadRight = (ImageButton) findViewById(R.id.btn_head_right);
		Animation rotateAnim;
		if (type == 1) {
			rotateAnim = rotateShunAnim;
		} else {
			rotateAnim = rotateNiAnim;
		}
		btnHeadRight.startAnimation(rotateAnim);
	}

	protected void rotateAnimation(View v, int type) {
		Animation rotateAnim;
		if (type == 1) {
			rotateAnim = rotateShunAnim;
		} else {
			rotateAnim = rotateNiAnim;
		}
		v.startAnimation(rotateAnim);
	}

	/**
	 * 
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 * 
	 */
	protected void setHeadTitle(String title) {
		LinearLayout ll_head_title = (LinearLayout) findViewById(R.id.ll_head_title);
		ll_head_title.setVisibility(View.VISIBLE);
		TextView tvHeadTitle = (TextView) findViewById(R.id.tvHeadTitle);
		tvHeadTitle.setText(title);
		tvHeadTitle.setVisibility(View.VISIBLE);

	}

	/**
	 * 
	 * 设置标题按钮
	 * 
	 * @param title
	 *            标题
	 * @param iconDrawableResId
	 *            左侧图片
	 * 
	 */
	protected void bindHeadTitleButton(String title, Integer iconDrawableResId, View.OnClickListener mOnClickListener) {
		Log.e("bindHeadTitleButton", title);

		if (TextUtils.isEmpty(title)) {
			ImageView ivHeadTitle = (ImageView) findViewById(R.id.ivHeadTitle);
			ivHeadTitle.setVisibility(View.GONE);
			return;
		}
		ImageView ivHeadTitle = (ImageView) findViewById(R.id.ivHeadTitle);
		TextView tvHeadTitle = (TextView) findViewById(R.id.tvHeadTitle);
		ivHeadTitle.setOnClickListener(mOnClickListener);
		tvHeadTitle.setOnClickListener(mOnClickListener);
		tvHeadTitle.setText(title);
		ivHeadTitle.setImageResource(iconDrawableResId);
		ivHeadTitle.setVisibility(View.VISIBLE);
		tvHeadTitle.setVisibility(View.VISIBLE);

	}

	public void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, new AnimateFirstDisplayListener());

	}

	/**
	 * The style is put in the view's tag before the load starts, so it is already in place when
	 * displayImage begins.
	 */
	public void displayImageStyle(String uri, ImageView imageView, int style) {
		imageView.setTag(style);
		displayImage(uri, imageView);
	}

	/**
	 * The dialog is sized to the full screen width in pixels and does not close on an outside
	 * touch. Only the confirm button is wired, so clickListener must dismiss mOneChoiceDialog
	 * itself.
	 */
	public void showMyConfirmDialog(Context context, String title, String comtent, View.OnClickListener clickListener) {
		View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_con_confirm, null);
		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
		TextView comtentTv = (TextView) view.findViewById(R.id.comtent_tv);
		titleTv.setText(title);
		comtentTv.setText(comtent);
		Button mConfirm = (Button) view.findViewById(R.id.confirm);
		mOneChoiceDialog = new Dialog(context, R.style.IsDelDialog);
		mOneChoiceDialog.setContentView(view);
		Window dialogWindow = mOneChoiceDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		lp.width = screenWidth; // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(lp);
		mOneChoiceDialog.setCanceledOnTouchOutside(false);
		mOneChoiceDialog.show();
		mConfirm.setOnClickListener(clickListener);
	}

	/**
	 * Only the success button runs clickListener, which must dismiss mShowDialog itself. The fail
	 * button always just dismisses.
	 */
	public void showMyDialog(Context context, String title, String comtent, View.OnClickListener clickListener) {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_management_isdelete_dialog, null);
		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
		TextView comtentTv = (TextView) view.findViewById(R.id.comtent_tv);
		titleTv.setText(title);
		comtentTv.setText(comtent);
		Button mSuccess = (Button) view.findViewById(R.id.success);
		Button mFail = (Button) view.findViewById(R.id.fail);
		mShowDialog = new Dialog(context, R.style.IsDelDialog);
		mShowDialog.setContentView(view);
		Window dialogWindow = mShowDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		lp.width = screenWidth; // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(lp);
		mShowDialog.show();
		mSuccess.setOnClickListener(clickListener);
		mFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShowDialog.dismiss();
			}
		});
	}

	protected Dialog mDialog;

	/**
	 * The success button's tag holds the EditText, so listener can read the typed text through
	 * v.getTag() without other references to the dialog.
	 */
	protected void showInputMsgDialog(Context context, String title, String content, View.OnClickListener listener) {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_input_msg_dialog, null);
		TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		EditText comtentTv = (EditText) view.findViewById(R.id.et_msg);
		Selection.setSelection(comtentTv.getEditableText(), comtentTv.getText().toString().trim().length());
		titleTv.setText(title);
		comtentTv.setText(content);
		Button mSuccess = (Button) view.findViewById(R.id.success);
		mSuccess.setTag(comtentTv);

		Button mFail = (Button) view.findViewById(R.id.fail);
		mDialog = new Dialog(context, R.style.IsDelDialog);
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		lp.width = screenWidth; // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(lp);
		mDialog.show();
		mSuccess.setOnClickListener(listener);
		mFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * Maps post styles 1 to 8 to detail-screen class names. Styles 1, 2 and 5 share one screen,
	 * and 3, 7 and 8 share another. Any other value returns an empty string.
	 */
	public String getStyle(int style) {
		String className = "";
		switch (style) {
		case 1:
			className = "com.lorsarix.lorsarix.activity.AnnouncementDetailActivity"; // 公告
			break;
		case 2:
			className = "com.lorsarix.lorsarix.activity.AnnouncementDetailActivity"; // 天南海北
			break;
		case 3:
			className = "com.lorsarix.lorsarix.community.flea.activity.CommunityFleaDetailActivity"; // 跳蚤市场
			break;
		case 4:
			className = "com.lorsarix.lorsarix.community.activity.activity.CommunityActivityDetailActivity"; // 活动
			break;
		case 5:
			className = "com.lorsarix.lorsarix.activity.AnnouncementDetailActivity"; // 妈咪爆料：与天南海北是同一界面
			break;
		case 6:
			className = "com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotDetailAcitivity"; // 随手拍
			break;
		case 7:
			className = "com.lorsarix.lorsarix.community.flea.activity.CommunityFleaDetailActivity"; // 与跳蚤市场是同一界面
			break;
		case 8:
			className = "com.lorsarix.lorsarix.community.flea.activity.CommunityFleaDetailActivity"; // 与跳蚤市场是同一界面
			break;
		}
		return className;
	}

	/**
	 * Maps post styles 1 to 8 to publish-screen class names, with 1, 2 and 5 sharing one screen.
	 * Any other value returns an empty string, which then fails the class lookup in jumpTiezi.
	 */
	public String getStylePublish(int style) {
		String className = "";
		switch (style) {
		case 1:
			className = "com.lorsarix.lorsarix.activity.AnnouncementPublishActivity"; // 公告
			break;
		case 2:
			className = "com.lorsarix.lorsarix.activity.AnnouncementPublishActivity"; // 天南海北
			break;
		case 3:
			className = "com.lorsarix.lorsarix.community.flea.activity.CommunityFleaPublishActivity"; // 跳蚤市场
			break;
		case 4:
			className = "com.lorsarix.lorsarix.community.activity.activity.CommunityActivityPublishActivity"; // 活动
			break;
		case 5:
			className = "com.lorsarix.lorsarix.activity.AnnouncementPublishActivity"; // 妈咪爆料：与公告是同一界面
			break;
		case 6:
			className = "com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotPublishActivity"; // 随手拍
			break;
		case 7:
			className = "com.lorsarix.lorsarix.community.carsharing.activity.CommunityCarSharingPublishActivity"; // 顺风车
			break;
		case 8:
			className = "com.lorsarix.lorsarix.community.pet.activity.CommunityPetPublishActivity"; // 宠物街
			break;
		}
		return className;
	}

	/**
	 * pos must be between 1 and 8 to index tieziTitle. For example, pos 3 sends the flea title
	 * with CommunityFleaPublishActivity under request code 1, keeping this screen open for the
	 * result. A failed class lookup is printed and nothing opens.
	 */
	public void jumpTiezi(int pos) {
		Bundle bundle = new Bundle();
		bundle.putString("community_title", tieziTitle[pos - 1]);
		try {
			jumpToActivityOnResult(AitivityUtil.getPathActivityClass(getStylePublish(pos)), 1, bundle, false);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A user object with an empty id counts as logged out, not only a null one.
	 */
	public boolean isUserLogin() {
		UserInfo userInfo = BaseApplication.getLoginUser();
		return userInfo != null && !TextUtils.isEmpty(userInfo.getUserId());
	}

	/**
	 * Logged-out users get a toast and are sent to LoginActivity with the post style as a string
	 * extra named intent, while this screen stays open. Logged-in users go straight to cls for a
	 * result under code.
	 */
	public void isLoginPublish(Bundle bundle, Class cls, int code, int tiezi_style) {
		if (!isUserLogin()) {
			Bundle b = new Bundle();
			b.putString("intent", tiezi_style + "");
			showToastMsg("请先登录");
			jumpToActivity(this, LoginActivity.class, b, false);
		} else {
			jumpToActivityOnResult(cls, code, bundle, false);
		}
	}

	/**
	 * Saves the current avatar URL to preferences before the user object is cleared, then turns
	 * off auto login so the next start does not sign back in.
	 */
	public static void userLogout() {
		if (BaseApplication.getLoginUser() != null && !TextUtils.isEmpty(BaseApplication.getLoginUser().getImageUrl())) {
			PreferencesHelper.setImageUri(BaseApplication.getLoginUser().getImageUrl());
		}
		BaseApplication.setLoginUser(null);
		// 标记为不再自动登录
		PreferencesHelper.setAutoLogin(false);
	}

	/**
	 * 清除通知栏
	 */
	public void clearNotice() {
		// 清除通知栏
		NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		// Cancels only the notification with id 0; notifications with other ids remain.
		notificationManager.cancel(0);
	}

	/**
	 * 显示加载对话框
	 */
	public void showLoadingDialog(String parameter) {
		// Without a network nothing is shown at all. An empty parameter hides the tip text, and
		// the text is still set so the view holds the given string.
		if (NetUtil.isNetworkAvailable()) {
			if (TextUtils.isEmpty(parameter)) {
				tipTextView.setVisibility(View.GONE);
			}
			tipTextView.setText(parameter);
			mLoadingDialog.show();
			this.showLoadingAnim();
		}
	}

	/**
	 * 显示加载对话框
	 */
	public void showZShequLogoDialog(String text) {
		loadingDialog.setTitle(text);
		loadingDialog.show();
	}

	/**
	 * 消失加载对话框
	 */
	public void dismissLoadingDialog() {
		// Closes both loading dialogs: mLoadingDialog directly, and the LoadingDialog only when it
		// is showing.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 用Toast显示消息
	 */
	public void showToastMsg(String msg) {
		AppUtil.showToastMsg(this, msg);
	}

	/*
	 * 隐藏二级头
	 */
	public void changeSecondHeaderTwo() {
		RelativeLayout rl_second = (RelativeLayout) findViewById(R.id.rl_second_header);
		ImageView iv_bottom_orange_line_two = (ImageView) findViewById(R.id.iv_bottom_orange_line_two);
		rl_second.setVisibility(View.GONE);
		iv_bottom_orange_line_two.setVisibility(View.GONE);
	}

	public void startMyAnimation(ImageView pressIv) {
	}

	/**
	 * 设置用户主界面的顶部的二级头部的文字
	 * 
	 * @param step
	 */
	public void setUserSecondHeadText(int step) {
		TextView tv1 = (TextView) findViewById(R.id.tv_find_pw_step_one);
		TextView tv2 = (TextView) findViewById(R.id.tv_find_pw_step_two);
		if (step == 1) {
			tv1.setTextColor(getResources().getColor(R.color.orange));
			tv2.setTextColor(Color.BLACK);
		} else {
			tv1.setTextColor(Color.BLACK);
			tv2.setTextColor(getResources().getColor(R.color.orange));
		}
	}

	public void setSecondHeadTitleTwo(String left, String right) {
		TextView tvLeft = (TextView) findViewById(R.id.tv_first_header);
		TextView tvRight = (TextView) findViewById(R.id.tv_third_header);
		tvLeft.setText(left);
		tvRight.setText(right);
	}

	public void setSecondHeadTitle(String left, String middle, String right) {
		TextView tvLeft = (TextView) findViewById(R.id.tv_first_header);
		TextView tvMiddle = (TextView) findViewById(R.id.tv_second_header);
		TextView tvRight = (TextView) findViewById(R.id.tv_third_header);
		tvLeft.setText(left);
		tvMiddle.setText(middle);
		tvRight.setText(right);
	}

	/**
	 * 
	 * 
	 * 页面滑动动画
	 * 
	 * @param fromIv
	 * @param toIv
	 * @param animationNum
	 *            负数是左滑动
	 */
	public void startMyAnimation(final ImageView fromIv, final ImageView toIv, int animationNum) {
		final Animation animation;
		if (animationNum == -1) {
			animation = left_one_animation;
		} else if (animationNum == -2) {
			animation = left_two_animation;
		} else if (animationNum == 1) {
			animation = right_one_animation;
		} else {
			animation = right_two_animation;
		}
		fromIv.setTag("0");
		fromIv.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				toIv.setImageResource(R.drawable.huangxian);
				toIv.setTag("1");
				// A one-millisecond timer clears fromIv's image in a later callback, not inside
				// onAnimationEnd itself.
				new CountDownTimer(1, 1) {

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						fromIv.setImageDrawable(null);
					}
				}.start();
			}
		});
	}

	/**
	 * A null handler drops the message silently. Message.obtain reuses a pooled message, and the
	 * handler owns it after sendMessage.
	 */
	public void sendHandlerMsg(int resultCode, Object obj, Handler handler) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = resultCode;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	/**
	 * fileName must name a public ApiServiceHttpImpl method taking RequestParameters, IParseable
	 * and BaseHttpRequestListener, and a null param becomes an empty RequestParameters. Results
	 * arrive on mHandler as 222 with the parsed data, 225 when mStateCode is "-1", 221 with
	 * mStateDescription for other errors, and 224 with the network-unavailable text. If lookup or
	 * invocation throws, the trace is printed and no message is sent.
	 */
	public void api(String fileName, RequestParameters param, final IParseable data, final Handler mHandler) {
		RequestParameters parameters = (param == null) ? new RequestParameters() : param;
		try {
			ApiService api = new ApiServiceHttpImpl();
			Method method = api.getClass().getMethod(fileName, RequestParameters.class, IParseable.class, BaseHttpRequestListener.class);
			method.invoke(api, parameters, data, new BaseHttpRequestListener() {
				@Override
				public void onComplete(IParseable data, String message) {
					BaseActivity.this.sendHandlerMsg(222, data, mHandler);
				}

				@Override
				public void onError(IParseable data, int errorCode, String message) {
					super.onError(data, errorCode, message);
					if (((BaseJsonParseable) data).mStateCode.equals("-1")) {
						BaseActivity.this.sendHandlerMsg(225, null, mHandler);
					} else {
						BaseActivity.this.sendHandlerMsg(221, ((BaseJsonParseable) data).mStateDescription, mHandler);
					}
				}

				@Override
				public void onNetworkUnavailable(String message) {
					super.onNetworkUnavailable(message);
					BaseActivity.this.sendHandlerMsg(224, getString(R.string.network_unavailable), mHandler);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the EmptyLayout on first use only, so the first list view passed in is kept and
	 * later calls with other list views reuse it.
	 */
	private EmptyLayout getEmptyLayout(CustomListView xListView) {
		if (mEmptyLayout == null) {
			mEmptyLayout = new EmptyLayout(context, xListView);
		}
		return mEmptyLayout;
	}

	private EmptyLayout getCurrentEmptyLayout() {
		return mEmptyLayout;
	}

	/**
	 * Does nothing until an EmptyLayout exists, which only the two-argument setEmptyText or
	 * setDeleteEmptyText creates. The text view is found from the activity's views.
	 */
	public void setEmptyText(String emptyText) {
		mEmptyLayout = getCurrentEmptyLayout();
		if (null != mEmptyLayout) {
			TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
			tvEmpty.setTextSize(14);
			tvEmpty.setText(emptyText);
		}
	}

	/**
	 * 设置空数据的文字
	 * 
	 * @param emptyText
	 * @param xListView
	 */
	protected void setEmptyText(String emptyText, CustomListView xListView) {
		// Builds the EmptyLayout if needed and switches it to its empty state before setting the
		// text.
		this.getEmptyLayout(xListView).showEmpty();
		TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
		tvEmpty.setText(emptyText);
	}

	public void setEmptySearchText(String emptyText) {
		mEmptyLayout = getCurrentEmptyLayout();
		if (null != mEmptyLayout) {
			TextView tvEmpty = (TextView) findViewById(R.id.search_empty_tv);
			tvEmpty.setVisibility(View.VISIBLE);
			tvEmpty.setText(emptyText);
		}
	}

	/**
	 * 删除详情显示的替代条目时候的显示
	 * 
	 * @param emptyText
	 * @param xListView
	 */
	protected void setDeleteEmptyText(String emptyText, CustomListView xListView) {
		this.getEmptyLayout(xListView).showEmpty();
		TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
		tvEmpty.setText(emptyText);
	}

	/**
	 * 设置空数据的图片
	 * 
	 * @param emptyImageId
	 */
	public void setEmptyImageView(Integer emptyImageId) {
		// A null id makes the image INVISIBLE, which still keeps its space in the layout. Unlike
		// the text helpers, the image is looked up under the EmptyLayout's root view.
		mEmptyLayout = getCurrentEmptyLayout();
		if (mEmptyLayout != null) {
			ImageView ivEmpty = (ImageView) mEmptyLayout.getRootView().findViewById(R.id.iv_empty);
			if (emptyImageId != null) {
				ivEmpty.setImageResource(emptyImageId);
			} else {
				ivEmpty.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Reads city_pinyin.txt fully as UTF-8 and splits it on commas. For each entry, the characters
	 * VerifyTool.isNum accepts are compared with cityId, and on a match the characters isEnglish
	 * accepts are returned. For example, if those checks accept digits and letters, the entry
	 * "12ab" matches cityId "12" and yields "ab". It returns null when no entry matches.
	 */
	protected String getCityPinYin(String cityId) {
		byte[] buffer = new byte[1024];
		StringBuffer sb = new StringBuffer();
		try {
			InputStream in = getResources().getAssets().open("city_pinyin.txt");
			while (true) {
				int length = in.read(buffer);
				if (length == -1)
					break;
				sb.append(new String(buffer, 0, length, "UTF-8"));
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] list = sb.toString().split(",");
		for (int i = 0; i < list.length; i++) {
			String subString = list[i];
			String tempCityName = "";
			for (int k = 0; k < subString.length(); k++) {
				if (VerifyTool.isNum(subString.charAt(k) + ""))
					tempCityName += subString.charAt(k);
			}
			if (tempCityName.equals(cityId)) {
				String temp = "";
				for (int j = 0; j < subString.length(); j++) {
					if (VerifyTool.isEnglish(subString.charAt(j) + ""))
						temp += subString.charAt(j);
				}
				return temp;
			}
		}
		return null;
	}

	/**
	 * Same comma split over cityid.txt. Here the characters isChineseChar accepts are compared
	 * with city, and the result is the rest of the entry from the first character isNum accepts.
	 * If none is accepted, temp stays 0 and the whole entry is returned. It returns null when no
	 * entry matches.
	 */
	protected String getCityId(String city) {
		byte[] buffer = new byte[1024];
		StringBuffer sb = new StringBuffer();
		try {
			InputStream in = getResources().getAssets().open("cityid.txt");
			while (true) {
				int length = in.read(buffer);
				if (length == -1)
					break;
				sb.append(new String(buffer, 0, length, "UTF-8"));
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] list = sb.toString().split(",");
		for (int i = 0; i < list.length; i++) {
			String subString = list[i];
			String tempCityName = "";
			for (int k = 0; k < subString.length(); k++) {
				if (VerifyTool.isChineseChar(subString.charAt(k) + ""))
					tempCityName += subString.charAt(k);
			}
			if (tempCityName.equals(city)) {
				int temp = 0;
				for (int j = 0; j < subString.length(); j++) {
					if (VerifyTool.isNum(subString.charAt(j) + "")) {
						temp = j;
						System.out.println(temp);
						break;
					}
				}
				return subString.substring(temp, subString.length());
			}
		}
		return null;
	}

	/**
	 * Scans every stored paste_id for id and then updates or inserts, so each paste keeps one
	 * history row. id must not be null, since equals is called on it.
	 */
	protected void addHistoryPasteToDataBase(String id, String type, String title, String name, String time) {
		MyCollectPasteHistoryInfo info = new MyCollectPasteHistoryInfo(id, type, title, name, time);
		boolean hasThisPaste = false;
		Cursor cursor = PersistentSynUtils.execRawQuery("select paste_id from myCollectPasteHistory", null);
		while (cursor.moveToNext()) {
			if (id.equals(cursor.getString(cursor.getColumnIndexOrThrow("paste_id")))) {
				hasThisPaste = true;
			}
		}
		cursor.close();
		if (hasThisPaste) {
			PersistentSynUtils.update(info);
		} else {
			PersistentSynUtils.addModel(info);
		}
	}

	/**
	 * Same upsert as the paste history, keyed on shop_id in myCollectShopHistory.
	 */
	protected void addHistoryShopToDataBase(String id, String name, String subtype, String address, String distance) {
		MyCollectShopHistoryInfo info = new MyCollectShopHistoryInfo(id, name, subtype, address, distance);
		boolean hasThisShop = false;
		Cursor cursor = PersistentSynUtils.execRawQuery("select shop_id from myCollectShopHistory", null);
		while (cursor.moveToNext()) {
			if (id.equals(cursor.getString(cursor.getColumnIndexOrThrow("shop_id")))) {
				hasThisShop = true;
			}
		}
		cursor.close();
		if (hasThisShop) {
			PersistentSynUtils.update(info);
		} else {
			PersistentSynUtils.addModel(info);
		}
	}

	/**
	 * Always opens AnnouncementDetailActivity, whatever tie_type is, passing the type and id as
	 * extras.
	 */
	public void jumpTieziDetail(String id, int tie_type) {
		Bundle b = new Bundle();
		b.putInt("type", tie_type);
		b.putString("id", id);
		jumpToActivity(this, AnnouncementDetailActivity.class, b, false);
	}

	/**
	 * Sends the stored user name under email or mobile, depending on VerifyTool.isEmail, plus the
	 * stored password and paste id. Codes 331 to 337 each select one api method, and any other
	 * code sends no request, so mHandler gets no message.
	 */
	protected void banzhuFunction(int action, String paste_id, Handler mHandler) {
		RequestParameters params = new RequestParameters();
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("paste_id", paste_id);
		if (action == 331) {
			api("pasteForumTop", params, new BaseJsonParseable(), mHandler); // 置顶天南海北帖子
		} else if (action == 332) {
			api("pasteListTop", params, new BaseJsonParseable(), mHandler); // 向顶帖子
		} else if (action == 333) {
			api("pasteAddJing", params, new BaseJsonParseable(), mHandler); // 加精帖子
		} else if (action == 334) {
			api("pasteDelete", params, new BaseJsonParseable(), mHandler); // 删帖
		} else if (action == 335) {
			api("cancelPasteForumTop", params, new BaseJsonParseable(), mHandler); // 取消置顶天南海北帖子
		} else if (action == 336) {
			api("cancelPasteListTop", params, new BaseJsonParseable(), mHandler); // 取消向顶帖子
		} else if (action == 337) {
			api("cancelPasteAddJing", params, new BaseJsonParseable(), mHandler); // 取消加精帖子
		}
	}
}
