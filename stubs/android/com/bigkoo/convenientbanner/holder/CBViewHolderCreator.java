// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (ConvenientBanner 2.0.x, not served).
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new {@link Holder} for every page the banner builds.
 */
public interface CBViewHolderCreator<VH> {

    VH createHolder();
}
