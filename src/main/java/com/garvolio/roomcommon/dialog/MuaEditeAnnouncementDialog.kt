/*
 * Lets the user edit a room's title and announcement text, starting from the MuaJoinRoomEntity
 * passed in the arguments under "enterRoomEntity". onActivityCreated reads that entity and binds
 * the views, then initListener attaches the text watchers before filling in both fields, so the
 * counters, the title's clear button and the publish button all update from the prefilled text.
 * The publish button is enabled whenever at least one of the two fields has text. Publishing sends
 * the room id, anchor id, announcement, the fixed value 2 and the title to
 * OnlineUserRequestApi.publishRoomNotice; a result code of 1 closes the dialog, and any other code
 * shows the server message as a toast.
 */
package com.garvolio.roomcommon.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.resource.R
import com.garvolio.useropera.model.MuaJoinRoomEntity
import api.OnlineUserRequestApi

class MuaEditeAnnouncementDialog: MuaBaseDialogFragment() {
    // 房间信息
    private var joinRoomEntity: MuaJoinRoomEntity?=null
    private lateinit var mTitleMsgTv: TextView
    private lateinit var mTitle: EditText
    private lateinit var mClearTitleName: TextView
    private lateinit var mAnnouncementMsgTv: TextView
    private lateinit var mAnnoucementEt: EditText
    private lateinit var mPublishAnnouncement: TextView

    override fun getLayoutId(): Int = com.garvolio.roomcommon.R.layout.mua_dialog_announment_edit

    override fun isDialogCancelable(): Boolean = false
    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.DialogBlack
    }
    override fun setupWindow(window: Window?)
    {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Full-width and content-height window, centred on screen, while the BottomToTopAnim
            // window animation plays.
            params.gravity = Gravity.CENTER
            attributes = params
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // requireArguments throws if no arguments bundle was set; a missing or null entity shows
        // up later as an exception at the first joinRoomEntity!! in initListener.
        joinRoomEntity = requireArguments().getParcelable<MuaJoinRoomEntity>("enterRoomEntity")
        requireRootView().findViewById<ImageView>(com.garvolio.roomcommon.R.id.iv_edit_announcement_close).setDebouncedClickListener {
            dismiss2()
        }
        mTitleMsgTv = requireRootView().findViewById(com.garvolio.roomcommon.R.id.tv_edit_title_hint)
        mTitle = requireRootView().findViewById(com.garvolio.roomcommon.R.id.et_edit_title)
        mClearTitleName = requireRootView().findViewById(com.garvolio.roomcommon.R.id.tv_clear_roomname)
        mAnnouncementMsgTv = requireRootView().findViewById(com.garvolio.roomcommon.R.id.tv_title_announcement)
        mAnnoucementEt = requireRootView().findViewById(com.garvolio.roomcommon.R.id.et_announcement_content)
        mPublishAnnouncement = requireRootView().findViewById(com.garvolio.roomcommon.R.id.btn_publish_announcement)
        // initListener must run first, because it attaches the watchers and then fills in the
        // fields; updatePublishEnabled then sets the button state from that prefilled text.
        initListener()
        updatePublishEnabled()
    }
    private fun initListener()
    {
        // Starting count from the entity's title; the watcher replaces it once mTitle.setText runs
        // at the end of this method.
        mTitleMsgTv.text =
            String.format(resources.getString(R.string.title_room_title), joinRoomEntity!!.title.length)

        mTitle.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            )
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
            }

            override fun afterTextChanged(editable: Editable?)
            {
                mTitleMsgTv.text =
                    String.format(resources.getString(R.string.title_room_title), editable?.length)
                editable?.let {
                    val length = it.length
                    // INVISIBLE rather than GONE, so the clear button keeps its space and the
                    // title row does not shift as the text becomes empty or non-empty.
                    mClearTitleName.visibility = if (length > 0) View.VISIBLE else View.INVISIBLE
                    // Either field being non-empty is enough: an empty title with announcement
                    // "abc" still enables publishing.
                    mPublishAnnouncement.isEnabled =
                        length > 0 || mAnnoucementEt.text.length > 0
                }
            }

        })
        mClearTitleName.setDebouncedClickListener {
            // Clearing goes through the watcher, which resets the count, hides this button and
            // recomputes the publish state.
            mTitle.setText("")
        }
        // Placeholder count of 0 that is overwritten when the announcement is set from the
        // entity's notice below.
        mAnnouncementMsgTv.text = String.format(
            resources.getString(R.string.room_announcement_pub), 0
        )

        mAnnoucementEt.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            )
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
            }

            override fun afterTextChanged(s: Editable?)
            {
                mAnnouncementMsgTv.text =
                    String.format(resources.getString(R.string.room_announcement_pub), s?.length)
                // Same either-field rule as the title watcher, seen from the announcement side.
                mPublishAnnouncement.isEnabled = s!!.length > 0 || mTitle.text.length > 0
            }
        })

        mPublishAnnouncement.setDebouncedClickListener {
            val title = mTitle.text.toString()
            val content =  mAnnoucementEt.text.toString()
            // The callback receives a result code, a message and an empty result body; only the
            // code and message are used.
            OnlineUserRequestApi.publishRoomNotice(
                joinRoomEntity!!.roomId, joinRoomEntity!!.anchorId,  content
                , 2,title
            ) { code: Int, message: String?, result: MuaHttpNone? ->
                if (code == 1)
                {
                    dismiss2()
                } else
                {
                    ToastUtils.showToast(message)
                }
            }
        }
        // Set after the watchers are attached, so these calls refresh the counters, the
        // clear-button visibility and the publish state.
        mTitle.setText(joinRoomEntity!!.title)
        mAnnoucementEt.setText(joinRoomEntity!!.notice)
    }
    private fun updatePublishEnabled()
    {
        // Same rule as the watchers, applied once after the fields are prefilled.
        mPublishAnnouncement.isEnabled =
            mTitle.text.length != 0 || mAnnoucementEt.text.length != 0
    }
}
