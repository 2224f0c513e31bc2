/*
 * Answers questions about the device's connectivity through ConnectivityManager: whether the
 * active network is up, which type it is, and whether a mobile link counts as slow by its subtype.
 * isEnableDownload combines the Wi-Fi and network checks with a stored preference in the
 * "marketApp" file and an SD card check to decide whether a download may start, and can show a
 * toast for each refusal. getValidUri stands apart and rebuilds a decoded URL string as a
 * java.net.URI. Every method is static and the class keeps no state.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.lorsarix.ac.system.AppInfo;
import com.lorsarix.ac.system.BaseApplication;

import java.net.URI;
import java.net.URL;

public class NetUtil
{
    private NetUtil()
    {

    }

    /**
     * Returns true only when an active network exists and reports both connected and available; a
     * null active NetworkInfo, which the framework returns when no network is active, yields
     * false.
     */
    public static boolean contactNet(Context context)
    {
        boolean isConnected = false;
        // The string "connectivity" is the value of Context.CONNECTIVITY_SERVICE, the constant the
        // later methods pass by name.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null)
            return isConnected;
        if ((networkInfo.isConnected()) && (networkInfo.isAvailable()))
        {
            isConnected = true;
        }
        else
        {
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * Compares only the active network's type with a ConnectivityManager TYPE_ constant, so
     * another network that is up but not active is not considered; no active network gives false.
     */
    public static boolean isConnectionType(Context context, int type)
    {
        boolean isType = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
        {
            if (networkInfo.getType() == type)
            {
                isType = true;
            }
            else
            {
                isType = false;
            }
        }
        return isType;
    }

    public static boolean isWIFI(Context context)
    {
        return isConnectionType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Returns true for a connected active network that isConnectionFast rejects, which covers slow
     * mobile subtypes and also any type other than Wi-Fi and mobile; a missing or unconnected
     * network gives false.
     */
    public static boolean is2GNetWork(Context context)
    {
        ConnectivityManager manager;
        NetworkInfo networkInfo;
        boolean is2G = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivity != null)
        {
            manager = (ConnectivityManager) context.getSystemService("connectivity");
            networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED)
            {
                int type = networkInfo.getType();
                int subType = networkInfo.getSubtype();
                boolean isConnectionFast = isConnectionFast(type, subType);
                if (!isConnectionFast)
                    is2G = true;
            }
        }
        return is2G;
    }

    /**
     * Example: TYPE_MOBILE with subtype 13 matches a listed case and stays true, subtype 1 reaches
     * default and becomes false, and TYPE_WIFI returns true whatever the subtype.
     */
    public static boolean isConnectionFast(int type, int subType)
    {
        boolean isFast = true;
        if (type != ConnectivityManager.TYPE_WIFI)
        {
            if (type == ConnectivityManager.TYPE_MOBILE)
            {
                // UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA, HSPA, LTE and HSPAP count as fast; all other subtypes do not
                switch (subType)
                {
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 13:
                case 15:
                    break;
                default:
                    isFast = false;
                    break;
                }
            }
            else
            {
                isFast = false;
            }
        }
        return isFast;
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkAvailable()
    {
        // Uses the application context, so callers pass none; only the CONNECTED state counts, so
        // a link that is still CONNECTING reports false here.
        ConnectivityManager cwjManager = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi NetworkInfo becomes a null state, which never equals CONNECTED, so the
        // code moves on to the mobile check instead of throwing.
        NetworkInfo.State mobile = wifiInfo == null ? null : wifiInfo.getState();
        if (NetworkInfo.State.CONNECTED != mobile)
        {
            NetworkInfo mobileInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mobile = mobileInfo == null ? null : mobileInfo.getState();
            if (NetworkInfo.State.CONNECTED != mobile)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 传入一个Activity上下文，判断当前WIFI是否是打开的
     * 
     * @param context
     * @return
     */
    public static boolean isWifiOpen(Context context)
    {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifinfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifinfo != null)
        {
            NetworkInfo.State wifi = wifinfo.getState();
            // Unlike isNetworkAvailable, CONNECTING also counts, so a Wi-Fi link that is still
            // being set up lets isEnableDownload allow the download.
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否连接网络，若无则进行提示 根据用户偏好返回结果
     * 
     * @param activity
     *            上下文
     * @param isShowToast
     *            是否提示用户
     * @return 是否可进行下载
     */
    public static boolean isEnableDownload(Context activity, boolean isShowToast)
    {
        // Stays false when there is no network at all; the SD card check below can still turn any
        // earlier true into false.
        boolean isDownload = false;

        if (isWifiOpen(activity))
        {
            isDownload = true;
        }
        else if (isNetworkAvailable())
        {
            // On a network that is not Wi-Fi, the boolean "wifi" in the "marketApp" preferences
            // decides, and it defaults to false when it was never written.
            isDownload = BaseApplication.getAppContext().getSharedPreferences("marketApp", 0 ).getBoolean("wifi", false);
            if (!isDownload && isShowToast)
            {
                Toast.makeText(activity, "\u63d0\u793a\uff1a\u5df2\u7981\u6b62\u975eWifi\u73af\u5883\u4e0b\u8f7d\uff01", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            if (isShowToast)
            {
                Toast.makeText(activity, "\u9519\u8bef\uff1a\u7f51\u7edc\u672a\u8fde\u63a5\uff01", Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after the network decision, so with no network, no usable SD card and isShowToast
        // true, two toasts are shown one after the other.
        if (!AppInfo.checkSDCard())
        {
            isDownload = false;
            if (isShowToast)
            {
                Toast.makeText(activity, "\u9519\u8bef\uff1aSD\u5361\u4e0d\u53ef\u7528\uff01", Toast.LENGTH_SHORT).show();
            }
        }

        return isDownload;
    }

    /**
     * 将字符串转换为有效的URI
     * 
     * @param urlStr
     *            源字符串
     * @return URI 有效的URI
     */
    public static URI getValidUri(String urlStr)
    {
        // Stays null when parsing fails; the exception is only printed, so callers must check the
        // result for null.
        URI uri = null;
        try
        {
            // Uri.decode turns %xx escapes back into characters, and the seven-argument URI
            // constructor then quotes characters that are illegal in each component, so a path
            // holding "a%20b" or "a b" comes out as "a%20b" either way.
            URL url = new URL(Uri.decode(urlStr));
            uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                    url.getQuery(), url.getRef());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return uri;
    }
}
