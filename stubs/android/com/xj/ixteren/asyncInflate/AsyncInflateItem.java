// Stand-in for AsyncInflateItem of the com.xj.ixteren async-inflate library (renamed package, no artifact served).
package com.xj.ixteren.asyncInflate;

/**
 * A layout to inflate ahead of time, under the key it is fetched and removed by.
 */
public final class AsyncInflateItem {

    final String inflateKey;
    final int layoutResId;

    public AsyncInflateItem(String inflateKey, int layoutResId) {
        this.inflateKey = inflateKey;
        this.layoutResId = layoutResId;
    }
}
