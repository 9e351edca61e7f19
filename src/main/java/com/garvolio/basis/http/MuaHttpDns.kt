/*
 * Resolves hostnames for OkHttp in two steps. It first gets one address for the name, then builds
 * the list from that address's text. If the first lookup fails, Dns.SYSTEM is used instead.
 */
package com.garvolio.basis.http

import android.text.TextUtils
import com.garvolio.framework.utils.LogUtil
import okhttp3.Dns
import java.net.InetAddress

/**
 * 解析請求網址的域名對應ip 解析失敗時改用系統dns
 */
class MuaHttpDns : Dns {

    private val tag = "MuaHttpDns"

    override fun lookup(hostname: String): List<InetAddress> {
        var ip: String? = null
        try {
            // 先取得域名的一個ip 再以該ip取得位址列表
            val inetAddress = InetAddress.getByName(hostname)
            ip = inetAddress.hostAddress
        } catch (e: Exception) {
            LogUtil.logErrorTagged(tag, e.message)
        }

        LogUtil.logInfo(tag, "hostname=$hostname-ip=$ip")
        return if (TextUtils.isEmpty(ip)) {
            Dns.SYSTEM.lookup(hostname)
        } else {
            // For an IP literal getAllByName does no lookup and returns that single address, so
            // the list holds one entry.
            val array = InetAddress.getAllByName(ip)
            array.toList()
        }
    }
}
