// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener (ConvenientBanner 2.0.x, not served).
package com.bigkoo.convenientbanner.listener;

/**
 * Told the data position of the banner page that was clicked.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
