// Stand-in for the umeng analytics SDK's settings: the channel is accepted and nothing is sent.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
