/*
 * Sets up process-wide services when the app starts and holds the static state that other screens
 * read: the logged-in user and account detail, a lazily created HttpClient, database access and a
 * five-thread executor. onCreate stores the instance first, because the image loader setup and
 * every static getter that needs a context use m_appContext. Location updates are requested at
 * startup and stopped either on the first fix or by run(), which the handler calls 60 seconds
 * later. Setting the login user also saves it to shared preferences and connects or disconnects
 * the chat connection in the background.
 */
package com.lorsarix.ac.system;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.mapapi.BMapManager;
import com.lorsarix.ac.model.database.DBAccess;
import com.lorsarix.ac.models.networkmodels.user.AccountInfo;
import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.plugin.AppKeySetting;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.control.MyGeneralListener;
import com.lorsarix.lorsarix.utils.CrashHandler;
import com.lorsarix.lorsarix.utils.FileTool;
import com.lorsarix.lorsarix.utils.HttpClient;
import com.lorsarix.lorsarix.utils.LocationUtil;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.xmpp.XmppConnectionManager;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application implements Runnable {

    @Override
    public void run() {
        // Posted by requestLocationUpdates with a 60 000 ms delay, so listening ends after one
        // minute even if no location ever arrives.
        LocationUtil.getInstance(BaseApplication.this).Removelistener(mOnLocationUpdateListener);
    }

    private static BaseApplication m_appContext = null;
    public static UserInfo m_loginUser;
    public static AccountInfo m_login_user_detail = null;
    public static String versionUrl = null;
    public static HttpClient m_httpClient = null;
    private static ExecutorService m_executor = null;
    public static DBAccess m_sqlAccess = null;
    public static int NUM = 20;

    public static PauseOnScrollListener mPauseOnScrollListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: initImageLoader passes m_appContext to StorageUtils and the loader
        // builder, and the static getters read it too.
        m_appContext = this;

        // 初始化极光推送
        AppKeySetting.jPushInit(this);

        // 初始化imageLoader
        initImageLoader();

        // 异常处理
        CrashHandler.getInstance();

        // 定位
        requestLocationUpdates();
        // 偏好
        PreferencesHelper.getInstance();
        // 检测文件夹
        checkFolder();

        // 获取屏幕大小
        initGetScreenWidthAndHeight();
    }

    /**
     * 百度地图初始化
     * 
     * @param context
     */
    public void initEngineManager(Context context) {
        // The manager is created once and reused, but init runs again on every call.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());
    }

    /**
     * 获取屏幕宽高
     */
    private void initGetScreenWidthAndHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Pixel size of the default display in its orientation at startup, stored under WIDTH and
        // HEIGHT.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        PreferencesHelper.setInt("WIDTH", width);
        PreferencesHelper.setInt("HEIGHT", height);
    }

    // 百度地图
    public BMapManager mBMapManager = null;

    /**
     * Created while the application is constructed on the main thread, so run() is posted back to
     * that thread.
     */
    private Handler handler = new Handler();

    public static final int NUM_PAGE = 6;

    private void requestLocationUpdates() {
        LocationUtil.getInstance(this).Addlistener(mOnLocationUpdateListener);
        handler.postDelayed(this, 60 * 1000);
    }

    LocationUtil.OnLocationUpdateListener mOnLocationUpdateListener = new LocationUtil.OnLocationUpdateListener() {

        @Override
        public void onLocationChanged(double fLatitude, double fLongitude, String sAddress) {
            // Stops listening after the first fix; the location values themselves are not kept
            // here.
            LocationUtil.getInstance(BaseApplication.this).Removelistener(mOnLocationUpdateListener);
        }

        @Override
        public void onError(int errCode) {

        }
    };

    public Map<String, Integer> getFaceMap() {
        // Returns null rather than an empty map, so callers must check for null before iterating.
        return this.mFaceMap.isEmpty() ? null : this.mFaceMap;
    }

    private Map<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();

    public static BaseApplication getAppContext() {
        return m_appContext;
    }

    public static void checkFolder() {
        FileTool.isExist(Constant.APPLICATIONS_CACHE_DIR);
        FileTool.isExist(Constant.CHAT_PIC_CACHE_DIR);
        FileTool.isExist(Constant.CHAT_VOICE_CACHE_DIR);
        // Clearing runs on its own thread so onCreate does not wait for the temp folder to be
        // emptied.
        clearTemp();
    }

    private static void clearTemp() {
        Thread t = new Thread() {
            @Override
            public void run() {
                FileTool.clear(new File(Constant.TEMP_CACHE_DIR));
            }
        };
        t.start();
    }

    public static UserInfo getLoginUser() {
        return m_loginUser;
    }

    public static AccountInfo getLoginUserDetail() {
        return m_login_user_detail;
    }

    public static void setLoginUser(UserInfo loginUser) {
        // A null argument is replaced by an empty UserInfo, so m_loginUser is never null after
        // this call.
        m_loginUser = null == loginUser ? new UserInfo() : loginUser;
        // 商户聊天、点单等界面从"user"里读登录用户
        m_appContext.getSharedPreferences("user", 0).edit().putString("id", m_loginUser.getUserId()).putString("uid", m_loginUser.getUserId())
                .putString("name", m_loginUser.getUserName()).putString("img", m_loginUser.getImageUrl()).commit();
        // 登录后在后台连接聊天服务器,退出登录则断开
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checks the argument, not m_loginUser: passing null disconnects even though
                    // m_loginUser now holds an empty object.
                    if (loginUser != null) {
                        XmppConnectionManager.getInstance().getAuthenticatedConnection();
                    } else {
                        XmppConnectionManager.getInstance().disconnect();
                    }
                } catch (Exception e) {
                    // A failed connect or disconnect is only logged; the stored login state stays
                    // as set.
                    Log.e("BaseApplication", "聊天服务器连接失败", e);
                }
            }
        });
    }

    public static void setLoginUserDetail(AccountInfo loginUser) {
        m_login_user_detail = null == loginUser ? new AccountInfo() : loginUser;
    }

    public static ExecutorService getExecutorService() {
        if (m_executor == null) {
            // Created on first use and shared by every caller, so at most five background tasks
            // run at once and the rest queue.
            m_executor = Executors.newFixedThreadPool(5);
        }
        return m_executor;
    }

    public static DBAccess getSqlInstance() {
        // This log is written on every call, not only when the database access object is created.
        Log.e("创建数据库", "0");
        if (m_sqlAccess == null) {
            m_sqlAccess = DBAccess.getInstance(m_appContext);
        }
        return m_sqlAccess;
    }

    public static HttpClient getHttpClient() {
        if (m_httpClient == null) {
            m_httpClient = new HttpClient(m_appContext);

        }
        return m_httpClient;
    }

    /**
     * Replaces the shared client without shutting down the previous one.
     */
    public static void setHttpClient(HttpClient httpClient) {
        m_httpClient = httpClient;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Android does not call onTerminate on real devices, so this shutdown only happens under
        // emulation.
        if (null != m_httpClient) {
            m_httpClient.shutdown();
        }
        super.onTerminate();
    }

    public void initImageLoader() {

        Log.e("初始化ImageLoader", "0");
        // 缓存文件的目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(m_appContext, Constant.APPLICATIONS_CACHE_DIR);
        // 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLICATION里面，设置为全局的配置参数
        DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .cacheInMemory(true) // 是否緩存都內存中
                .cacheOnDisc(true) // 是否緩存到sd卡上
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.NONE).build();
        // The disc cache is capped at 30 * 1024 * 1024 = 31 457 280 bytes with MD5-named files;
        // LIFO starts the most recently requested image first; the memory cache may use 60 percent
        // of the memory available to the app.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(m_appContext)
                .discCache(new TotalSizeLimitedDiscCache(cacheDir, new Md5FileNameGenerator(), 30 * 1024 * 1024)).tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(60)
                .defaultDisplayImageOptions(options).build();// 开始构建

        // Must run before any ImageLoader display call; the options built above become the default
        // for every request.
        ImageLoader.getInstance().init(config);
        boolean pauseOnScroll = true;
        boolean pauseOnFling = true;
        // Pauses image loading while a list scrolls or flings; it is kept in a static field so any
        // list can attach it.
        mPauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll,
                pauseOnFling);

    }

}
