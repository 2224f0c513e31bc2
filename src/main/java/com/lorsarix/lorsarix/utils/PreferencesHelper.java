/*
 * Keeps the user's login credentials and flags, chosen and detected city, community names and ids,
 * location and a few generic keys in the SharedPreferences file "merber_userInfo". Almost every
 * accessor is static but reads the static sp and editor, which only the private constructor sets.
 * getInstance() must therefore run once before any other method, or they throw
 * NullPointerException. Each setter writes through the shared editor and commits at once, so the
 * value is on disk when the call returns; setCurrentLatitude and setCurrentLongitude also copy
 * their value into a second file named "user".
 */
package com.lorsarix.lorsarix.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.lorsarix.ac.models.networkmodels.user.LoginConfig;
import com.lorsarix.ac.system.BaseApplication;

public class PreferencesHelper
{
    /**
     * Creating this singleton is the only thing that initializes sp and editor.
     */
    private static PreferencesHelper mPreferencesHelper = null;

    /**
     * Static, so each static getter reads it directly; it is null until getInstance has built the
     * singleton.
     */
    private static SharedPreferences sp;

    /**
     * One editor shared by most setters; setString, setInt and setLong replace it with a fresh
     * sp.edit() before writing, and every later setter keeps using that replacement.
     */
    private static SharedPreferences.Editor editor = null;

    public final static String LAST_TIME_OBTAIN_MONEY = "last_time_obtain_money";

    public final static String NAME = "merber_userInfo"; // 登录用户信息

    public final static String USERNAME = "username";

    public final static String PASSWORD = "password";
    
    public final static String CLAIMUSERNAME = "claimusername";

    public final static String IS_AUTOLOGIN = "isAutoLogin";

    public final static String IS_ONLINE = "is_online";

    public final static String HAS_LOGIN = "has_login";

    public final static String IS_FIRSTSTART = "isFirstStart";

    public final static String ALIAS = "alias";

    public final static String CURRENT_LATITUDE = "Latitude";

    public final static String CURRENT_LONGITUDE = "Longitude";

    public final static String CURRENT_LOCATION = "location";

    public final static String APP_START_COUNT = "app_start_count";

    /***
     * 记录版本号
     */
    public final static String VERSION_CODE = "currentVersionCode";

    public static final String IMAGE_URI = "image_uri";
    
    private PreferencesHelper()
    {
        sp = BaseApplication.getAppContext().getSharedPreferences(NAME, 0);
        editor = sp.edit();
    }

    /**
     * 获取实例
     */
    public static synchronized PreferencesHelper getInstance()
    {
        // synchronized, so two threads calling this first get one instance and the file is opened
        // once.
        if (mPreferencesHelper == null)
        {
            mPreferencesHelper = new PreferencesHelper();
        }
        return mPreferencesHelper;
    }
    
    public static String getCity()
    {
        // A missing or empty "city" falls back to getNowCity, so the result is never empty: with
        // nothing stored at all, the chain ends at getNowCity's fixed default.
        return sp.getString("city", "").equals("")?getNowCity():sp.getString("city", "");
    }
    
    public static String getCityId()
    {
        // A missing or empty "cityID" returns the string "0" rather than an empty string.
        return sp.getString("cityID", "").equals("")?"0":sp.getString("cityID", "");
    }
    
    public static void setCity(String city)
    {
        editor.putString("city", city);
        editor.commit();
    }
    
    public static void setCityId(String id)
    {
        editor.putString("cityID", id);
        editor.commit();
    }
    
    public static String getNowCity()
    {
        String city = sp.getString("nowCity", "");
        // String.replace removes every occurrence of 市, not only the trailing one, and trim then
        // strips surrounding spaces; for example, a stored "市中心市" becomes "中心".
        if (city.endsWith("市"))
        {
           city = city.replace("市", "").trim();
        }
        // Runs after the stripping, so a stored value that is only 市 also ends up with the
        // default.
        if ("".equals(city))
        {
            city="深圳";
            
        }
        return city;
    }
    /**消息提醒*/
    public static void  setMessageRemind(boolean msg)
    {
        editor.putBoolean("msgremind", msg);
        editor.commit();
    }
    public static boolean  getMessageRemind()
    {
        // Reminders count as on until they are explicitly set to false.
        return sp.getBoolean("msgremind", true);
    }
    /**现在的城市*/
    public static void setNowCity(String city)
    {
        editor.putString("nowCity", city);
        editor.commit();
    }

    public static void setLocationCity(String locationcity)
    {
        editor.putString("locationcity", locationcity);
        editor.commit();
    }

    public static String getLocationCity()
    {
        // Returns null rather than an empty string when never set, unlike the last-entered and
        // last-explored community getters.
        return sp.getString("locationcity", null);
    }
    //最新进入的小区名
    
    public static String getLastEnterCommunity()
    {
        return sp.getString("last_enter_community", "");
    }
    
