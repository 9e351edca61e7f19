/*
 * Extension functions on EmbeddingPageIds that report registration and login events, each putting
 * its channel code into a fresh map before calling trackEvent.
 */
package com.garvolio.embeddingpoints.util

import tracking.EmbeddingPageIds

/**
 * 注册
 */
fun EmbeddingPageIds.registerEvent(registerChannel: Int) {
    val params: MutableMap<String, Any> = HashMap()
    //注册渠道
    params["register_channel"] = registerChannel
    trackEvent("register", params)
}

/**
 * 登录
 */
fun EmbeddingPageIds.loginEvent(loginChannel: Int) {
    val params: MutableMap<String, Any> = HashMap()
    //登录渠道
    params["login_channel"] = loginChannel
    trackEvent("app_login", params)
}
