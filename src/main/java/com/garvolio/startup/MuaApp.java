/*
 * Sets up the app's shared services at process start, but only in the main process; any other
 * process only gets a WebView data-directory suffix. In the main process the crash handler goes in
 * first. Then the stored debug flag is loaded and copied into ApplicationUtil.debugMode, and the
 * HTTP base URL, Facebook logging, tracking, voice engine and IM setup all read that copy, so the
 * flag steps must stay ahead of them. The remaining steps register the tab fragment classes,
 * toasts, SVGA playback, splash ads and the main activity class.
 */
package com.garvolio.startup;

import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.hjq.toast.Toaster;
import com.garvolio.advert.asyncproject.SplashAdAsyncProject;
import com.garvolio.aimain.ViewClassRegistry;
import com.garvolio.aimainpage.activity.MuaMainActivity;
import com.garvolio.basis.activty.MuaBaseApplication;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.socket.IMUtil;
import com.garvolio.basis.utils.DebugConfig;
import com.garvolio.basis.utils.Environment2;
import com.garvolio.basis.utils.NetworkChangeUtil;
import com.garvolio.basis.utils.SpUtils;
import com.garvolio.framework.embeddingpoints.appplayer.AppPlayerUtil;
import com.garvolio.framework.utils.ApplicationUtil;
import com.garvolio.framework.utils.LogUtil;
import com.garvolio.framework.utils.WebViewUtil;
import com.garvolio.liveconf.protocol.ZegoEngineManager;
import com.garvolio.moments.fragment.MuaMomentsFragment;
import com.garvolio.myset.fragment.MuaMeNewFragment;
import com.garvolio.notices.fragment.MuaMsgFragment;
import com.garvolio.radio.fragment.MuaMainTabRadioFragment;
import com.garvolio.room.fragment.MuaRoomFragment;
import com.garvolio.views.application.MuaCommonApplication;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGASoundManager;
import com.opensource.svgaplayer.utils.log.SVGALogger;

import crash.CrashHandler;
import crash.CrashReporter;
import tracking.EmbeddingPageIds;
import keycenter.KeyCenter;

public class MuaApp extends MuaCommonApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Computed once and reused by the else branch, where it is always false.
        boolean mainProcess = isMainProcess();
        if (mainProcess) {
            // Installed before any other setup so exceptions thrown by the later init calls reach
            // this handler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
            initDebugFlag();
            Environment2.getInstance().init();
            // Must follow initDebugFlag, because the value is copied once and later changes to
            // DebugConfig.debugEnabled are not seen here.
            ApplicationUtil.debugMode = DebugConfig.debugEnabled;
            MuaHttpClient.getInstance().init(this);
            NetworkChangeUtil.INSTANCE.register(this);
            FacebookSdk.setIsDebugEnabled(ApplicationUtil.debugMode);//FB
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            LogUtil.initialize();
            EmbeddingPageIds.INSTANCE.setPlayer(AppPlayerUtil.INSTANCE).
                    init(this, ApplicationUtil.debugMode); //embedding point init
            // Base URL choice: a debug build with a stored non-empty test_domain_url uses that
            // value; a debug build with nothing stored (default "") uses TEMP_BASE_URL; release
            // uses API_BASE_URL.
            if (ApplicationUtil.debugMode) {
                String testDomainURL = (String) SpUtils.getInstance().
                        get("test_domain_url", "");
                if (!TextUtils.isEmpty(testDomainURL)) {
                    MuaHttpClient.getInstance().setBaseUrl(testDomainURL);
                } else {
                    MuaHttpClient.getInstance().setBaseUrl(MuaHttpClient.TEMP_BASE_URL);
                }
            } else {
                MuaHttpClient.getInstance().setBaseUrl(MuaHttpClient.API_BASE_URL);
            }

            //key center
            String engineAppId = KeyCenter.INSTANCE.getAppId(ApplicationUtil.debugMode);
            LogUtil.d("MuaEngineUtils", "init appContext appID ");
            ZegoEngineManager.getInstance().initEngine(
                    this,ApplicationUtil.debugMode, engineAppId);
            // init IM
            IMUtil imUtil = IMUtil.INSTANCE;
            // The init flag is reset right before init, which gets empty strings for its last two
            // arguments.
            imUtil.resetInitFlag();
            imUtil.init(this, ApplicationUtil.debugMode, "", "");

            ViewClassRegistry.classes = new Class[]{
                    MuaMomentsFragment.class, MuaMainTabRadioFragment.class,
                    MuaRoomFragment.class,
                    MuaMsgFragment.class, MuaMeNewFragment.class,
            };
            //初始化吐司框架
            Toaster.init(this);
            MuaBaseApplication.Companion.setLastResumeTime(System.currentTimeMillis());
            initSplashAd();
            SVGALogger.INSTANCE.setLogEnabled(false);
            SVGASoundManager.INSTANCE.init();
            SVGAParser.Companion.shareParser().init(this);

            MuaBaseApplication.Companion.setActivityClass(MuaMainActivity.class);
            CrashReporter.INSTANCE.execute();
        } else {
            // Non-main processes skip every other setup step; mainProcess is false here.
            WebViewUtil.INSTANCE.initDataDirectorySuffix(this, mainProcess);
        }
    }

    private void initSplashAd() {
        // Starts the splash ad task with a fixed 2000L argument.
        SplashAdAsyncProject.INSTANCE.start(this, 2000L);
    }

    private void initDebugFlag() {
        // Reads the persisted isDebugEnv value, defaulting to false; the cast unboxes it, so a
        // stored non-Boolean value throws.
        DebugConfig.debugEnabled = (boolean) SpUtils.getInstance().get("isDebugEnv", false);
    }
}
