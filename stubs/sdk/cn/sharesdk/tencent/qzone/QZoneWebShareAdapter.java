// Stand-in for ShareSDK's QQ-zone web-share page adapter: the stand-in opens no web page, so no
// page creates an adapter or gives it a title bar.
package cn.sharesdk.tencent.qzone;

import android.view.ViewGroup;

public class QZoneWebShareAdapter {

    private ViewGroup titleLayout;

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public ViewGroup getTitleLayout() {
        return titleLayout;
    }
}
