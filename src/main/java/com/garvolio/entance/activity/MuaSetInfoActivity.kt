/*
 * Shows a screen that asks the user to complete their profile info, filled by a single
 * MuaSetInfoFragment. The fragment is built by reflection through its (Context, ViewGroup,
 * boolean) constructor and receives the routed showTypes flag. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. While it is registered, either a
 * login-expired event or a required-info event closes it on the main thread.
 */
package com.garvolio.entance.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.entance.R
import com.garvolio.entance.fragment.MuaSetInfoFragment
import com.orhanobut.logger.Logger
import java.lang.reflect.Constructor
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.model2.LoginExpiredEvent
import event.RequiredInfoEvent

/**
 * 要求设置个人信息
 */
@Route(path = "/MuaLogin/SetInfoActivity")
class MuaSetInfoActivity : MuaBasisActivity() {
    private val tag = "MuaSetInfoActivity"
    /**
     * Set from the "key_types" extra by MuaSetInfoActivity$$ARouter$$Autowired.inject and stays
     * false when the extra is absent. onCreate reads it only once, so injection has to happen
     * before the fragment is built.
     */
    @Autowired(name = "key_types")
    @JvmField
    var showTypes: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets either subscriber below finish the screen; onDestroy undoes it.
        EventBus.getDefault().register(this)

        try {
            // The lookup needs an exact public constructor. javaPrimitiveType matches the
            // primitive boolean that a non-null Kotlin Boolean parameter compiles to.
            val ctor: Constructor<*> = MuaSetInfoFragment::class.java.getConstructor(
                Context::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            )
            // The same container is passed to the fragment's constructor and used by
            // switchFragment as its target id.
            val setInfoFragment =
                ctor.newInstance(this, findViewById<View>(R.id.layoutRequireInfo), showTypes) as Fragment
            switchFragment(setInfoFragment, R.id.layoutRequireInfo)
        } catch (e: Exception) {
            // Any reflection or instantiation failure is only logged, so the container stays
            // empty.
            Logger.d(e.message ?: e.toString())
        }

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * token失效
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenInvalidEvent(e: LoginExpiredEvent) {
        finish()
    }

    /**
     * 要求完善信息的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequiredInfoEvent(event: RequiredInfoEvent?) {
        finish();
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_require_info
    }
}
