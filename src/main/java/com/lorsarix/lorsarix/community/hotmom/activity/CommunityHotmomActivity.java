/*
 * Sets up the hot-mom list screen on the shared chat-and-hotmom list base: it loads the shared
 * chat layout, registers itself as the operation listener, then starts the base initialization
 * with true.
 */
package com.lorsarix.lorsarix.community.hotmom.activity;

import android.os.Bundle;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.common.community.activity.CommunityChatAndHotmomBaseListActivity;

public class CommunityHotmomActivity extends CommunityChatAndHotmomBaseListActivity implements CommunityChatAndHotmomBaseListActivity.OnOperatedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_chat_layout);
        setOnOperatedListener(this);
        // The listener is set before initDataAndLayout(true) runs, so it is already registered
        // while the base class initializes.
        initDataAndLayout(true);
    }

    @Override
    public String setType() {
        return "辣妈";
    }

    
}
