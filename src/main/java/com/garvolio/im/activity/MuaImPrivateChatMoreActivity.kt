/*
 * Shows a settings page for a private chat with one other user, found by the key_to_userId intent
 * extra. It offers blocking, reporting, a free message count, and links to the gift, chat
 * background and splash settings. initData reads the contracted-anchor flag from shared
 * preferences, binds views, attaches listeners and then starts two loads: block status and, for
 * contracted anchors only, the free message count. The holder view shows loading until block
 * status returns. On failure the holder's retry repeats both loads. Fields userBlack and
 * freeMsgCount hold the last server values; null and -1 mean not loaded yet, and the click
 * handlers reload instead of acting in that case.
 */
package com.garvolio.im.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.im.databinding.MuaActivityChatRoomMoreBinding
import com.garvolio.im.dialog.MuaFreeMsgCountEditDialog
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.provider.router.RelationRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.usercenter.UserApi
import com.garvolio.views.view.MuaHolderView
import anchor.toolbox.AnchorToolBoxApi

/**
 * 聊天更多界面页
 */
@Route(path = "/im/ImChatMoreActivity")
class MuaImPrivateChatMoreActivity : MuaBasisMVVMActivity<MuaActivityChatRoomMoreBinding, MuaChatRoomViewModel>() {
    
    /**
     * Id of the other chat participant; it stays 0 if the intent has no key_to_userId extra, and
     * it is passed to every user, relation and routing call here.
     */
    private var toUserId = 0L
    
    private var holderView: MuaHolderView? = null
    
    private var contentLayout: View? = null
    
    private var blackItemView: TextView? = null
    
    private var freeMsgCountItem: View? = null
    
    private var freeMsgCountView: TextView? = null
    
    private var reportItem: View? = null

    private var relationGiftSetLayout: ConstraintLayout? = null

    private var chatBgSetView: TextView? = null
    
    private var splashSetView: TextView? = null

    /**
     * Block state of toUserId: null until loadBlackStatus succeeds, then true when blocked. The
     * black item's click handler uses null to reload rather than toggle.
     */
    private var userBlack: Boolean? = null

    private var loadingDialog: Dialog? = null

    private val tag = "MuaImChatMoreActivity"

