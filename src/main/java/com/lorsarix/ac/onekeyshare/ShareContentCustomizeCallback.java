package com.lorsarix.ac.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享操作回调 */
public interface ShareContentCustomizeCallback {
	/** 每次分享操作前被调用一次，可以根据平台分别设置不同的分享内容，也可以对平台的参数进行设置 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
