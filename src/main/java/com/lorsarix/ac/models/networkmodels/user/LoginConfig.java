/*
 * Plain holder for saved login settings: a username and password plus four independent flags with
 * bean getters and setters. All flags start false and both strings start null. A fresh instance
 * therefore reads as no auto login, not first start, offline and not logged in until a caller sets
 * them.
 */
package com.lorsarix.ac.models.networkmodels.user;

/**
 * 用户登录配置信息
 */
public class LoginConfig {

    private String username;
    private String password;
    private boolean autoLogin;
    /**
     * The flags are not tied together. Setting hasLogin, for example, does not change online or
     * autoLogin.
     */
    private boolean firstStart;
    private boolean online;
    private boolean hasLogin;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isFirstStart() {
        return firstStart;
    }

    public void setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }
}
