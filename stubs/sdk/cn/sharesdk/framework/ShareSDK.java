// Stand-in for ShareSDK's entry point (not served by any registry): no sign-in or share service is
// reached; a platform answers with the account and share outcome that a test hands it.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    static boolean shareSucceeds;

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /** One instance per platform name, so callers can compare platforms with equals. */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform();
            platforms.put(name, platform);
        }
        return platform;
    }

    /** For tests: the account the user signs in with on this platform; authorize then completes with it. */
    public static void setAccount(String name, String userId, String userName) {
        getPlatform(null, name).account = new PlatformDb(userId, userName);
    }

    /** For tests: whether a share completes (true) or is cancelled (false, the default). */
    public static void setShareSuccess(boolean success) {
        shareSucceeds = success;
    }
}
