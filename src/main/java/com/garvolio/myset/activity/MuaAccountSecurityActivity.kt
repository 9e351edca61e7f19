/*
 * Shows the account security screen with entries for password setting and for binding an email.
 * onCreate finds both views, attaches debounced clicks, starts collecting the user's email info
 * and registers with the EventBus, which onDestroy undoes. The collected email and any later
 * NoteHolder event both write the shared email field. The bind click passes that field on, so it
 * carries whichever of the two arrived last.
 */
package com.garvolio.myset.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.myset.R
import com.garvolio.provider.router.AccountRouter
import com.garvolio.usercenter.UserCenterApi
import app.model2.NoteHolder
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/MuaMe/MuaAccountSecurityActivity")
class MuaAccountSecurityActivity : MuaBasisActivity() {
    private val TAG = "MuaAccountSecurityActivity"

    private var passwordView: TextView? = null

    private var bindMailView: TextView? = null
    private var email: String? = null
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_account_security
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(com.garvolio.resource.R.string.account_security))
        initWidget()
        initListener()
        observeUserEmail()
        // The registered check keeps the same subscriber from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initWidget() {
        passwordView = findViewById(R.id.tvPassword)
        bindMailView = findViewById(R.id.tv_bind_mail)
    }

    private fun initListener() {
        passwordView?.let {
            ViewUtils.setDebouncedClickListener(it, onClickAction = {
                navigateToPassword(it)
            })
        }

        bindMailView?.let {
            ViewUtils.setDebouncedClickListener(it, onClickAction = {
                navigateToBindEmail(it)
            })
        }
    }

    private fun navigateToPassword(view: TextView) {
        AccountRouter.INSTANCE.openPasswordSetting(this)
    }

    private fun observeUserEmail() {
        // Collection is tied to lifecycleScope, so it stops when the activity is destroyed. Null
        // values are skipped and keep the last email and visibility.
        lifecycleScope.launch {
            UserCenterApi.getUserEmail().collect {
                if (it != null) {
                    // canUpdate decides whether the bind email entry is shown at all.
                    bindMailView?.visibility =
                        if (it.canUpdate) View.VISIBLE else View.GONE
                    email = it.email
                }
            }
        }
    }

    private fun navigateToBindEmail(view: TextView) {
        // Until the flow or an event supplies a value, email is null, and the bind screen gets
        // null under key_attribute.
        ARouter.getInstance()
            .build("/MuaMe/MuaBindEmailActivity")
            .withString("key_attribute", email)
            .navigation(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmailBindEvent(holder: NoteHolder) {
        email = holder.note
    }
}
