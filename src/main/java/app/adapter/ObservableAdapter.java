package app.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * 数据适配器，对外以Observable的方式提供数据
 * 数据观察者和被观察者模式
 */
public abstract class ObservableAdapter {

    /**
     * 数据发生变更的消息发送者
     */
    private final DataSetObservable observable;

    /**
     * Each adapter owns its own observable, so observers never hear another adapter's changes.
     */
    public ObservableAdapter() {
        this.observable = new DataSetObservable();
    }

    /**
     * Returns the number of pages.
     */
    public abstract int getCount();

    /**
     * Returns the width of the given page, 1 by default.
     *
     * @param context the parent context
     * @param pageIndex the page's index
     */
    public float getPageWidth(final Context context, final int pageIndex) {
        return 1f;
    }

    /**
     * Creates the page for the given index.
     *
     * @param context the parent context
     * @param pageIndex the page's index
     *
     * @return the created page
     */
    public abstract PageView createPage(final Context context, final int pageIndex);

    /**
     * @param context the parent context
     *
     * @return newly created scroll listener
     */
    public abstract PageChangeListener createScrollListener(final Context context);

    /**
     * 注册接受【数据交换器】信息的观察者对象，是一个简单的数据观察者模式
     */
    public final void registerObserver(final DataSetObserver observer) {
        // DataSetObservable throws IllegalArgumentException on null and IllegalStateException if
        // the observer is already registered.
        this.observable.registerObserver(observer);
    }


    /**
     * Unregister an observer which has previously been registered.
     *
     * @param observer which is no longer interested in data updates
     */
    public final void unregisterObserver(final DataSetObserver observer) {
        // Unregistering a null observer or one that is not registered throws instead of being
        // ignored.
        this.observable.unregisterObserver(observer);
    }

    /**
     * This method should be called by subclasses whenever
     * any content change has occurred.
     */
    public final void notifyDataChanged() {
        // Observers run synchronously on the calling thread, last registered first, so one may
        // unregister itself inside its callback.
        this.observable.notifyChanged();
    }

    /**
     * This method should be called by subclasses whenever any content
     * invalidation has occurred.
     */
    public final void notifyDataInvalidated() {
        // Observers get onInvalidated here instead of onChanged.
        this.observable.notifyInvalidated();
    }
}
