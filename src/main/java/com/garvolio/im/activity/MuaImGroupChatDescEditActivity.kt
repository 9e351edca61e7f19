/*
 * Edits the description of a group chat. initData fills the input and a "length/100" counter from
 * groupChatEntity, and a text watcher keeps the counter current while typing. The complete button
 * trims the input and rejects it if empty. Otherwise it shows a lazily created loading dialog and
 * sends the update through ChatRoomApi. On success it posts a DescUpdateEvent and finishes, and
 * onStop detaches the watcher once the activity is finishing.
 */
package com.garvolio.im.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.databinding.MuaActivityGroupChatDescEditBinding
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.viewmodel.MuaChatRoomViewModel

import app.download.NoOpTextWatcher
import app.model2.DescUpdateEvent

import org.greenrobot.eventbus.EventBus

@Route(path = "/im/ImGroupChatDescEditActivity")
class MuaImGroupChatDescEditActivity :
    MuaBasisMVVMActivity<MuaActivityGroupChatDescEditBinding, MuaChatRoomViewModel>() {

    /**
     * Filled by the ARouter syringe. If the extra is absent it stays null, the description read in
     * submitDesc is null, and only the empty-input toast is shown.
     */
    @Autowired(name = "key_group_chat_entity")
    @JvmField
    var groupChatEntity: MuaGroupChatEntity? = null

    private var descWatcher: TextWatcher? = null
    private var countView: TextView? = null
    /**
     * Denominator of the counter text and the cap initData applies to the starting count.
     */
    private val maxLength = 100
    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private var loadingDialog: Dialog? = null

    private fun initListener() {
        val tvOther: TextView = findViewById(com.garvolio.basis.R.id.tvOther)
        tvOther.text = StringUtils.getStringRes(com.garvolio.resource.R.string.nomal_complete)
        tvOther.setVisibility(View.VISIBLE)
        tvOther.setDebouncedClickListener { view -> submitDesc() }

        // Keeps the character counter in step with the input
        this.descWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                val countView = countView;
                countView?.let {
                    // For input "abc" this yields 3 and the counter reads "3/100".
                    val count = editable?.toString().let { it?.length };
                    val maxLength = maxLength;
                    countView.text = "${count}/${maxLength}"
                }
            }
        }
        // Kept in a field so onStop can remove this same watcher instance.
        binding?.etDesc?.addTextChangedListener(this.descWatcher);
    }

    private fun submitDesc() {
        groupChatEntity?.let {
            // The trimmed text replaces the entity's description before validation, so a blank
            // entry such as "   " is stored as "" and then rejected below.
            it.description = binding?.etDesc?.getText().toString().trim()
        }

        if (TextUtils.isEmpty(groupChatEntity?.description)) {
            ToastUtils.showResId(com.garvolio.resource.R.string.chat_room_desc_can_not_empty)
        } else {
            showLoadingDialog()
            // Reaching this branch means the description is non-empty, which implies
            // groupChatEntity is non-null, so the id unwrap holds here.
            ChatRoomApi.update(this, groupChatEntity?.id!!, groupChatEntity?.roomName, groupChatEntity?.description, groupChatEntity?.coverImage) { code, msg, success ->
                if (code == 1 && success != null) {
                    val event = DescUpdateEvent()
                    event.id = groupChatEntity?.id ?: 0L
                    event.description = groupChatEntity?.description
                    // Subscribers receive the new id and description before the screen closes.
                    EventBus.getDefault().post(event);
                    loadingDialog?.dismiss();
                    finish();
                } else {
                    loadingDialog?.dismiss();
                    ToastUtils.showToast(msg);
                }
            }
        }
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(this);
        }
        loadingDialog?.show()
    }

    override fun initData() {
        setTitleText(getString(com.garvolio.resource.R.string.group_chat_desc));
        countView = findViewById(com.garvolio.im.R.id.tvNum);
        var length = groupChatEntity?.description?.length ?: 0;
        // The counter never shows more than the limit
        if (length > maxLength) {
            length = maxLength
        }
        // A null or empty description shows "0/100". A 130-character description is clamped above
        // and shows "100/100".
        countView?.text = if (TextUtils.isEmpty(groupChatEntity?.description)) "0/$maxLength" else "$length/$maxLength"
        binding?.etDesc?.setText(groupChatEntity?.description);
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.im.R.layout.mua_activity_group_chat_desc_edit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still showing if the activity is destroyed before the update
        // callback runs.
        loadingDialog?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        // Cleanup runs only when the activity is finishing, so a stop from going to the background
        // keeps the watcher attached.
        if (isFinishing) {
            binding?.etDesc?.clearFocus()
            val watcher = this.descWatcher
            if (watcher != null) {
                binding?.etDesc?.removeTextChangedListener(watcher)
            }
            this.descWatcher = null
        }
    }
}
