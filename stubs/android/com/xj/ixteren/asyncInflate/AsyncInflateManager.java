// Stand-in for AsyncInflateManager of the com.xj.ixteren async-inflate library (renamed package, no artifact served).
package com.xj.ixteren.asyncInflate;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Inflates layouts on one background thread before they are needed and hands each view out once.
 * A view is inflated into a MutableContextWrapper around the context given to asyncInflate; when
 * it is handed out, the wrapper is switched to the context given then (usually the activity).
 * When the view is not ready yet (still inflating, failed, or never asked for), getInflatedView
 * inflates the layout at once on the calling thread instead.
 */
public final class AsyncInflateManager {

    private static final String TAG = "AsyncInflate";
    private static final AsyncInflateManager INSTANCE = new AsyncInflateManager();

    private final ConcurrentHashMap<String, Inflation> inflations = new ConcurrentHashMap<>();
    private final ExecutorService inflater = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AsyncInflate");
        thread.setDaemon(true);
        return thread;
    });

    private AsyncInflateManager() {
    }

    public static AsyncInflateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts inflating item's layout; an earlier inflation under the same key is dropped.
     */
    public void asyncInflate(Context context, AsyncInflateItem item) {
        if (context == null || item == null || item.inflateKey == null) {
            return;
        }
        final MutableContextWrapper wrapper = new MutableContextWrapper(context);
        final int layoutResId = item.layoutResId;
        Future<View> future = inflater.submit(() ->
                LayoutInflater.from(context).cloneInContext(wrapper).inflate(layoutResId, null, false));
        Inflation previous = inflations.put(item.inflateKey, new Inflation(layoutResId, wrapper, future));
        if (previous != null) {
            previous.future.cancel(false);
        }
    }

    /**
     * The view inflated ahead under key, or a new one of layoutResId when that is not ready. Null
     * only when nothing is ready and context is null.
     */
    public View getInflatedView(Context context, String key, int layoutResId) {
        Inflation inflation = key == null ? null : inflations.remove(key);
        if (inflation != null) {
            View view = inflation.layoutResId == layoutResId ? readyView(inflation) : null;
            if (view != null) {
                if (context != null) {
                    inflation.context.setBaseContext(context);
                }
                return view;
            }
            inflation.future.cancel(false);
        }
        if (context == null) {
            return null;
        }
        return LayoutInflater.from(context).inflate(layoutResId, null, false);
    }

    /**
     * Drops what was inflated, or is being inflated, under key.
     */
    public void remove(String key) {
        Inflation inflation = key == null ? null : inflations.remove(key);
        if (inflation != null) {
            inflation.future.cancel(false);
        }
    }

    private static View readyView(Inflation inflation) {
        if (!inflation.future.isDone()) {
            return null;
        }
        try {
            return inflation.future.get();
        } catch (ExecutionException e) {
            Log.w(TAG, "background inflation failed", e.getCause());
        } catch (CancellationException e) {
            Log.w(TAG, "background inflation cancelled", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    private static final class Inflation {
        final int layoutResId;
        final MutableContextWrapper context;
        final Future<View> future;

        Inflation(int layoutResId, MutableContextWrapper context, Future<View> future) {
            this.layoutResId = layoutResId;
            this.context = context;
            this.future = future;
        }
    }
}
