/*
 * Community pet list screen that reuses the shared base list activity, registers itself as the
 * operated listener, and returns "宠物" from setType as its category.
 */
package com.lorsarix.lorsarix.community.pet.activity;

import android.os.Bundle;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.common.community.activity.CommunityFleaActCarPetBaseListActivity;

/**
 * 小区宠物
 */

public class CommunityPetActivity extends CommunityFleaActCarPetBaseListActivity implements 
CommunityFleaActCarPetBaseListActivity.OnOperatedListener{
      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_chat_layout);
		 setOnOperatedListener(this);
		 initDataAndLayout(false);
	}

	@Override
	public String setType() {
	     return "宠物";
	}

}
