/*
 * Hosts the query, often-used and full-list courier screens as three tabs of one TabHost, opening
 * on the query tab. onCreate builds the three intents first because setupIntent puts them into tab
 * specs. setupIntent stores the TabHost that buildTabSpec and onCheckedChanged then use.
 * TabMenuHelperForExpress reports button changes back through onCheckedChanged, which switches
 * tabs by tag.
 */
package com.lorsarix.lorsarix.community.express.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.utils.TabMenuHelperForExpress;

@SuppressWarnings("deprecation")
public class CommunityExpressMainTabActivity extends TabActivity implements
		TabMenuHelperForExpress.OnCheckedChangeListener {

	private Intent queryIntent;

	private Intent oftenIntent;

	private Intent allIntent;

	private TabMenuHelperForExpress tabMenuHelper;

	private TabHost mainTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_express_layout);

		queryIntent = new Intent(this, CommunityExpressQueryActivity.class);
		oftenIntent = new Intent(this,CommunityExpressOftenUseActivity.class);
		allIntent = new Intent(this,CommunityExpressAllexpressActivity.class);
		
		setupIntent();

		tabMenuHelper = new TabMenuHelperForExpress(this, this);

		mainTabHost.setCurrentTabByTag("A_TAB");
	}

	private void setupIntent() {
		this.mainTabHost = getTabHost();

		TabHost localTabHost = this.mainTabHost;

		localTabHost.addTab(buildTabSpec("A_TAB",
				R.string.maintab_express_a_text, queryIntent));

		localTabHost.addTab(buildTabSpec("B_TAB",
				R.string.maintab_express_b_text, oftenIntent));

		localTabHost.addTab(buildTabSpec("C_TAB",
				R.string.maintab_express_c_text, allIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
			final Intent content) {
		return this.mainTabHost.newTabSpec(tag).setIndicator(getString(resLabel))
				.setContent(content);
	}

	@Override
	public void onCheckedChanged(View view, boolean isChecked) {
		// Tabs switch only when the helper reports isChecked as false. The view id picks the tag,
		// and an unknown id leaves the current tab unchanged.
		if (isChecked == false) {
			switch (view.getId()) {

			case R.id.radio_maintab_express_a:
				this.mainTabHost.setCurrentTabByTag("A_TAB");
				break;

			case R.id.radio_maintab_express_b:
				this.mainTabHost.setCurrentTabByTag("B_TAB");
				break;

			case R.id.radio_maintab_express_c:
				this.mainTabHost.setCurrentTabByTag("C_TAB");
				break;
			}

			// Resumes the embedded activities after the switch. This runs even when the view id
			// matched none of the cases.
			getLocalActivityManager().dispatchResume();
			
		}
	}
}
