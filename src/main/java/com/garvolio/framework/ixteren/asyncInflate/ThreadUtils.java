/*
 * Routes Runnables onto the main thread through one Handler bound to the main Looper. The Handler
 * is created when the nested holder class is first used. runOnMainThread and runAtFrontOfMainQueue
 * run the task inline when the caller is already on the main thread, and queue it otherwise.
 * removeFromMainThread cancels pending posts of that same Runnable instance.
 */
package com.garvolio.framework.ixteren.asyncInflate;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {


    /**
     * post一个操作到主线程里执行
     */
    public static void postToMainThread(Runnable r) {
        MainHandlerHolder.getHandler().post(r);
    }
    public static void postToMainThreadDelayed(Runnable r,long delayMillis) {
        MainHandlerHolder.getHandler().postDelayed(r, delayMillis);
    }

    /**
     * 判断当前线程是否是主线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 如果当前线程是主线程直接执行，否则就添加到主线程消息队列中等待执行
     */
    public static void runOnMainThread(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            MainHandlerHolder.getHandler().post(r);
        }
    }

    /**
     * 在主线程最前面执行一个任务
     */
    public static void runAtFrontOfMainQueue(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            // Jumps ahead of messages already queued, where post would wait behind them.
            MainHandlerHolder.getHandler().postAtFrontOfQueue(r);
        }
    }

    private static class MainHandlerHolder {
        private static Handler handler = new Handler(Looper.getMainLooper());
        static Handler getHandler() {
            return handler;
        }
    }

    public static void removeFromMainThread(Runnable r) {
        MainHandlerHolder.getHandler().removeCallbacks(r);
    }
}