    public static void setLastEnterCommunity(String community)
    {
        editor.putString("last_enter_community", community);
        editor.commit();
    }
    
    public static String getLastEnterCommunityId()
    {
        return sp.getString("last_enter_community_id", "");
    }
    
    public static void setLastEnterCommunityId(String community)
    {
        editor.putString("last_enter_community_id", community);
        editor.commit();
    }
    
    public static String getLastExplorCommunity()
    {
        return sp.getString("last_explor_community", "");
    }
    
    public static void setLastExplorCommunity(String community)
    {
        editor.putString("last_explor_community", community);
        editor.commit();
    }
    
    public static String getLastExplorCommunityId()
    {
        return sp.getString("last_explor_community_id", "");
    }
    
    public static void setLastExplorCommunityId(String community)
    {
        editor.putString("last_explor_community_id", community);
        editor.commit();
    }
    /**
     * 当前停留社区
     */
    public static String getCurrentCommunity()
    {
        // Returns null when never set, so callers can tell an unset community from a stored empty
        // one.
        return sp.getString("community", null);
    }

    public static void setCurrentCommunity(String community)
    {
        Log.e("设置社区被调用了",community);
        editor.putString("community", community);
        editor.commit();
    }

    public static String getCurrentCommunityId()
    {
        return sp.getString("communityID", null);
    }

    public static void setCurrentCommunityId(String communityId)
    {
        editor.putString("communityID", communityId);
        editor.commit();
    }

