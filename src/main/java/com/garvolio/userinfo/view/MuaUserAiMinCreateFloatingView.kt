/*
 * Shows a floating indicator for AI photo creation, either in a white in-progress state or a green
 * finished state, and routes a tap to match. State comes in two ways: getAiIdByUser polls the id
 * list, and onCreateStatusChanged takes pushed status events. Both write the shared wasCreating,
 * finished, idBuffer and createdCount fields. Once finished, a tap opens the draft box; otherwise
 * it opens the photo-creating screen with the buffered ids and count.
 */
package com.garvolio.userinfo.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.UserRouter
import app.model2.StatusRecord
import creation.AiIdApi

class MuaUserAiMinCreateFloatingView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = "MuaUserAiMinCreateFloatingView"

    private val rootLL: LinearLayout? by lazy { findViewById<LinearLayout?>(com.garvolio.userinfo.R.id.ll_root) }
    private val createStatusTV: TextView? by lazy { findViewById<TextView?>(com.garvolio.userinfo.R.id.tv_create_status) }
    /**
     * Holds ids as a comma-separated string with a trailing comma; for example, ids 7 and 9 give
     * "7,9,".
     */
    private var idBuffer: StringBuffer = StringBuffer()
    private var createdCount = 0

    /**
     * Passed to the router on click, so the host must assign it before a tap.
     */
    var activity: Activity? = null

    // 是否处于“创作中”状态
    private var wasCreating: Boolean = false

    // 是否已处于“已完成”的绿色终态
    private var finished: Boolean = false

    init {
        inflate(context, com.garvolio.userinfo.R.layout.mua_view_user_ai_min_create_floating, this)
        initView()
        bindRootClick()
    }

    private fun initView() {
    }

    private fun bindRootClick() {
        rootLL?.setDebouncedClickListener { view ->
            if (this.finished) {
                UserRouter.INSTANCE.openDraftBox(this.activity)
            } else {
                AppLogger.logInfo(logTag, "ARouter to PhotoCreatingActivity,ids:$idBuffer")
                // The substring drops the trailing comma, so "7,9," is sent as "7,9".
                UserRouter.INSTANCE.openPhotoCreating(
                    this.activity,
                    idBuffer.substring(0, idBuffer.length - 1),
                    createdCount
                )
            }
        }
    }

    /**
     * 根据创作中的 id 列表更新悬浮提示。
     * - 列表非空：白色进行中 + 创作中文案
     * - 列表为空且之前在创作：切换到绿色完成态 + 已完成文案
     * - 列表为空且未在创作：隐藏
     */
    fun getAiIdByUser() {
        // Polling is skipped unless this preference equals 1, and the cast assumes the stored
        // value is an Int.
        val hasScriptSet = SharedPrefsUtil.getInstance().get("key_has_script_set", 0) as Int
        if (hasScriptSet != 1) return
        AiIdApi.fetchAiIds { code, message, ids ->
            if (code == 1 && ids != null) {
                if (ids.isNotEmpty()) {
                    wasCreating = true
                    finished = false
                    rootLL?.visibility = View.VISIBLE
                    rootLL?.setBackgroundResource(com.garvolio.userinfo.R.drawable.mua_bg_min_create_white)
                    createStatusTV?.setText(com.garvolio.resource.R.string.photo_create_status_ing)
                    idBuffer = StringBuffer()
                    for (id in ids) {
                        idBuffer.append(id).append(",")
                    }
                    // The number of ids in progress, which is sent along with the ids on a tap.
                    createdCount = ids.size
                } else {
                    if (wasCreating) {
                        // 创作完成：切换到绿色完成态
                        rootLL?.visibility = View.VISIBLE
                        rootLL?.setBackgroundResource(com.garvolio.userinfo.R.drawable.mua_bg_min_create_green)
                        createStatusTV?.setText(com.garvolio.resource.R.string.photo_create_status_complete)
                        finished = true
                    } else {
                        // 空闲：隐藏
                        rootLL?.visibility = View.GONE
                    }
                    // 结束本轮进行中状态
                    wasCreating = false
                }
            }
        }
    }

    /**
     * 根据创作状态事件更新悬浮提示。
     */
    fun onCreateStatusChanged(event: StatusRecord) {
        // This is set for any event, so a later empty poll shows the green completed state instead
        // of hiding the view.
        wasCreating = true
        if (event.status == StatusRecord.Status.STATUS_CREATING) {
            rootLL?.visibility = View.VISIBLE
            rootLL?.setBackgroundResource(com.garvolio.userinfo.R.drawable.mua_bg_min_create_white)
            createStatusTV?.setText(com.garvolio.resource.R.string.photo_create_status_ing)
            idBuffer = event.ids
            createdCount = event.count
            finished = false
        } else {
            rootLL?.visibility = View.VISIBLE
            rootLL?.setBackgroundResource(com.garvolio.userinfo.R.drawable.mua_bg_min_create_green)
            createStatusTV?.setText(com.garvolio.resource.R.string.photo_create_status_complete)
            finished = true
        }
    }
}
