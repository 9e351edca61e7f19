package com.garvolio.aimainpage.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.model2.SwitchState
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.aimain.HeartbeatManager
import com.garvolio.aimain.ViewClassRegistry
import com.garvolio.aimainpage.R
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.usercenter.modelvo.MuaOpenRoomAuthEntity
import com.garvolio.views.view.MuaTabButtonGroup
import org.greenrobot.eventbus.EventBus
import radio.RadioTabState

/**
 * 主页
 *
 * One page per bottom tab, in the order the application lists them in ViewClassRegistry.classes
 * (moments, radio, rooms, messages, me). The tab bar loads its icons from the server itself. While
 * this screen lives, the heartbeat runs.
 */
@Route(path = "/MuaMainPage/MainActivity")
class MuaMainActivity : MuaBasisActivity() {

    private val tag = "MuaMainActivity"

    private var tabGroup: MuaTabButtonGroup? = null

    /**
     * The tab pages by tab position.
     */
    private var fragments: List<Fragment> = emptyList()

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
    }

    override fun onDestroy() {
        HeartbeatManager.stop()
        super.onDestroy()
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
