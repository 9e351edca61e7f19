/*
 * Lets the user view and change a remark name for the user whose id arrives through the router
 * field userId. On data setup the screen sets its title, shows a complete button in the title bar
 * and asks the user center for the current remark, putting the first result's name into the text
 * field. Tapping complete trims the typed text and sends it. The typed value is kept in
 * pendingName until the reply arrives, and a successful reply posts a NameModifyEvent and closes
 * the screen.
 */
package com.garvolio.userinfo.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model2.NameModifyEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.resource.R
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.modeldo.MuaUserAvatarEntity
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.userinfo.R as UserInfoR
import com.garvolio.userinfo.databinding.MuaActivityRemarksBinding
import com.garvolio.userinfo.viewmodel.MuaRemarksViewModel
import org.greenrobot.eventbus.EventBus

/**
 * 名称备注
 */
@Route(path = "/MuaHome/RemarksActivity")
class MuaRemarksActivity : MuaBasisMVVMActivity<MuaActivityRemarksBinding, MuaRemarksViewModel>() {
    @JvmField
    @Autowired(name = "key_im_conversation_id")
    var conversationId: Long = 0

    @JvmField
    @Autowired(name = "key_userId")
    var userId: Long = 0

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return UserInfoR.layout.mua_activity_remarks
    }

    override fun initData() {
        setTitleText(getString(R.string.set_remark_hint))
        initListener()
        loadRemark()
    }


    private fun initListener() {
        val tvOther: TextView = findViewById(com.garvolio.basis.R.id.tvOther)
        tvOther.text = StringUtils.getStringRes(R.string.nomal_complete)
        tvOther.visibility = View.VISIBLE
        tvOther.setDebouncedClickListener { trimAndSubmit(it) }
        binding?.ivClear?.setDebouncedClickListener { clearNameInput(it) }
    }

    private fun trimAndSubmit(it: TextView) {
        // Trimming drops every leading and trailing character at or below a space, so "  Bob\t" is
        // sent as "Bob"; an all-blank entry becomes an empty string and is still sent.
        val newName: String = binding?.etName?.text.toString().trim { it <= ' ' }
        saveRemark(newName)
    }

    // region Data Loading

    private fun loadRemark() {
        // The user id is passed as a decimal string, so 42 becomes "42".
        UserCenterApi.getUserNameRemarks("" + userId) { status, message, data ->
            applyLoadedName(status, message, data)
        }
    }

    private fun applyLoadedName(status: Int, message: String?, data: MutableList<MuaUserAvatarEntity?>?) {
        if (status == 1) {
            // Only the first entry's name is used; a failed status or an empty or null list leaves
            // the field as it was.
            if ((data != null) && (data.size > 0)) {
                binding!!.etName.setText(data[0]?.userName)
            }
        }
    }

    private fun clearNameInput(it: ImageView) {
        binding?.etName?.setText("")
    }

    // endregion

    // region Data Saving

    private var pendingName: String = ""

    private fun saveRemark(newName: String) {
        // Stored before the request so the reply handler can fall back to it when the reply has no
        // data.
        pendingName = newName
        UserCenterApi.setUserNameRemarks(newName, userId) { status, message, data ->
            handleSaveResult(status, message, data)
        }
    }

    private fun handleSaveResult(status: Int, message: String?, data: MuaHttpNone?) {
        if (status == 1) {
            // The event is posted before finish so that open screens receive the user id and the
            // name now shown (the saved remark, or the user's own name once a blank remark cleared
            // it); a response without data falls back to the typed remark.
            val event = NameModifyEvent()
            event.userId = userId
            event.name = data?.no_use ?: pendingName
            EventBus.getDefault().post(event)
            finish()
        }
        // Runs on success and failure alike, so the server's message is shown for every reply.
        ToastUtils.showToast(message)
    }

    // endregion

    override fun onStop() {
        super.onStop()
        // Focus is cleared only when the screen is going away, not when it is merely hidden.
        if (isFinishing) {
            binding?.etName?.clearFocus()
        }
    }
}
