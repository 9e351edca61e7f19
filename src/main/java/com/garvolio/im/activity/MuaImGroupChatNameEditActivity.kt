/*
 * Lets the user rename a group chat that is routed in as a MuaGroupChatEntity. initData fills the
 * name field and its length counter. initListener attaches a watcher that keeps the counter and
 * the complete button's alpha up to date. Tapping complete trims the name into the entity and
 * rejects an empty result. Otherwise it sends the name, description and cover to
 * ChatRoomApi.update, and on success it posts an EventBus message and finishes.
 */
package com.garvolio.im.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import app.download.NoOpTextWatcher
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.R
import com.garvolio.im.databinding.MuaActivityGroupChatNameEditBinding
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import app.model2.MessageBody
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import com.garvolio.basis.R as BasisR
import com.garvolio.resource.R as StringR

/**
 * 群聊名称编辑页。
 *
 * 主要阅读入口：
 * - 页面用途：编辑群名称。
 * - 启动方式：通过 /im/ImGroupChatNameEditActivity 路由进入。
 * - 关键方法：saveRoomName 负责补齐群聊未变字段并调用更新接口，onNameTextChanged 负责完成按钮透明度。
 */
@Route(path = "/im/ImGroupChatNameEditActivity")
class MuaImGroupChatNameEditActivity : MuaBasisMVVMActivity<MuaActivityGroupChatNameEditBinding, MuaChatRoomViewModel>() {

    // 由路由传入的群聊实体，这里只修改名称。
    @JvmField
    @Autowired(name = "key_group_chat_entity")
    var groupChatEntity: MuaGroupChatEntity? = null

    /**
     * Created on the first save and reused by later saves; it is dismissed in the update callback
     * and again in onDestroy.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Kept so onStop can remove this same watcher when the page is finishing.
     */
    private var nameWatcher: TextWatcher? = null

    /**
     * tvOther is looked up by its basis id only on first access through completeView, which first
     * happens in initListener.
     */
    private val completeViewLazy = lazy { findViewById<TextView>(BasisR.id.tvOther) }

    // 群聊名称最多 24 个字符。
    private val maxNameLength = 24

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
    }

    /**
     * 初始化完成按钮和名称输入监听。
     *
     * 这里保存 TextWatcher 引用，是为了在页面结束时将其移除。
     */
    private fun initListener() {
        completeView?.text = StringUtils.getStringRes(StringR.string.nomal_complete)
        completeView?.visibility = View.VISIBLE
        completeView?.setDebouncedClickListener { saveRoomName() }
        // Each edit refreshes the button alpha and the counter; typing "Team" shows 4/24.
        nameWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                onNameTextChanged()
                binding?.tvNum?.text = "${s.toString().length}/$maxNameLength"
            }
        }
        nameWatcher?.let { watcher ->
            binding?.etName?.addTextChangedListener(watcher)
        }
    }

    private val completeView: TextView?
        get() = completeViewLazy.value

    /**
     * 输入变化后更新完成按钮透明度。
     *
     * 空名称时降低完成按钮的透明度。
     */
    private fun onNameTextChanged() {
        // This only dims the button, which stays clickable. A name made only of spaces keeps alpha
        // 1.0, but saveRoomName rejects it after trimming.
        completeView?.let { it.alpha = if ((binding?.etName?.length() ?: 0) > 0) 1.0f else 0.3f }
    }

    /**
     * 保存群名称，成功后通过 EventBus 发出更新事件。
     *
     * 名称之外一并传入原群描述和封面字段；名称为空时不发请求。
     */
    private fun saveRoomName() {
        groupChatEntity?.apply {
            val text = binding?.etName?.text.toString()
            // This writes into the routed entity before validation, so a rejected attempt still
            // leaves the trimmed text there. For example, "  Team  " becomes "Team".
            roomName = text.trim { it <= ' ' }
        }
        // Also true when groupChatEntity is null, since roomName is then null; no request is sent.
        if (TextUtils.isEmpty(groupChatEntity?.roomName)) {
            ToastUtils.showResId(StringR.string.chat_room_name_can_not_empty)
            return
        }
        showLoadingDialog()
        // The unchanged description and cover are sent back with the new name, and a missing id
        // falls back to 0.
        ChatRoomApi.update(
            this,
            groupChatEntity?.id ?: 0L,
            groupChatEntity?.roomName,
            groupChatEntity?.description,
            groupChatEntity?.coverImage
        ) { code, errorMessage, result ->
            when {
                // Success requires both code == 1 and a non-null result. Any other outcome keeps
                // the page open and toasts errorMessage.
                code == 1 && result != null -> {
                    // The event carries the group id in sendTime and the new name in content.
                    EventBus.getDefault().post(MessageBody().apply {
                        sendTime = groupChatEntity?.id ?: 0L
                        content = groupChatEntity?.roomName
                    })
                    loadingDialog?.dismiss()
                    finish()
                }
                else -> {
                    // Failure keeps the page and the typed text, so the user can retry.
                    loadingDialog?.dismiss()
                    ToastUtils.showToast(errorMessage)
                }
            }
        }
    }

    override fun initData() {
        binding?.etName?.setText(groupChatEntity?.roomName)
        setTitleText(getString(StringR.string.group_chat_name))
        binding?.etName?.inputType = InputType.TYPE_CLASS_TEXT
        // The filter is installed after setText, so it limits further typing, while the counter
        // below is clamped for a longer stored name.
        binding?.etName?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxNameLength))
        binding?.etName?.setHint(StringR.string.please_input_chat_room_name)
        val size = groupChatEntity?.roomName?.length ?: 0
        // A stored 30-character name shows 24/24, a 10-character name shows 10/24, and a null or
        // empty name shows 0/24.
        val length = size.takeIf { it <= maxNameLength } ?: maxNameLength
        binding?.tvNum?.text = if (TextUtils.isEmpty(groupChatEntity?.roomName)) "0/${maxNameLength}" else "${length}/${maxNameLength}"
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_group_chat_name_edit
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog if the page is destroyed while an update is still pending.
        loadingDialog?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        // Runs only when finishing, so a stop caused by going to the background keeps the watcher
        // attached.
        if (isFinishing) {
            binding?.etName?.clearFocus()
            nameWatcher?.let { binding?.etName?.removeTextChangedListener(it) }
            nameWatcher = null
        }
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(this)
        }
        loadingDialog?.show()
    }
}
