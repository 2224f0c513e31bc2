// Stand-in for ShareSDK's stored sign-in of a platform: the token is the user id, gender and icon
// are unknown.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String userId;
    private final String userName;

    PlatformDb(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getToken() {
        return userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return "";
    }

    public String getUserIcon() {
        return null;
    }
}
