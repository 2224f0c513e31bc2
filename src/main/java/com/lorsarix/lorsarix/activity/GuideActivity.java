/*
 * Shows three full-screen guide images in a ViewPager and reveals the enter button only on the
 * last page. onCreate stores APP_START_COUNT as 1 right away. The button goes to MainTabActivity
 * when a last entered or explored community is saved, and to the first-use community picker
 * otherwise. It then finishes, so pressing back does not return here.
 */
package com.lorsarix.lorsarix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.common.community.activity.CommunityFirstUseSelectCommunityActivity;
import com.lorsarix.lorsarix.control.MyPagerAdapter;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: 只在第一次启动时显示,看完后与欢迎页一样进入主界面或社区选择
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private static final int[] GUIDES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

	private Button btn_guide_enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_layout);
		// 记录已启动过,引导页不再显示
		PreferencesHelper.setInt(PreferencesHelper.APP_START_COUNT, 1);

		List<View> views = new ArrayList<View>();
		for (int guide : GUIDES) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(guide);
			views.add(iv);
		}
		MyPagerAdapter adapter = new MyPagerAdapter();
		adapter.setViewList(views);
		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		vp_guide.setAdapter(adapter);
		vp_guide.setOnPageChangeListener(this);

		btn_guide_enter = (Button) findViewById(R.id.btn_guide_enter);
		btn_guide_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (!TextUtils.isEmpty(PreferencesHelper.getLastEnterCommunity())
						|| !TextUtils.isEmpty(PreferencesHelper.getLastExplorCommunity())) {
					// MainTabActivity.onResume reads this value 11, resets it to 0 and switches to
					// the home tab.
					PreferencesHelper.setInt("main_tab_independent_road_map", 11);
					intent.setClass(GuideActivity.this, MainTabActivity.class);
				} else {
					intent.setClass(GuideActivity.this, CommunityFirstUseSelectCommunityActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		// The button keeps its layout visibility until the first page change. After that it shows
		// only on position 2 of the three guides and hides again when the user swipes back.
		btn_guide_enter.setVisibility(position == GUIDES.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
