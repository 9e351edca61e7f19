/*
 * Holds the app's HTTP setup: a lazily created singleton that builds one OkHttpClient for OkGo,
 * plus static helpers for the user id and token cached from SpUtils, common request parameters,
 * login checks and URL encoding. init installs the client, timeouts and interceptors into OkGo,
 * and cancelRequests cancels by tag on that same client. The request builders delegate to
 * ServiceRequestKt.
 */
package com.garvolio.basis.http;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.garvolio.basis.utils.SpUtils;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.AppUtils;
import com.garvolio.framework.utils.DeviceUtils;
import com.garvolio.framework.utils.EmulatorCheckUtil;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class MuaHttpClient {
    private static final String TAG = "MuaHttpClient";

    /**
     * 当前市场
     */
    public static final String MARKET = "google";

    /**
     * 当前语言
     */
    public static final String LANGUAGE = "language";

    /**
     *  App名称
     */
    public static final String APP_NAME = "demoapp";

     //网络请求超时时间
    private static final int TIMEOUT_MS = 20000;

    /**
     * Only read and written through getBaseUrl and setBaseUrl, and null until set.
     */
    private String baseUrl;

    /**
     * 接口地址
     */
    public static final String API_BASE_URL = getApiBaseUrl();

    /**
     * 临时地址
     */
    public static final String TEMP_BASE_URL = getTempBaseUrl();

    /**
     * 配置域名接口
     * @return 系统默认返回的url
     */
    public static String getApiBaseUrl(){
        return "https://api.demoapp.example";
    }

    /**
     * 临时地址
     * @return 临时地址的URL
     */
    public static String getTempBaseUrl(){
        return "https://temp.demoapp.example";
    }
    /**
     * 获取平台
     * @return 平台号
     */
    public static String getOs(){
        return "android";
    }

    /**
     * 获取系统版本号
     * @return 系统版本号
     */
    public static String getAppVersion() {
        return DeviceUtils.getOsRelease();
    }

    public static String getOsInfo() {
        return "";
    }

    public boolean enabled = true;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MuaHttpClient instance;

    public static MuaHttpClient getInstance() {
        if (instance == null) {
            synchronized (MuaHttpClient.class) {
                if (instance == null) {
                    instance = new MuaHttpClient();
                }
            }
        }
        return instance;
    }
    /**
     * Joins the uid, the current millis and a random number from 0 to 9999. For example, uid 42
     * gives "42_<millis>_<n>".
     */
    public static String newRequestId() {
        return getUid() + "_" + System.currentTimeMillis() + "_"
                + new java.util.Random().nextInt(10000);
    }
    private static Long cachedUid = 0L;
    private static String cachedToken = "";

    public static void setToken(String token) {cachedToken = token;}

    public static long getUid() {
        // A uid of 0 or less counts as not cached, so every call re-reads preferences until a
        // positive uid is stored or set.
        if (cachedUid <= 0L) {
            cachedUid = (Long) SpUtils.getInstance().get("uid", 0L);
        }
        return cachedUid;
    }

    public static void setUid(final long uid) {
        cachedUid = uid;
    }

    /**
     * Reads preferences directly, not cachedUid or cachedToken, so setUid and setToken alone do
     * not change the answer.
     */
    public static boolean isLoggedIn() {
        return (Long) SpUtils.getInstance().get("uid", 0L) != 0
                && !TextUtils.isEmpty((String) SpUtils.getInstance().get("token", ""));
    }

    /**
     * 判断是否已登录，未登录则跳到 LoginFirstActivity。
     * @return true 已登录，false 未登录（已跳转）
     */
    public static boolean ensureLoggedIn() {
        if (isLoggedIn()) return true;
        // Navigates to the login route through ARouter and returns false; the caller decides
        // whether to stop.
        ARouter.getInstance().build("/loginpage/LoginFirstActivity").navigation();
        return false;
    }

    /**
     * -1 means the emulator check has not run; after the first call it holds 1 or 0.
     */
    private static int tabletFlag = -1;

    /**
     * 是否模拟器：1 是，0 否（首次检测后缓存）
     */
    public static String getTabletFlag() {
        if (tabletFlag < 0) {
            tabletFlag = EmulatorCheckUtil.INSTANCE.isEmulator() ? 1 : 0;
        }
        return tabletFlag + "";
    }

    public static String getToken() {
        // An empty cached token falls back to the stored token preference on every call until a
        // non-empty one is found.
        if(TextUtils.isEmpty(cachedToken)) {
            cachedToken = (String)SpUtils.getInstance().get("token","");
        }
        return cachedToken ;
    }

     // 公共参数
    public static HttpParams buildCommonParams() {
        // Values come through getUid and getToken, so they reflect the caches and may trigger a
        // preferences read.
        HttpParams params = new HttpParams();
        params.put("_uid_", getUid());
        params.put("_token_", getToken());
        params.put("_OS_", getOs());
        params.put("_OSV_", getAppVersion());
        params.put("_OSInfo_", getOsInfo());
        return params;
    }

    public static String urlEncode(String s) {
        // Null or empty input is logged and returns an empty string, as does any encoding
        // exception.
        if (s == null || s.equals("")) {
            AppLogger.logError("urlEncode error:" + s);
            return "";
        }

        try {
            String str = new String(s.getBytes(), "UTF-8");
            // URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c".
            return java.net.URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            AppLogger.logError("urlEncode error:" + s);
            return "";
        }
    }

    private OkHttpClient okHttpClient;

    // 请求统一处理
    public GetRequest requestGet(String url, String tag) {
        return ServiceRequestKt.buildGetRequest(url, null, tag);
    }

    public PostRequest requestPost(String url, String method, HttpParams params, String tag) {
        return ServiceRequestKt.buildPostRequest(url, method, params, tag);
    }

    public void init(Application app, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 超时设置
        builder.connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // OkHttp may retry a failed connection itself, while OkGo's own retry count is set to 0
        // below.
        builder.retryOnConnectionFailure(true);
        // Outside snapshot builds, requests bypass any system proxy.
        if(!AppUtils.isSnapshotVersion()){
            builder.proxy(Proxy.NO_PROXY);
        }

        //内置拦截器
        for (int i = 0; i < interceptors.length; i++) {
            builder.addInterceptor(interceptors[i]);
        }

        //日志拦截器
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("http");
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);

        okHttpClient = builder.build();
        // OkGo is initialised with this client, no caching and no OkGo-level retries.
        OkGo.getInstance().init(app).setOkHttpClient(okHttpClient).setCacheMode(CacheMode.NO_CACHE).setRetryCount(0);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    public PostRequest requestRaw(String url, String tag) {
        return ServiceRequestKt.buildParamsRequest(url, tag);
    }

    public void cancelRequests(String tag) {
        // Any exception from cancelling is logged and swallowed.
        try {
            OkGo.cancelTag(okHttpClient, tag);
        } catch (Exception e) {
            AppLogger.logErrorTagged(TAG, e.getMessage());
        }
    }
}
