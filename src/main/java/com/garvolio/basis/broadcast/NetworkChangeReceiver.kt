/*
 * Reacts to connectivity broadcasts by checking the active network. It switches the HttpClient
 * instance on or off to match, then posts a NetworkChangeEvent on the default EventBus so other
 * parts of the app can respond.
 */
package com.garvolio.basis.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.garvolio.basis.http.HttpClient
import com.garvolio.framework.utils.LogUtil
import app.model2.NetworkChangeEvent
import org.greenrobot.eventbus.EventBus

class NetworkChangeReceiver : BroadcastReceiver() {
    private val tag = "NetworkChangeReceiver"

    //filter条件必须加上 ConnectivityManager.CONNECTIVITY_ACTION
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action returns here with nothing changed.
        if(intent?.action != ConnectivityManager.CONNECTIVITY_ACTION){
            return
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Having no active network at all is treated the same as having one that exists but is not
        // connected.
        if(activeNetworkInfo == null || !activeNetworkInfo.isConnected()){
            LogUtil.logInfo(tag,"网络连接已斷開")
            // The client flag is set before the event is posted, so subscribers already see the
            // new state; only disconnected is set on this event.
            HttpClient.getInstance().enabled = false
            EventBus.getDefault().post(NetworkChangeEvent().apply {
                disconnected = true
            })
        }else{
            LogUtil.logInfo(tag,"网络恢復连接")
            HttpClient.getInstance().enabled = true
            EventBus.getDefault().post(NetworkChangeEvent().apply {
                connected = true
            })
        }
    }

 }
