/*
 * Records whether the app runs against production addresses, based on the mode passed to init.
 */
package com.garvolio.basis.utils;

import android.util.Log;

public class DebugConfig {
    public static boolean productUriEnabled; // 是否在使用线上的地址
    private static final String TAG = "DebugConfig";
    public static boolean debugEnabled = true;

    /**
     * 初始化开发环境
     */
    private static void applyDevUri() {
        applyNonProductUri();
    }

    /**
     * DEV and TEST both set productUriEnabled to false, and PRODUCT sets it to true. A mode that
     * matches none of the branches, including null, leaves the flag as it was, which is false if
     * it was never set. debugEnabled starts true, and nothing here changes it.
     */
    public static void init(AppEnvironment.Mode mode) {
        Log.i(TAG, "init:" + mode);
        if (mode == AppEnvironment.Mode.DEV) {
            applyDevUri();
            Log.d(TAG, "initDevUri");
        } else if (mode == AppEnvironment.Mode.PRODUCT) {
            applyProductUri();
            Log.d(TAG, "initProductUri");
        } else if (mode == AppEnvironment.Mode.TEST) {
            applyNonProductUri();
            Log.d(TAG, "initTestUri");
        }
    }

    /**
     * 设置非生产环境
     */
    private static void applyNonProductUri() {
        productUriEnabled = false;
    }

    /**
     * 设置生产环境
     */
    private static void applyProductUri() {
        productUriEnabled = true;
    }
}
