/*
 * Detail screen for a random-shot post, built on CommunityAnnouncementDetailBaseActivity. It sets
 * its own layout, registers itself as the base's operation listener before initDataAndLayout runs,
 * and identifies itself through setType.
 */
package com.lorsarix.lorsarix.community.randomshot.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.common.community.activity.CommunityAnnouncementDetailBaseActivity;

public class CommunityRandomShotDetailAcitivity extends
		CommunityAnnouncementDetailBaseActivity implements
		CommunityAnnouncementDetailBaseActivity.OnOperatedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_announcement_detail_two_layout);
		setOnOperatedListener(this);
		initDataAndLayout(true);
		// Only when the window declares no soft-input state is the keyboard told to stay hidden on
		// open. Afterwards the attribute field is put back to unspecified.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
		}
	}

	@Override
	public String setType() {
		return "随拍";
	}
}
