/*
 * initView reads the room flag, starts the send button disabled, and lets a text watcher keep the
 * counter and the button in step with the text. initData writes the starting counter. A tap checks
 * the text, picks the room id and calls RadioApi.sendUserBroadcast. On failure the message is
 * shown and the typed text stays, ready for another try.
 */
package com.garvolio.radio.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.radio.R
import com.garvolio.radio.RadioApi
import event.RadioPublishedEvent
import org.greenrobot.eventbus.EventBus

/**
 * Page 0 of the publish sheet: a free broadcast to the radio list, sent from the room the user is
 * in when "is_in_room" is set. A sent broadcast closes the sheet through RadioPublishedEvent.
 */
internal class MuaPublishBroadcastFragment() : MuaBaseFragment() {

    private var isInRoom = false

    private val mContentEdit: EditText? by lazy { mRootView?.findViewById(R.id.et_broadcast_content) }
    private val mContentCountTv: TextView? by lazy { mRootView?.findViewById(R.id.tv_content_input_count) }
    private val mPublishTv: TextView? by lazy { mRootView?.findViewById(R.id.tv_publish) }

    /**
     * Used only in the counter text. Typing is not capped here, so 60 characters would read
     * "60/50".
     */
    private val MAX_INPUT_LENGTH = 50

    override fun getLayoutId(): Int = R.layout.mua_dialog_publish_broadcast

    override fun initView() {
        isInRoom = arguments?.getBoolean("is_in_room", false) ?: false
        // Disabled and dimmed until text arrives; the watcher then sets enabled and alpha
        // together.
        mPublishTv?.isEnabled = false
        mPublishTv?.alpha = 0.2F
        mContentEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val length = charSequence?.length ?: 0
                mContentCountTv?.text = "$length/$MAX_INPUT_LENGTH"
                // Any length above 0 enables sending, spaces only included; sendBroadcast handles
                // that case.
                mPublishTv?.isEnabled = length > 0
                mPublishTv?.alpha = if (length > 0) 1F else 0.2F
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        mPublishTv?.setDebouncedClickListener {
            sendBroadcast()
        }
    }

    override fun initData() {
        // Set here because the watcher writes the counter only after the first change.
        mContentCountTv?.text = "0/$MAX_INPUT_LENGTH"
    }

    private fun sendBroadcast() {
        val content = mContentEdit?.text?.toString()
        // No text at all returns silently; the button is disabled in that state anyway.
        if (content.isNullOrEmpty()) return
        // Whitespace-only text is refused here; the text that is sent is the one typed.
        if (content.isBlank()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.toast_broadcast_content_empty)
            return
        }
        // Outside a room, 0L is sent as the room id.
        val roomId = if (isInRoom) RoomEventConfig.currentRoomId else 0L
        // Code 1 counts as success; the callback's third value is not read.
        RadioApi.sendUserBroadcast(roomId, content) { code, msg, _ ->
            if (code == 1) {
                EventBus.getDefault().post(RadioPublishedEvent())
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }
}
