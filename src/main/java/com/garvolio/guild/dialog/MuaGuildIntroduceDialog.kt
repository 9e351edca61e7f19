/*
 * Lets the user edit a guild's introduction in a centered dialog that back presses and outside
 * taps do not close. Callers set the guild id and any starting text before the view is set up.
 * onActivityCreated binds the views, and initListener adds a watcher that keeps the character
 * count and the publish button's enabled state in step with the text. Publishing sends the text
 * through GuildApi. On success it posts a GroupInfo on the default EventBus and closes; otherwise
 * it shows the server's message.
 */
package com.garvolio.guild.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.guild.GuildApi
import com.garvolio.resource.R
import app.model2.GroupInfo
import org.greenrobot.eventbus.EventBus

/**
 * 编辑公会简介
 */
class MuaGuildIntroduceDialog : MuaBaseDialogFragment() {

    private lateinit var mAnnouncementMsgTv: TextView
    private lateinit var mAnnoucementEt: EditText
    private lateinit var mPublishAnnouncement: TextView
    private var initialAnnouncement: String? = null

    private var guildId:Long = 0

    override fun getLayoutId(): Int = com.garvolio.guild.R.layout.mua_dialog_guild_introduce_edit

    override fun getThemeResId(): Int = com.garvolio.framework.R.style.DialogBlack

    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = it.attributes
            // The width is the screen width less 30dp. For example, 1080px at 3x density gives
            // 1080 − 90 = 990px, which leaves a margin on each side once centered.
            params.width = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(30)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            it.attributes = params
        }
    }

    /**
     * The view lookups use requireRootView, so the layout must already be inflated by this point.
     * updatePublishEnabled runs last, so the button starts disabled when no starting text was
     * restored.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireRootView().findViewById<ImageView>(com.garvolio.guild.R.id.iv_edit_announcement_close)
            .setDebouncedClickListener { dismiss2() }
        mAnnouncementMsgTv = requireRootView().findViewById(com.garvolio.guild.R.id.tv_title_announcement)
        mAnnoucementEt = requireRootView().findViewById(com.garvolio.guild.R.id.et_announcement_content)
        mPublishAnnouncement = requireRootView().findViewById(com.garvolio.guild.R.id.btn_publish_announcement)
        initListener()
        updatePublishEnabled()
    }

    private fun initListener() {
        // The count starts at 0. The watcher replaces it on every edit, including the setText call
        // for any starting text below.
        mAnnouncementMsgTv.text = String.format(resources.getString(R.string.guild_introduce_pub), 0)
        mAnnoucementEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The count is the full length, spaces included. Any non-empty text enables the
                // button, while publishAnnouncement separately rejects text that is only
                // whitespace.
                val currentLength = s?.length
                mAnnouncementMsgTv.text = String.format(resources.getString(R.string.guild_introduce_pub), currentLength)

                mPublishAnnouncement.setEnabled(
                    if (currentLength!! > 0) true else mAnnoucementEt.text.length > 0
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        mPublishAnnouncement.setDebouncedClickListener {
            publishAnnouncement()
        }
        // The starting text is read only here, so setInitialAnnouncement must be called before
        // this runs to have any visible effect. The cursor is then moved to the end of the
        // restored text.
        initialAnnouncement?.let {
            mAnnoucementEt.setText(it)
            mAnnoucementEt.setSelection(it.length)
        }
    }

    private fun publishAnnouncement() {
        val announcement = mAnnoucementEt.text.toString()
        // Text that is only whitespace shows a toast and sends no request. Non-blank text is sent
        // as typed, without trimming.
        if (announcement.trim().isEmpty()) {
            ToastUtils.showResId(R.string.comment_can_not_empty)
            return
        }
        // A code of 1 counts as success. Subscribers then get a GroupInfo carrying the guild id,
        // with the submitted text in groupName, and the dialog closes. Any other code keeps the
        // dialog open and shows msg.
        GuildApi.editGuildInfo(guildId, announcement) { code, msg, data ->
            if (code == 1) {
                val groupInfo = GroupInfo()
                groupInfo.groupId= guildId
                groupInfo.groupName = announcement
                EventBus.getDefault().post(groupInfo)
                dismiss2()
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun updatePublishEnabled() {
        mPublishAnnouncement.setEnabled(mAnnoucementEt.text.length > 0)
    }

    /**
     * guildId is read only when publishing, so it can be set at any point before the first
     * publish. It defaults to 0.
     */
    fun setGuildId(guildId:Long){
        this.guildId = guildId
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }
    fun setInitialAnnouncement(text: String?) {
        initialAnnouncement = text
    }

}
