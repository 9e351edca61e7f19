// Stand-in for com.lzy.okgo.cache.CacheMode (OkGo 3.x, not served).
package com.lzy.okgo.cache;

/**
 * How a request uses the response cache. The app only asks for NO_CACHE: every request goes to
 * the network and nothing is stored.
 */
public enum CacheMode {
    NO_CACHE
}
