/*
 * Shows the carpool post list on top of CommunityFleaActCarPetBaseListActivity: onCreate sets the
 * layout, registers this activity as its own OnOperatedListener and runs initDataAndLayout(true),
 * and setType returns the literal 拼车.
 */
package com.lorsarix.lorsarix.community.carsharing.activity;

import android.os.Bundle;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.common.community.activity.CommunityFleaActCarPetBaseListActivity;

public class CommunityCarSharingActivity extends CommunityFleaActCarPetBaseListActivity implements CommunityFleaActCarPetBaseListActivity.OnOperatedListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //activity填充内容
        setContentView(R.layout.activity_community_chat_layout);
        setOnOperatedListener(this);
        initDataAndLayout(true);
    }

    @Override
    public String setType() {
        return "拼车";
    }
}