    /**
     * 存储String类型的
     * 
     * @param key 存入的键值
     * @param value 存入的内容（String类型）
     */
    public static void setString(String key, String value)
    {
        // The new editor also becomes the shared one that every other setter writes through
        // afterwards.
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 存储int类型数据
     * 
     * @param key 存入的键值
     * @param value 存入的内容（int类型）
     */
    public static void setInt(String key, int value)
    {
        editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 存储long类型数据
     * 
     * @param key 存入的键值
     * @param value 存入的内容（long类型）
     */
    public static void setLong(String key, long value)
    {
        editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 取String类型的数据
     * 
     * @param key 存入的键值
     * @return key所对应的值。未找到时返回null（String 类型）
     */
    public static String getString(String key)
    {

        return sp.getString(key, null);
    }

    /**
     * 取int类型的数据
     * 
     * @param key 存入的键值
     * @return key所对应的值。未找到时返回-1 （int类型）
     */
    public static int getInt(String key)
    {
        return sp.getInt(key, -1);
    }

    /**
     * 取long类型的数据
     * 
     * @param key 存入的键值
     * @return key所对应的值。未找到时返回1 （long 类型）
     */
    public static long getLong(String key)
    {
        // Because the default is 1, an unset key cannot be told apart from a stored 1; getInt has
        // the same issue with -1.
        return sp.getLong(key, 1);
    }

    /**
     * 移除
     * 
     * @param name
     */
    public void remove(String name)
    {
        // The only instance method, so it needs the object from getInstance; it removes the key
        // through the shared editor and commits.
        editor.remove(name);
        editor.commit();
    }

    /**
     * 设置自动登录
     * 
     * @param isAutoLogin
     */
    public static void setAutoLogin(boolean isAutoLogin)
    {
        editor.putBoolean(IS_AUTOLOGIN, isAutoLogin);
        editor.commit();
    }

    /**
     * 判断是否为自动登录
     * 
     * @return true为自动登录，false不是自动登录
     */
    public static boolean getAutoLogin()
    {
        return sp.getBoolean(IS_AUTOLOGIN, false);
    }

    // ---------------------------- Login Config ----------------------------------

    /**
     * 获取用户登录配置信息
     * 
     * @return LoginConfig 用户登录配置信息
     */
    public static LoginConfig getLoginConfig()
    {
        // Builds a new LoginConfig on each call. Keys that were never saved take these defaults:
        // empty name and password, auto-login false, first start true, online true and has-login
        // false.
        LoginConfig loginConfig = new LoginConfig();
        loginConfig.setUsername(sp.getString(USERNAME, ""));
        loginConfig.setPassword(sp.getString(PASSWORD, ""));
        loginConfig.setAutoLogin(sp.getBoolean(IS_AUTOLOGIN, false));
        loginConfig.setFirstStart(sp.getBoolean(IS_FIRSTSTART, true));
        loginConfig.setOnline(sp.getBoolean(IS_ONLINE, true));
        loginConfig.setHasLogin(sp.getBoolean(HAS_LOGIN, false));
        return loginConfig;
    }

    /**
     * 保存用户登录配置信息
     * 
     * @param loginConfig 保存用户登录配置信息
     */
    public static void saveLoginConfig(LoginConfig loginConfig)
    {
        // All six fields go out in one commit, so they are applied together.
        editor.putString(USERNAME, loginConfig.getUsername());
        editor.putString(PASSWORD, loginConfig.getPassword());
        editor.putBoolean(IS_AUTOLOGIN, loginConfig.isAutoLogin());
        editor.putBoolean(IS_FIRSTSTART, loginConfig.isFirstStart());
        editor.putBoolean(IS_ONLINE, loginConfig.isOnline());
        editor.putBoolean(HAS_LOGIN, loginConfig.isHasLogin());

        editor.commit();
    }

    /**
     * 只清除登录配置信息
     */
    public static void clearLoginConfig()
    {
        // Keeps both username and password, whereas clearLoginState also blanks the password; the
        // username survives both.
        editor.putBoolean(IS_AUTOLOGIN, false);
        editor.putBoolean(HAS_LOGIN, false);
        editor.commit();
    }
    /**
     * 淸楚密码和登陆信息
     */
    public static void clearLoginState()
    {
        editor.putBoolean(IS_AUTOLOGIN, false);
        editor.putBoolean(HAS_LOGIN, false);
        editor.putString(PASSWORD, "");
        editor.commit();
    }

    /**
     * 设置 是否是第一次启动
     * 
     * @param is
     */
    public static void setIsFristStart(Boolean is)
    {
        editor.putBoolean(IS_FIRSTSTART, is);
        editor.commit();
    }

    /***
     * 设置 当前纬度
     * 
     */
    public static void setCurrentLatitude(Double state)
    {
        // Stored as text because SharedPreferences has no double type; Double.toString output
        // parses back exactly in getCurrentLatitude. A null argument throws NullPointerException
        // here, before anything is written.
        editor.putString(CURRENT_LATITUDE, state.toString());
        editor.commit();
        // Also copies the value under "lat" into the separate "user" file with its own commit, so
        // the two files are updated one after the other, not together.
        BaseApplication.getAppContext().getSharedPreferences("user", 0).edit().putString("lat", state.toString()).commit();
    }

    /***
     * 设置 当前经度
     * 
     */
    public static void setCurrentLongitude(Double state)
    {
        editor.putString(CURRENT_LONGITUDE, state.toString());
        editor.commit();
        // Copies the value under "lng" into the "user" file, after the main file has been
        // committed.
        BaseApplication.getAppContext().getSharedPreferences("user", 0).edit().putString("lng", state.toString()).commit();
    }

    /***
     * 设置 当前地址
     * 
     */
    public static void setCurrentLocation(String location)
    {
        editor.putString(CURRENT_LOCATION, location);
        editor.commit();
    }

    /**
     * 得到 当前纬度
     * 
     * @return {@link #CURRENT_LATITUDE}
     */
    public static double getCurrentLatitude()
    {
        // The default "0.0" makes an unset latitude read as 0.0; a stored string that is not a
        // number, for example one written through setString, throws NumberFormatException.
        return Double.parseDouble(sp.getString(CURRENT_LATITUDE, "0.0"));
    }

    /**
     * 得到 当前地址
     * 
     * @return {@link #CURRENT_LOCATION}
     */
    public static String getCurrentLocation()
    {
        return sp.getString(CURRENT_LOCATION, "");
    }

    /**
     * 得到 当前经度
     * 
     * @return {@link #CURRENT_LONGITUDE}
     */
    public static double getCurrentLongitude()
    {
        return Double.parseDouble(sp.getString(CURRENT_LONGITUDE, "0.0"));
    }

    /**
     * 设置用户名与密码
     * 
     * @param userName
     * @param userPW
     */
    public static void setUserNameAndPW(String userName, String userPW)
    {
        editor.putString(USERNAME, userName);
        editor.putString(PASSWORD, userPW);
        editor.commit();
    }

    public static void setName(String userName)
    {
        editor.putString(USERNAME, userName);
        editor.commit();
    }

    public static void setPassword(String userPW)
    {
        editor.putString(PASSWORD, userPW);
        editor.commit();
    }
    
    public static void setPwClaim(String pw)
    {
        editor.putString(CLAIMUSERNAME, pw);
        editor.commit();
    }
    
    public static String getPwClaim()
    {
        return sp.getString(CLAIMUSERNAME, "");
    }

    public static String getUserName()
    {
        return sp.getString(USERNAME, "");
    }

    public static String getUserPW()
    {
        return sp.getString(PASSWORD, "");
    }

    /**
     * 记录xmpp 在线状态
     * 
     * @param is
     */
    public static void setXmppIsOnline(Boolean is)
    {
        // This is the IS_ONLINE key that getLoginConfig reads into setOnline and saveLoginConfig
        // overwrites.
        editor.putBoolean(IS_ONLINE, is);
        editor.commit();
    }

    public static void setImageUri(String imageUri)
    {
        // Only the string form is stored; getImageUri returns an empty string when nothing has
        // been set.
        editor.putString(IMAGE_URI, imageUri);
        editor.commit();
    }

    public static String getImageUri()
    {
        return sp.getString(IMAGE_URI, "");
    }
}
