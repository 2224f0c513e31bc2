// Stand-in for ShareSDK's platform (not served by any registry): authorize completes only with an
// account a test handed over (ShareSDK.setAccount), else it is cancelled; a share is cancelled
// unless a test set success. Listeners are called on the caller's thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    /** The account the user would sign in with; null when the user cancels. */
    PlatformDb account;
    /** The signed-in session. */
    private PlatformDb db = new PlatformDb(null, null);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        if (account != null) {
            db = account;
            if (listener != null) {
                listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
            }
        } else if (listener != null) {
            listener.onCancel(this, ACTION_AUTHORIZING);
        }
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        if (ShareSDK.shareSucceeds) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onCancel(this, ACTION_SHARE);
        }
    }

    public boolean isValid() {
        return db.getToken() != null;
    }

    public void removeAccount() {
        db = new PlatformDb(null, null);
    }

    public PlatformDb getDb() {
        return db;
    }

    public static class ShareParams {
        public String text;
        public String title;
        public String titleUrl;
        public String imageUrl;
        public String site;
        public String siteUrl;
        public int shareType;
        public Bitmap imageData;
    }
}
