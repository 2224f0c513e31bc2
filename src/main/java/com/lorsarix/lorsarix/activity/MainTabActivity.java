/*
 * Hosts four tabs in a TabHost switched by a RadioGroup and relays community choices to the home
 * tab. Requests arrive four ways: a community extra in the launch intent, the
 * action_all_community_click broadcast, one-shot preference flags, and the
 * HomePageActivity.willChangeCommunity static read in onResume. Each ends in a broadcast after
 * switching to home: either action_from_my_change_community, or action_enter_or_exploer_community
 * carrying an enter or explore action. Flags are reset as they are read, so each is handled once.
 */
package com.lorsarix.lorsarix.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.MerchantActivity;
import com.lorsarix.ac.models.networkmodels.community.CommunityInfo;
import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

/**
 * 主界面: 首页、商户、我的、更多四个tab,
 * 把其他页面选择社区的结果(广播和偏好)转给首页
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	/** 主界面是否已存在 */
	public static boolean hasBuild = false;

	private TabHost mainTabHost;
	private RadioGroup rg_main_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hasBuild is set at the start of onCreate and cleared in onDestroy, so other code can see
		// whether this screen exists.
		hasBuild = true;
		setContentView(R.layout.main_tab_layout);
		mainTabHost = getTabHost();
		Intent homeIntent = new Intent(this, HomePageActivity.class);
		if (getIntent().getExtras() != null) {
			// All launch extras are passed on to the home tab.
			homeIntent.putExtras(getIntent().getExtras());
		}
		// onCheckedChanged switches tabs by these tag strings, so the two places have to stay in
		// step.
		mainTabHost.addTab(mainTabHost.newTabSpec("A_TAB").setIndicator("A_TAB").setContent(homeIntent));
		mainTabHost.addTab(mainTabHost.newTabSpec("B_TAB").setIndicator("B_TAB").setContent(new Intent(this, MerchantActivity.class)));
		mainTabHost.addTab(mainTabHost.newTabSpec("C_TAB").setIndicator("C_TAB").setContent(new Intent(this, MyActivity.class)));
		mainTabHost.addTab(mainTabHost.newTabSpec("D_TAB").setIndicator("D_TAB").setContent(new Intent(this, MoreActivity.class)));
		rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
		rg_main_tab.setOnCheckedChangeListener(this);

		// Registered in onCreate and unregistered in onDestroy, so broadcasts are heard for the
		// whole life of the screen, even while it is paused.
		registerReceiver(receiver, new IntentFilter("action_all_community_click"));
		CommunityInfo community = (CommunityInfo) getIntent().getSerializableExtra("community");
		if (community != null) {
			chooseCommunity(community);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (PreferencesHelper.getInt("main_tab_independent_road_map") == 11) {// 从欢迎页直接进入
			PreferencesHelper.setInt("main_tab_independent_road_map", 0);
			showHome();
		}
		int source = PreferencesHelper.getInt("select_community_source");
		// The flag is cleared right after reading, so a given source is acted on at most once even
		// if onResume runs again.
		PreferencesHelper.setInt("select_community_source", 0);
		if (source == 2) {// 我的-切换了社区
			changeCommunity();
		} else if (source == 3) {// 选了未入驻的社区
			CommunityInfo community = new CommunityInfo();
			community.setName(PreferencesHelper.getString("temp_community_name"));
			community.setId(PreferencesHelper.getString("temp_community_id"));
			chooseCommunity(community);
		} else if (source == 4) {// 从首页登录
			showHome();
		}
		// Both the flag and a non-empty current community id are required; with no id the flag
		// stays set and is checked again on the next resume.
		if (PreferencesHelper.getInt("account_chang_and_no_ruzhu_record") == 1
				&& !TextUtils.isEmpty(PreferencesHelper.getCurrentCommunityId())) {// 首次登录,记录正在浏览的社区
			PreferencesHelper.setInt("account_chang_and_no_ruzhu_record", 0);
			CommunityInfo community = new CommunityInfo();
			community.setName(PreferencesHelper.getCurrentCommunity());
			community.setId(PreferencesHelper.getCurrentCommunityId());
			enterOrExploreCommunity(community, "action_exploer_community");
		}
		if (HomePageActivity.willChangeCommunity) {// 首页选了未入驻的社区
			HomePageActivity.willChangeCommunity = false;
			chooseCommunity(null);
		}
	}

	@Override
	protected void onDestroy() {
		hasBuild = false;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void showHome() {
		rg_main_tab.check(R.id.radio_maintab_home);
	}

	/** 选了未入驻的社区: 登录用户选入驻或逛逛, 未登录只能逛逛 */
	private void chooseCommunity(final CommunityInfo community) {
		UserInfo user = BaseApplication.getLoginUser();
		// A missing user or an empty user id counts as logged out and goes straight to explore,
		// with no dialog.
		if (user == null || TextUtils.isEmpty(user.getUserId())) {
			enterOrExploreCommunity(community, "action_exploer_community");
			return;
		}
		showHome();
		final Dialog dialog = new Dialog(this, R.style.IsDelDialog);
		dialog.setContentView(R.layout.dialog_enter_or_explor_community);
		// Not cancelable, so the user has to pick one of the two buttons.
		dialog.setCancelable(false);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Any click other than the enter button sends explore.
				enterOrExploreCommunity(community, v.getId() == R.id.btn_enter_community
						? "action_enter_community" : "action_exploer_community");
			}
		};
		dialog.findViewById(R.id.btn_enter_community).setOnClickListener(listener);
		dialog.findViewById(R.id.btn_explor_community).setOnClickListener(listener);
		dialog.show();
	}

	/** 首页入驻或浏览社区(为空时是首页已选的社区) */
	private void enterOrExploreCommunity(CommunityInfo community, String enterOrExplore) {
		showHome();
		Intent intent = new Intent("action_enter_or_exploer_community");
		intent.putExtra("action_enter_or_exploer_community", enterOrExplore);
		if (community != null) {
			intent.putExtra("community", community);
		}
		sendBroadcast(intent);
	}

	/** 当前社区已切换,首页重新加载 */
	private void changeCommunity() {
		showHome();
		sendBroadcast(new Intent("action_from_my_change_community"));
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			CommunityInfo community = (CommunityInfo) intent.getSerializableExtra("community");
			// A broadcast with source 2 takes precedence over any community extra it carries.
			if (intent.getIntExtra("select_community_source", 0) == 2) {
				changeCommunity();
			} else if (community != null) {
				chooseCommunity(community);
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_maintab_home:
			// Every checked change, including showHome's check in code, lands here and switches
			// the tab.
			mainTabHost.setCurrentTabByTag("A_TAB");
			break;
		case R.id.radio_maintab_merchant:
			mainTabHost.setCurrentTabByTag("B_TAB");
			break;
		case R.id.radio_maintab_my:
			mainTabHost.setCurrentTabByTag("C_TAB");
			break;
		case R.id.radio_maintab_more:
			mainTabHost.setCurrentTabByTag("D_TAB");
			break;
		}
	}
}
