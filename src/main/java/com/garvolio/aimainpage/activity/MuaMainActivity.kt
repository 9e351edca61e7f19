package com.garvolio.aimainpage.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.model.IntHolder
import app.model2.BooleanPair
import app.model2.LoginExpiredEvent
import app.model2.SwitchState
import app.model2.TextSlot
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.garvolio.aimain.HeartbeatManager
import com.garvolio.aimain.ViewClassRegistry
import com.garvolio.aimainpage.R
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.provider.router.LoginRouter
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.usercenter.modelvo.MuaOpenRoomAuthEntity
import com.garvolio.views.utils.BroadcastManager
import com.garvolio.views.view.MuaTabButtonGroup
import event.MuaBanEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import radio.RadioTabState
import RelationProviders.AdProviderHolder

/**
 * 主页
 *
 * One page per bottom tab, in the order the application lists them in ViewClassRegistry.classes
 * (moments, radio, rooms, messages, me). The tab bar loads its icons from the server itself. While
 * this screen lives, the heartbeat runs. It connects the IM client for the saved session (with the
 * token the sign-in stored), holds the Me page's side menu in a drawer that opens from the right,
 * and ends the session when it has expired or the user signed out.
 */
@Route(path = "/MuaMainPage/MainActivity")
class MuaMainActivity : MuaBasisActivity() {

    private val tag = "MuaMainActivity"

    private var tabGroup: MuaTabButtonGroup? = null

    /**
     * The tab pages by tab position.
     */
    private var fragments: List<Fragment> = emptyList()

    private var sliderLayout: DrawerLayout? = null

    /**
     * The side menu the home provider makes.
     */
    private var sliderMenu: ViewGroup? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragments = createFragments()
        tabGroup = findViewById(R.id.tab_group)
        tabGroup?.setTabButtonClickListener { position -> showTab(position) }
        // A double tap on the shown tab asks its page to reload.
        tabGroup?.setDoubleClickListener {
            EventBus.getDefault().post(SwitchState().apply { isEnabled = true })
        }
        showTab(0)
        HeartbeatManager.start(this)
        initSlider()
        EventBus.getDefault().register(this)
        // The server's commands (new-user guide, group kicks, ...) are handled while the main screen lives.
        BroadcastManager.startListening(this)
        // Their listeners: the room's (first-login room, web page) once made, the recommended user's and the first top-up's.
        AdProviderHolder.getVoiceLiveProvider()
        AdProviderHolder.getHomeProvider()?.registerRecommendUserEvents()
        AdProviderHolder.getFirstTopUpProvider()?.registerFirstTopUpEvents()
        if (MuaHttpClient.isLoggedIn()) {
            IMUtil.connectWithToken()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        (sliderMenu as? ui.Destroyable)?.destroy()
        AdProviderHolder.getHomeProvider()?.destroy()
        AdProviderHolder.getFirstTopUpProvider()?.destroy()
        HeartbeatManager.stop()
        super.onDestroy()
    }

    private fun initSlider() {
        sliderLayout = findViewById(R.id.dl_right_slider)
        val menu = AdProviderHolder.getHomeProvider()?.createSliderMenuView(this) ?: return
        sliderMenu = menu
        sliderLayout?.addView(menu, DrawerLayout.LayoutParams(
            DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.END))
    }

    /**
     * The Me page's more icon asks for the side menu (first); an entry of the menu, once it has
     * opened its screen, asks to close it again (second).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSliderEvent(event: BooleanPair) {
        val menu = sliderMenu ?: return
        if (event.first) {
            AdProviderHolder.getHomeProvider()?.refreshSliderMenu(menu)
            sliderLayout?.openDrawer(menu)
        } else if (event.second) {
            sliderLayout?.closeDrawer(menu)
        }
    }

    /**
     * Back closes the side menu while it shows; otherwise it leaves the screen.
     */
    override fun onBackPressed() {
        val menu = sliderMenu
        if (menu != null && sliderLayout?.isDrawerVisible(menu) == true) {
            sliderLayout?.closeDrawer(menu)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A page asks for a main tab by its position (the new-user task "join a group chat" asks for tab 1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabEvent(event: IntHolder) {
        tabGroup?.setSelect(event.value)
    }

    /**
     * A message that arrives updates the unread totals, which the Messages tab's list follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMessage(message: MuaImMessage) {
        MuaImMessageShareState.updateUnreadCount()
    }

    /**
     * A ban's reason (an account ban, which then signs the user out, or a room ban), shown as the sign-in screens show it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountDisableEvent(event: TextSlot) = ToastUtils.showToast(event.text)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBanEvent(event: MuaBanEvent) = ToastUtils.showToast(event.text)

    /**
     * The session ended (signed out, or a 44003 answer): the IM connection and the saved session
     * go, and the first sign-in screen takes the place of every screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenInvalidEvent(event: LoginExpiredEvent?) {
        AppLogger.logInfo(tag, "返回登陸頁-onTokenInvalidEvent")
        IMUtil.disconnect2()
        SpUtils.getInstance().clearUnusedKeys()
        MuaHttpClient.setUid(0)
        MuaHttpClient.setToken("")
        // Started from the application: this screen starts nothing while another screen (settings) is on top of it.
        LoginRouter.openLoginFirstWithFlags(applicationContext, Intent.FLAG_ACTIVITY_CLEAR_TASK, object : NavigationCallback {
            override fun onFound(postcard: Postcard) {}
            override fun onLost(postcard: Postcard) {}
            override fun onArrival(postcard: Postcard) {
                finish()
            }
            override fun onInterrupt(postcard: Postcard) {}
        })
    }

    /**
     * After the system has recreated this screen, the pages it restored are taken back by their
     * tag (the class's simple name, as switchFragment adds them) rather than made twice.
     */
    private fun createFragments(): List<Fragment> {
        val classes = ViewClassRegistry.classes ?: return emptyList()
        return classes.map { fragmentClass ->
            supportFragmentManager.findFragmentByTag(fragmentClass.simpleName)
                ?: fragmentClass.getDeclaredConstructor().newInstance() as Fragment
        }
    }

    private fun showTab(position: Int) {
        if (position !in fragments.indices) return
        AppLogger.logInfo(tag, "showTab $position")
        RadioTabState.select(position)
        // A page not made yet is made first, so that it is told too.
        if (fragments[position].view == null) {
            switchFragment(fragments[position], R.id.fl_fragment)
            supportFragmentManager.executePendingTransactions()
        }
        // Each page whose view is made is told whether it is the one now shown, as the room tab tells its own pages.
        fragments.forEachIndexed { i, page ->
            if (page is MuaBaseFragment && page.view != null) page.setShowed(i == position)
            if (page is MuaBaseMVVMFragment<*, *> && page.view != null) page.setShowed(i == position)
        }
        switchFragment(fragments[position], R.id.fl_fragment)
    }

    /**
     * Gets the open-room auth answer once the record permission is granted and the user is in no
     * other room.
     */
    interface AuthCallback {
        fun onAuthResult(entity: MuaOpenRoomAuthEntity?)
    }
}
