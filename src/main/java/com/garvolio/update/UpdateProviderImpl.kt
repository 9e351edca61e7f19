package com.garvolio.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.http.ApiCode
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.provider.interfaces.IMuaUpdateProvider
import com.garvolio.resource.R
import com.garvolio.usercenter.AppApi
import com.garvolio.views.dialog.MuaUpdateDialog
import event.AppUpdateEvent
import events.MuaUpdateDialogStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/MuaUpdate/MuaUpdateProvider")
class UpdateProviderImpl : IMuaUpdateProvider {


    private var updateHandled = false
    val tag: String = "MuaUpdateProvider"

    override fun init(context: Context) {
    }

    private fun openGooglePlay(context: Context?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=com.muavoice.chat&pcampaignid=web_share")
                `package` = "com.android.vending"//这里对应的是谷歌商店,若要分享到其他应用商店,比如华为商店,这里就传华为商店的包名
            }
            context?.startActivity(intent)
        } catch (e: Exception) {
            //跳转失败,这里给个toast提示
            ToastUtils.showResId(R.string.open_google_play_fail)
        }
    }

    override fun destroy() {
        EventBus.getDefault().unregister(this)
    }

    override fun checkUpdate() {
        // EventBus throws if the same subscriber registers twice, so repeated checkUpdate calls
        // stop here.
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
        // An app older than the server's latest version is answered 51000, which posts AppUpdateEvent;
        // any other answer ends the check, and the moments page asks for the new-user task.
        AppApi.checkUpdate(this) { code, _, _ -> if (code != ApiCode.CODE_VERSION_UPDATE) EventBus.getDefault().postSticky(MuaUpdateDialogStateEvent()) }
    }


    /**
     * Delivered on the main thread, and only this method touches the flag, so it needs no locking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppUpdateEvent(event: AppUpdateEvent) {
        AppLogger.logInfo(tag, "onAppUpdateEvent")
        // Only the first event reaching this instance passes; the flag is never reset, not even by
        // destroy.
        if (updateHandled) {
            return
        }
        updateHandled = true
        // The prompt shows the version and notes the server gives, over the screen in front.
        AppApi.checkUpdate(this) { _, _, update ->
            val activity = MuaBaseApplication.getLastActivity()
            if (update != null && activity != null) MuaUpdateDialog.show(activity, update)
        }
    }
}
