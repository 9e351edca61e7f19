/*
 * Opens message and notification screens. The two notify detail methods resolve the ARouter
 * postcard themselves, build a plain Intent from the resolved destination and extras, and start it
 * from the given activity with request code 112. The remaining methods navigate directly through
 * ARouter.
 */
package com.garvolio.provider.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

object MessageRouter {
    fun openOfficialNotifyList(activity: Activity?, titles: String?, noticeId: String) {
        val postCard: Postcard = ARouter.getInstance().
        build("/MuaMessage/OfficialNotifyListActivity")
                .withString("key_titles",titles?:"")
                .withString("key_Id", noticeId)
        // Fills in the postcard's destination class from the route table. The Intent below reads
        // that destination, so this call must come first.
        LogisticsCenter.completion(postCard)
        // The route is resolved even when activity is null, but no screen is started in that case.
        if (activity == null) return
        val intent = Intent(activity,postCard.destination)
        intent.putExtras(postCard.extras)
        // The result comes back to this activity's onActivityResult under code 112.
        activity?.startActivityForResult(intent,112)
    }

    /**
     * Here key_Id carries a Long, while openOfficialNotifyList puts a String under the same key.
     */
    fun openNotifyDetails(activity: Activity?, titles: String?, id: Long?) {
        val postCard: Postcard = ARouter.getInstance().
        build("/MuaMessage/NotifyDetailsListActivity")
                .withString("key_titles", titles ?: "")
                .withLong("key_Id", id?: 0L)
        LogisticsCenter.completion(postCard)
        if (activity == null) return
        val intent = Intent(activity, postCard.destination)
        intent.putExtras(postCard.extras)
        activity?.startActivityForResult(intent, 112)

    }
    /**
     * Always sends id 0 to openNotifyDetails.
     */
    fun openNotifyDetailsDefault(activity: Activity?, titles: String?){
        openNotifyDetails(activity, titles,0L)
    }

    fun openNotifyList(context: Context) {
        ARouter.getInstance()
                .build("/MuaMessage/NotifyListActivity")
                .navigation(context)
    }

    fun openRecommendNotifyList(context: Context) {
        ARouter.getInstance()
                .build("/MuaMessage/MuaNewRecommendNotifyListActivity")
                .navigation(context)
    }

    fun openWhoLookedMeList(context: Context) {
        ARouter.getInstance()
                .build("/MuaMessage/WhoLookedMeNotifyListActivity")
                .navigation(context)
    }

    fun openMsgConfig(context: Context?) {
        ARouter.getInstance()
                .build("/MuaMe/MsgConfigActivity")
                .navigation(context)
    }

}
