/*
 * Shows a tip that prompts the user to add personality labels. Construction inflates the layout
 * and at once requests all tags for the current uid. onTagsLoaded checks whether any tag in any
 * group is selected; if none is and no close period is active, it makes the view visible. The
 * close button writes a hide-until time to shared preferences, and the add button opens the label
 * edit dialog through the fragmentManager the caller supplies.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaTabTypeEntity
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.model.MuaUserTagEntry
import com.garvolio.userinfo.R
import com.garvolio.userinfo.dialog.MuaUserPersonalityLabelEditDialog
import ui.DataInitializer

/** 添加个性标签提示 */
class MuaAddPersonalLabelsTipView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DataInitializer {
    private val TAG = "MuaAddPersonalLabelsTipView"

    private val tipTV: TextView? by lazy { findTipTV() }
    private val goAddTV: TextView? by lazy { findGoAddTV() }
    private val closeIV: ImageView? by lazy { findCloseIV() }

    var fragmentManager: FragmentManager? = null

    init {
        inflate(context, R.layout.mua_view_add_personal_labels_tip, this)
        initWidget()
        initListener()
        // initData starts the request during construction, so the result can arrive before the
        // caller sets fragmentManager; that field is only read on click.
        initData()
    }

    private fun findTipTV(): TextView? = findViewById<TextView>(R.id.tv_tip)

    private fun findGoAddTV(): TextView? = findViewById<TextView>(R.id.tv_go_add)

    private fun findCloseIV(): ImageView? = findViewById<ImageView>(R.id.iv_close)

    private fun onCloseClick() {
        // 隐藏72小时
        val endTime = System.currentTimeMillis() + 259200000L
        // Stored as an absolute end time in milliseconds, so showIfNoLabels can compare it with
        // the clock later.
        SharedPrefsUtil.getInstance().commitValue("hide_add_personal_labels_tip_end_time", endTime)
        visibility = View.GONE
    }

    private fun showIfNoLabels(noLabels: Boolean) {
        val curTime = System.currentTimeMillis()
        // With no stored value the default is the current time, so curTime >= endTime holds and
        // the tip is not suppressed.
        val endTime = SharedPrefsUtil.getInstance().get("hide_add_personal_labels_tip_end_time", curTime) as Long
        AppLogger.logDebug(TAG, "curTime=$curTime endTime=$endTime noLabels=$noLabels")
        // This only ever turns the view on; when labels exist or the hide period is still running,
        // visibility stays as it was.
        if (curTime >= endTime && noLabels) {
            visibility = View.VISIBLE
        }
    }

    private fun onTagsLoaded(code: Int, message: String?, data: List<*>?) {
        val ok = code == 1 && data != null
        if (ok) {
            var allNotSelected = true
            (data as List<MuaTabTypeEntity>)
                .forEach {
                    val tagEntries: List<MuaUserTagEntry> = it.tabInfoList ?: mutableListOf()
                    for (tag in tagEntries) {
                        if (tag.isSelected) {
                            allNotSelected = false
                            break
                        }
                    }
                }
            showIfNoLabels(allNotSelected)
        } else {
            visibility = View.GONE
        }
    }

    private fun onGoAddClick() {
        showEditDialog()
    }

    protected fun showEditDialog() {
        // Without a fragmentManager the click does nothing.
        val fm = fragmentManager ?: return
        val dialog = MuaUserPersonalityLabelEditDialog()

        val args = Bundle()
        args.putLong("personalityLabelTypeId", -1)
        dialog.arguments = args
        dialog.show(fm, "MuaUserPersonalityLabelEditDialog")
    }

    override fun initData() {
        UserCenterApi.getAllTags(this, MuaHttpClient.getUid()) { code, message, data ->
            onTagsLoaded(
                code,
                message,
                data
            )
        }
    }

    override fun initListener() {
        goAddTV?.setDebouncedClickListener {
            onGoAddClick()
        }
        closeIV?.setDebouncedClickListener {
            onCloseClick()
        }
    }

    override fun initWidget() {

    }
}
