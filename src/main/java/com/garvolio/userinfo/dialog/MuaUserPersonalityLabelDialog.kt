/*
 * Shows a user's personality labels in a bottom-anchored dialog. The labels come from the
 * arguments, or from the user center API when the arguments hold no list. onActivityCreated runs
 * initData, initWidget and initListener in that order, so userId and ownProfile are set before the
 * title, the edit button and the retry listener read them. The personalityLabels field links the
 * two label paths: a successful fetch stores into it, and refreshLabels turns it into the holder
 * state and the labels view's list.
 */
package com.garvolio.userinfo.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.ToastUtils.showToast
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import com.garvolio.usercenter.model.MuaUserTagEntry
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.userinfo.view.MuaUserPersonalityLabelsView
import com.garvolio.views.view.MuaHolderView

class MuaUserPersonalityLabelDialog : MuaBaseDialogFragment() {

    /**
     * Each view is looked up in the root view on first access and may be null, so every use goes
     * through a safe call.
     */
    private val closeView by lazy {
        getRootView()?.findViewById<ImageView>(com.garvolio.userinfo.R.id.iv_close)
    }
    private val titleView by lazy {
        getRootView()?.findViewById<TextView>(com.garvolio.userinfo.R.id.tv_title)
    }
    private val labelsView by lazy {
        getRootView()?.findViewById<MuaUserPersonalityLabelsView>(com.garvolio.userinfo.R.id.mupltv_personality_labels)
    }
    private val holderView by lazy {
        getRootView()?.findViewById<MuaHolderView>(com.garvolio.userinfo.R.id.mhv_holder)
    }
    private val editView by lazy {
        getRootView()?.findViewById<TextView>(com.garvolio.userinfo.R.id.tv_edit_info)
    }

    private var userId: Long = -1
    private var userDetailInfo: MuaUserInfoDetail? = null
    private var personalityLabels: List<MuaUserTagEntry>? = null
    private var ownProfile = false

    override fun getLayoutId() = com.garvolio.userinfo.R.layout.mua_dialog_user_personality_label

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    private fun initData() {
        // When arguments exist but lack the key, getLong returns 0; -1 applies only when there are
        // no arguments at all.
        userId = arguments?.getLong("userId") ?: -1
        userDetailInfo = arguments?.getParcelable("userDetailInfo")
        personalityLabels = arguments?.getParcelableArrayList("personalityLabelList")
        // This flag picks the title text, shows or hides the edit button, and decides whether
        // retry reloads.
        ownProfile = userId == HttpClient.getUid()
        // Only a missing list triggers a request; an empty list passed in goes straight to the
        // empty state.
        if (null == personalityLabels) {
            loadLabels()
        } else {
            refreshLabels()
        }
    }

    private fun initWidget() {
        titleView?.setText(getString(if (ownProfile) R.string.my_personality_label else R.string.other_personality_label))
        editView?.visibility = if (ownProfile) View.VISIBLE else View.GONE
    }

    private fun initListener() {
        closeView?.setClickListener { dismiss2() }
        editView?.setDebouncedClickListener {
            // Passes the cached detail, which may be null, to the editor before this dialog
            // closes.
            UserRouter.INSTANCE.openInfoEdit(requireActivity(), userDetailInfo)
            dismiss2()
        }
        holderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                // On one's own profile a retry does nothing, so the error state stays.
                if (!ownProfile) {
                    loadLabels()
                }
            }
        })
    }

    private fun loadLabels() {
        holderView?.showLoading()
        UserCenterApi.getUserInfoDao(userId) { errCode, errMsg, data ->
            if (errCode == 1 && null != data) {
                personalityLabels = data.userTagList
                refreshLabels()
            } else {
                // -99 disables the retry option of the error state
                holderView?.showNetworkError(errCode != -99)
                showToast(errMsg)
            }
        }
    }

    private fun refreshLabels() {
        // Null and empty lists both show the empty state and give the view a new empty list, so
        // earlier labels are cleared.
        if (personalityLabels.isNullOrEmpty()) {
            holderView?.showEmpty()
            labelsView?.labelList = ArrayList()
        } else {
            holderView?.hide()
            // toMutableList hands the view a new list rather than the stored one.
            labelsView?.labelList = personalityLabels?.toMutableList()
        }
        // The adapter is refreshed in both branches after labelList is replaced.
        labelsView?.refreshAdapter()
    }

    override fun setupWindow(window: Window?) {
        window?.run {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            // Full width and a fixed height from a dimension resource, anchored to the bottom of
            // the screen.
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = DensityUtil.getDimensionPixelSize(com.garvolio.framework.R.dimen.sw_428dp)
                gravity = Gravity.BOTTOM
            }
        }
    }

}
