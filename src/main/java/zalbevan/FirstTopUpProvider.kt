/*
 * Shows the first-charge dialog from three entry points: EventBus MuaFirstChargeTipsEvent events,
 * one deep link in handleUri, and IM messages passed to checkFirstTopUp. Every path ends in
 * showFirstTopUp, which needs a non-null activity and entity and attaches a new ZalbeVanDialog
 * through the activity's fragment manager. Events only arrive between registerFirstTopUpEvents and
 * destroy, which register and unregister this provider with the default EventBus. The link and
 * message paths first fetch data through FirstChargeApi and show the dialog only when the callback
 * reports code 1 with non-null data.
 */
package zalbevan

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.activity.FirstChargeApi
import com.garvolio.activity.dialog.ZalbeVanDialog
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.activity.view.ZalbeVanBannerView
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.SpUtils
import com.garvolio.framework.utils.LogUtil
import com.garvolio.provider.interfaces.IZalbeVanProvider
import event.MuaFirstChargeTipsEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import model.ParsedUri

/**
 * 首充提供者实现
 */
@Route(path = "/ZalbeVan/ZalbeVanProvider")
class FirstTopUpProvider : IZalbeVanProvider {

    private val TAG = "ZalbeVanProvider"

    /**
     * Does nothing; the EventBus subscription is made in registerFirstTopUpEvents, not here.
     */
    override fun init(context: Context?) {
    }

    override fun destroy() {
        // Undoes the registration made in registerFirstTopUpEvents, so onZalbeVanDialogEvent stops
        // receiving MuaFirstChargeTipsEvent events.
        EventBus.getDefault().unregister(this)
    }

    //首充弹窗显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onZalbeVanDialogEvent(event: MuaFirstChargeTipsEvent?) {
        LogUtil.logInfo(TAG, "event=${event?.content}")
        // A null event, null content or a failed conversion all return here without a dialog.
        // Conversion errors are only logged.
        val entity = try {
            event?.content?.toJavaObject(MuaActivityEntity::class.java)
        } catch (e: Exception) {
            LogUtil.logInfo(TAG, e.message)
            null
        } ?: return
        // The dialog goes to whichever activity getLastActivity returns at delivery time. If that
        // is null, showFirstTopUp drops it.
        showFirstTopUp(MuaBaseApplication.getLastActivity(), entity)
    }

    override fun handleUri(
        context: Context?,
        url: String,
        bean: ParsedUri
    ) {

        // Only an exact match on baseUrl starts the fetch. Any other link is ignored by this
        // method.
        if(bean.baseUrl== "muavoiceapp://Recharge/FirstRechargeDialog"){
            FirstChargeApi.INSTANCE.fetchFirstChargeInfo(this) { code, msg, data ->
                if(code==1&&data!=null){
                    // The activity is looked up when the response arrives, not when the link was
                    // handled.
                    showFirstTopUp(MuaBaseApplication.getLastActivity(), data)
                }
            }
        }
    }

    /**
     * 弹窗显示首充
     */
    override fun showFirstTopUp(
        activity: FragmentActivity?,
        entity: MuaActivityEntity?
    ) {
        // If either argument is null, the call ends silently.
        activity ?: return
        entity ?: return
        // Each call creates a new dialog, which receives the entity under the "activityInfo" key.
        val dialog = ZalbeVanDialog()
        val args = Bundle().also {
            it.putParcelable("activityInfo", entity)
        }
        dialog.arguments = args
        val manager = activity.supportFragmentManager
        dialog.show(manager, "ZalbeVanDialog")
    }

    /**
     * 注册EventBus，监听首充弹窗事件
     */
    override fun registerFirstTopUpEvents() {
        // EventBus throws if a subscriber registers twice, so repeated calls return here.
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    /**
     * 检测入口
     */
    override fun checkFirstTopUp(activity: FragmentActivity?, imMessage: MuaImMessage): Boolean {
        // A null jsonMsg gives a null type, which matches no branch, so nothing happens.
        val mType = imMessage.jsonMsg?.getIntValue("messageType")
        when (mType) {
            1401 -> {
                //直接显示首充
                FirstChargeApi.INSTANCE.fetchFirstChargeInfo(this) { code, _, it ->
                    if (code == 1 && it != null) {
                        // Unlike the event and link paths, this uses the activity that was passed
                        // in with the message.
                        showFirstTopUp(activity,it)
                    }
                }
            }
            1402 -> {
                try {
                    val type = imMessage.jsonMsg?.getJSONObject("messageContent")?.getString("type")
                    var tipKey = ""
                    when(type){
                        "1"->{
                            //超限
                            tipKey = "key_first_show_first_top_up_dialog_over_limit_msg_count" + HttpClient.getUid()
                        }
                        "2"->{
                            //未回复
                            tipKey = "key_first_show_first_top_up_dialog_no_reply" + HttpClient.getUid()
                        }
                    }
                    // The flag defaults to true, so the dialog is offered once per key. Keys end
                    // with the user id, so each user has separate flags for types "1" and "2". A
                    // stored non-Boolean value throws here and is logged by the catch.
                    val first = SpUtils.getInstance().get(tipKey, true) as Boolean
                    if (first) {
                        FirstChargeApi.INSTANCE.fetchFirstChargeInfo(this) { code, _, it ->
                            if (code == 1 && it != null) {
                                // The flag is cleared only after a successful fetch, so a failed
                                // request leaves it true and a later message tries again.
                                SpUtils.getInstance().commitValue(tipKey, false)
                                showFirstTopUp(activity,it)
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.logErrorTagged(TAG, e.message)
                }
            }
        }
        // Returns false on every path, even after starting a fetch; any dialog appears later from
        // the callback.
        return false
    }

    /**
     * 首充悬浮窗
     */
    override fun createFirstTopUpView(
        context: Context?,
        entity: MuaActivityEntity?
    ): View? {
        // Without a context no banner is made, but a null entity is still accepted.
        context ?: return null
        val view = ZalbeVanBannerView(context)
        view.topUpEntity = entity
        // This is called after topUpEntity is assigned, so it runs with the entity already in
        // place.
        view.reset()
        return view
    }
}
