/*
 * Process-wide message bus keyed by string. Listeners register under a key, and sendMessage
 * delivers a message to each listener under that key by posting one task per listener to the main
 * thread's Looper. The registry is a static map. The methods that read or change it are
 * synchronized on the single instance that getInstance returns.
 */
package com.garvolio.basis.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.garvolio.framework.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messaging.MessageListener;

public class RoomBundle {
    private final static String TAG = "MuaRoomBundle";
    /**
     * A key may map to an empty list after removals. Nothing stops the same listener from being
     * added twice, and it then receives each message twice.
     */
    static Map<String, List<MessageListener>> listeners = new HashMap<>();

    public static final RoomBundle getInstance() {
        return RoomBundle.SingletonHolder.getInstance();
    }

    public synchronized void sendMessage(String key, Object message) {
        if (listeners.containsKey(key)) {
            List<MessageListener> list = listeners.get(key);
            // Delivery is asynchronous: sendMessage returns before any listener runs. A listener
            // removed after the send still gets the tasks that were already posted for it.
            Handler handler = new Handler(Looper.getMainLooper());
            for (final MessageListener listener : list) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onMessage(message);
                        } catch (Exception e) {
                            LogUtil.logErrorTagged(TAG, "onMsg" + e.getMessage());
                            // Logs the error and then rethrows it, so the exception still
                            // propagates on the main thread.
                            throw e;
                        }
                    }
                });
            }
        }
    }

    public synchronized void addListener(String key, MessageListener listener) {
        List<MessageListener> temp;
        if (!listeners.containsKey(key)) {
            temp = new ArrayList<>();
            temp.add(listener);
            listeners.put(key, temp);
        } else {
            temp = listeners.get(key);
            temp.add(listener);
            listeners.put(key, temp);
        }
    }

    /**
     * 移除某个监听
     */
    public synchronized void removeListener(String key, @Nullable MessageListener listener) {
        // A null listener is ignored, so nothing is logged or changed.
        if (listener == null) {
            return;
        }
        LogUtil.logDebug(TAG, "key=" + key + "--" + "listener=" + listener);
        if (listeners.containsKey(key)) {
            List<MessageListener> list = listeners.get(key);
            // List.remove drops only the first element that equals the listener. A listener added
            // twice needs two calls to remove it.
            list.remove(listener);
            listeners.put(key, list);
        }
    }

    public synchronized void removeAllListeners() {
        LogUtil.logDebug(TAG, "removeAllListener");
        listeners.clear();
    }

    /**
     * Class initialization creates INSTANCE on the first getInstance call, and it does so only
     * once.
     */
    private static class SingletonHolder {
        private final static RoomBundle INSTANCE = new RoomBundle();

        static RoomBundle getInstance() {
            return RoomBundle.SingletonHolder.INSTANCE;
        }
    }

    private RoomBundle() {
    }
}