    /**
     * Current free message count from the server; -1 means not loaded, and showFreeMsgCountDialog
     * then reloads instead of opening.
     */
    private var freeMsgCount = -1
    /**
     * Upper bound handed to the edit dialog; 19 is kept when the server response gives no limit.
     */
    private var maxFreeMsgCount = 19
    private var freeMsgCountDialog: MuaFreeMsgCountEditDialog? = null
    /**
     * True only when the key_has_script_set preference equals 1; it gates the free message row and
     * loadFreeMsgCount.
     */
    private var contractedAnchor: Boolean = false
    
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_chat_room_more
    }
    
    override fun initData() {
        // This must run before initWidget, which uses the flag to show or hide the free message
        // count row.
        contractedAnchor = (SharedPrefsUtil.getInstance()["key_has_script_set", 0] as Int) == 1
        toUserId = intent.getLongExtra("key_to_userId", 0)
        AppLogger.logInfo(tag, "isContractedAnchor=$contractedAnchor")
        // initWidget must come first so the listeners and load callbacks find bound views.
        initWidget()
        initListener()
        loadBlackStatus()
        loadFreeMsgCount()
    }
    
    fun initListener() {
        // Retry repeats both loads, but only loadBlackStatus changes the holder, so the content
        // reappears once block status succeeds.
        holderView?.listener = object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadBlackStatus()
                loadFreeMsgCount()
            }
        }
        freeMsgCountItem?.setDebouncedClickListener {
            showFreeMsgCountDialog()
        }
        reportItem?.setDebouncedClickListener {
            reportUser()
        }
        blackItemView?.setDebouncedClickListener {
            // With no known block state the click reloads it. Otherwise it passes the current
            // state, so confirmBlackToggle knows whether this is a block or an unblock.
            if (userBlack == null) {
                loadBlackStatus()
            } else {
                confirmBlackToggle(userBlack == true)
            }
        }
        relationGiftSetLayout?.setDebouncedClickListener {
            ARouter.getInstance().build("/relation/TorroTiaGiftSetActivity").navigation()
        }
        chatBgSetView?.setDebouncedClickListener {
            ARouter.getInstance().build("/relation/MuaChatBgSetActivity").withLong("key_to_userId", toUserId).navigation()
        }
        splashSetView?.setDebouncedClickListener {
            RelationRouter.openRelationSplashSet(this, toUserId)
        }
    }

    private fun loadBlackStatus() {
        // Result 1 is success: the holder hides, a missing info object counts as not blocked, and
        // the content layout is revealed. Any other result keeps the content hidden, shows the
        // network error state and toasts the server message.
        UserApi.getBlockInfo(this, toUserId) { result, errorMsg, info ->
            if (result == 1) {
                holderView?.hide()
                userBlack = info?.isUserBlack() ?: false
                contentLayout?.visibility = View.VISIBLE
                updateBlackItemText()
            } else {
                holderView?.showNetworkError(result != -99)
                ToastUtils.showToast(errorMsg)
            }
        }
    }
    
    /**
     * isBlack is the state before the change. On success the toast names the removal or the block,
     * and userBlack flips: after blocking, false becomes true.
     */
    private fun updateBlackStatus(isBlack: Boolean) {
        UserApi.setUserBlocked(this, toUserId) { result, errorMsg, response ->
            if (result == 1) {
                if (isBlack) {
                    ToastUtils.showResId(com.garvolio.resource.R.string.you_have_removed_the_user_from_the_blacklist)
                } else {
                    ToastUtils.showResId(com.garvolio.resource.R.string.you_have_blocked_the_user)
                }
                userBlack = !isBlack
                updateBlackItemText()
            } else {
                ToastUtils.showToast(errorMsg)
            }
        }
    }

    fun loadFreeMsgCount() {
        // Users who are not contracted anchors never query, so freeMsgCount stays -1 for them.
        if (!contractedAnchor) return
        val userId = MuaHttpClient.getUid()
        AppLogger.logInfo(tag, "mToUid=$toUserId")
        AppLogger.logInfo(tag, "userId=$userId")
        AnchorToolBoxApi.queryAnchorImLimit(userId) { result, errorMsg, data ->
            AppLogger.logInfo(tag, "getFreeMsgCount:$data")
            // A failed call or an empty list only toasts; freeMsgCount and the label keep their
            // old values.
            if (result != 1 || data.isNullOrEmpty()) {
                ToastUtils.showToast(errorMsg)
                return@queryAnchorImLimit
            }
            AppLogger.logInfo(tag, "getFreeMsgCount:${data[0]?.remark}")
            AppLogger.logInfo(tag, "getFreeMsgCount:${data[0]?.maxSendImNumLimit}")
            // Only the first entry is read. A null remark gives -1, so the next dialog request
            // reloads again, and a null limit gives 19.
            freeMsgCount = data[0]?.remark ?: -1
            maxFreeMsgCount = data[0]?.maxSendImNumLimit ?: 19
            freeMsgCountView?.text = freeMsgCount.toString()
        }
    }
    
    private fun updateBlackItemText() {
        // Any state other than true, including null, shows the join label.
        blackItemView?.text = if (userBlack == true) {
            getString(com.garvolio.resource.R.string.out_black_list) 
        } else {
            getString(com.garvolio.resource.R.string.join_black_list)  
        }
    }
    
    private fun reportUser() {
        UserRouter.INSTANCE.openUserReport(this, toUserId)
    }

    /**
     * The loading dialog covers the save and is hidden in the callback. On success the local count
     * and label take the new value and the edit dialog closes. On failure the dialog stays open
     * and the server message is toasted.
     */
    private fun setFreeMsgCount(count: Int) {
        loadingDialog?.show()
        val uid = MuaHttpClient.getUid()
        AnchorToolBoxApi.saveAnchorImLimit(count, uid) { result, errorMsg, data ->
            AppLogger.logInfo(tag, "setFreeMsgCount:$data")
            loadingDialog?.dismiss()
            if (result == 1) {
                freeMsgCount = count
                freeMsgCountView?.text = count.toString()
                freeMsgCountDialog?.dismiss2()
            } else {
                ToastUtils.showToast(errorMsg)
            }
        }
    }
    
    /**
     * Blocking (false) needs confirmation through a dialog whose cancel does nothing. Unblocking
     * (true) calls updateBlackStatus right away.
     */
    private fun confirmBlackToggle(userBlack: Boolean) {
        if (!userBlack) {
            CancelConfirmDialog(this).apply {
                setTitle(getString(com.garvolio.resource.R.string.whether_to_mask_the_user))
                setListener(object : CancelConfirmDialog.ActionListener {
                    override fun onCancel() {

                    }

                    override fun onConfirm() {
                        updateBlackStatus(userBlack)
                    }
                })
            }.show()
        } else {
            this.updateBlackStatus(userBlack)
        }
    }
    
    private fun showFreeMsgCountDialog() {
        if (freeMsgCount < 0) {
            loadFreeMsgCount()
            ToastUtils.showToast(getString(com.garvolio.resource.R.string.im_loading_free_msg_count_please_await))
            return
        }
        // A new dialog is built on each open and kept in the field so setFreeMsgCount and
        // onDestroy can dismiss it. It gets the current count and the max under the keys
        // freeMsgCount and maxSelectFreeMsgCount.
        freeMsgCountDialog = MuaFreeMsgCountEditDialog()
        freeMsgCountDialog?.arguments = bundleOf(
            Pair("freeMsgCount", freeMsgCount),
            Pair("maxSelectFreeMsgCount", maxFreeMsgCount),
        )
        freeMsgCountDialog?.listener = object : MuaFreeMsgCountEditDialog.ValueChangeListener {
            override fun onSelectionChanged(oldValue: Int, newValue: Int) {
                // Only the new value is sent to the server.
                setFreeMsgCount(newValue)
            }
        }
        freeMsgCountDialog?.show(supportFragmentManager, "MuaFreeMsgCountEditDialog")
    }
    
    /**
     * Both dialogs are dismissed along with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        freeMsgCountDialog?.dismiss2()
        loadingDialog?.dismiss()
    }
    
    /*
     * 初始化控件
     */
    fun initWidget() {
        freeMsgCountItem = findViewById(R.id.clFreeMsgCountItem)
        freeMsgCountView = findViewById(R.id.tvFreeMsgCount)
        reportItem = findViewById(R.id.tvReportItem)
        blackItemView = findViewById(R.id.tvBlackItem)
        // The row is hidden unless the user is a contracted anchor.
        freeMsgCountItem?.isVisible = contractedAnchor

        relationGiftSetLayout = findViewById(R.id.cl_relation_gift_set)
        chatBgSetView = findViewById(R.id.tv_chat_bg_set)
        splashSetView = findViewById(R.id.tv_splash_set)
        holderView = findViewById(R.id.mhv_holder)
        contentLayout = findViewById(R.id.ll_content)
        
        // The holder starts loading and stays so until loadBlackStatus reports back.
        holderView?.showLoading()
        loadingDialog = LoadingDialogFactory.createDialog(this)
    }
    
}
