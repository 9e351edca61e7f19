/*
 * Shows a bottom sheet of actions for a moment: report, save its picture, delete and cancel.
 * Arguments decide which rows appear (report needs a positive toUserId, save needs a picture path,
 * delete needs the delete flag), and initWidget picks each row's background so the visible rows
 * form one rounded group. Delete sends a request through MuaMomentsApi and, on success, shows a
 * toast, posts the moment id on EventBus and notifies the listener. Save shows a loading dialog
 * and downloads the picture into the camera DCIM directory under a timestamp name. Every action
 * first calls dismiss2, so results arrive after the sheet has closed.
 */
package com.garvolio.moments.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.callback.AbstractConsumer
import app.model2.LongValue
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.FileSaver
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.provider.router.UserRouter
import com.garvolio.views.R
import com.garvolio.views.utils.FileCacheUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

class MuaMomentsMoreDialog2 : MuaBaseDialogFragment() {

    private val TAG = "MuaMomentsMoreDialog2"

    /**
     * Each view is looked up on first access, which happens in initWidget after onActivityCreated;
     * touching these earlier would call requireRootView before the layout exists.
     */
    private val reportView: TextView? by lazy { findReportView() }
    private val deleteView: TextView? by lazy { findDeleteView() }
    private val saveView: TextView? by lazy { findSaveView() }
    private val cancelView: TextView? by lazy { findCancelView() }

    /**
     * Becomes null if arguments are missing, since arguments?.getLong then yields null; a missing
     * key inside a present bundle gives 0.
     */
    private var momentsId: Long? = 0
    private var toUserId: Long? = 0
    private var canDelete = false
    private var mediaPicturePath: String? = ""

    private var permissionHelper: PermissionHelper? = null

    var listener: MomentsDeleteListener? = null

    interface MomentsDeleteListener {
        fun onDelete()
    }

    override fun getLayoutId(): Int = com.garvolio.moments.R.layout.mua_dialog_moments_more2

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    private fun initData() {
        momentsId = arguments?.getLong("momentsId", 0)
        toUserId = arguments?.getLong("toUserId", 0)
        canDelete = arguments?.getBoolean("momentsCanDelete", false) ?: false
        mediaPicturePath = arguments?.getString("mediaPicturePath", "")
    }

    private fun initListener() {
        reportView?.setDebouncedClickListener { onReportClick(it) }
        saveView?.setDebouncedClickListener { onSaveClick(it) }
        deleteView?.setDebouncedClickListener { onDeleteClick(it) }
        cancelView?.setDebouncedClickListener { onCancelClick(it) }

        permissionHelper = PermissionHelper(requireActivity())
    }

    private fun initWidget() {
        // A null id counts as -1, so both null and 0 hide the report row; only an id above 0 shows
        // it.
        val hasToUser = (toUserId ?: -1L) > 0
        val noMedia = mediaPicturePath.isNullOrEmpty()

        // Backgrounds are chosen so the visible items form one rounded group
        reportView?.let {
            it.visibility = if (hasToUser) View.VISIBLE else View.GONE
            // Report is the first row, so it takes the top shape when save or delete is below it;
            // with only report visible, for example no picture and canDelete false, it takes the
            // fully rounded shape.
            it.setBackgroundResource(if (!noMedia || canDelete) {
                R.drawable.mua_bg_more_dialog_top
            } else {
                R.drawable.mua_bg_more_dialog
            })
        }

        saveView?.let {
            it.visibility = if (noMedia) View.GONE else View.VISIBLE
            // Save sits between report and delete: with both neighbours it is the center piece,
            // with only report above it is the bottom, with only delete below it is the top, and
            // alone it is fully rounded.
            it.setBackgroundResource(if (hasToUser && canDelete) {
                R.drawable.mua_bg_more_dialog_center
            } else if (hasToUser) {
                R.drawable.mua_bg_more_dialog_bottom
            } else if (canDelete) {
                R.drawable.mua_bg_more_dialog_top
            } else {
                R.drawable.mua_bg_more_dialog
            })
        }

        deleteView?.let {
            it.visibility = if (canDelete) View.VISIBLE else View.GONE
            // A visible delete row is always last and takes the bottom shape when report or save
            // is above it, else the single rounded shape.
            it.setBackgroundResource(if (!hasToUser && noMedia) {
                R.drawable.mua_bg_more_dialog
            } else {
                R.drawable.mua_bg_more_dialog_bottom
            })
        }
    }

    private fun onReportClick(it: TextView) {
        dismiss2()
        navigateToReport()
    }

    private fun navigateToReport() {
        UserRouter.INSTANCE.openUserReportWithType(activity, momentsId, 1)
    }

    private fun onDeleteClick(it: TextView) {
        dismiss2()
        confirmDelete()
    }

    private fun confirmDelete() {
        // Sends the delete request right away with this fragment and the possibly null momentsId;
        // the reply is handled in onDeleteResult.
        MuaMomentsApi.deleteDynamic(this, momentsId) { code, msg, data ->
            onDeleteResult(code, msg, data)
        }
    }

    private fun onDeleteResult(code: Int, msg: String?, data: MuaHttpNone?) {
        AppLogger.logInfo(TAG, "deleteMoments code=$code")
        // A code of 1 is treated as success; any other code shows the server's msg as a toast.
        if (code == 1) {
            try {
                ToastUtils.showResId(com.garvolio.resource.R.string.has_delete_a_moments)
                // Posts the deleted moment's id on the default EventBus for any subscribers,
                // before the listener is told.
                EventBus.getDefault().post(LongValue(momentsId))
                listener?.onDelete()
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG, "deleteMoments error: $e")
            }
        } else {
            ToastUtils.showToast(msg)
        }
    }

    private fun onSaveClick(it: TextView) {
        dismiss2()
        savePicture()
    }

    private fun savePicture() {
        // Without an attached context there is nothing to show a dialog on, so the save is dropped
        // silently.
        val ctx = context ?: return
        val loadingDialog = LoadingDialogFactory.createDialog(ctx)
        loadingDialog.show()

        val dirPath = StoragePaths.cameraDcimDir
        // The pattern has 17 digits (year 4, then month, day, hour, minute and second at 2 each,
        // then milliseconds at 3), so two saves in the same second still get different names.
        val fileName = DateUtil().format("yyyyMMddHHmmssSSS") + ".png"

        lifecycleScope.launch {
            FileCacheUtil.downloadFileCallback("Album", dirPath, fileName, mediaPicturePath, false, object : AbstractConsumer<File>() {
                override fun accept(file: File?) {
                    if (file != null) {
                        ToastUtils.showResId(com.garvolio.resource.R.string.photo_prew_save_success)
                        // The context is read again inside the callback because the download
                        // finishes after dismiss2, when the fragment may already be detached; the
                        // file is then only handed to FileSaver while a context is still present.
                        val saveContext = context
                        if (saveContext != null) {
                            FileSaver.saveFile(file, saveContext, fileName, dirPath)
                        }
                    } else {
                        ToastUtils.showResId(com.garvolio.resource.R.string.photo_prew_save_fail)
                    }
                    // The loading dialog is dismissed in both the success and failure branches, so
                    // it never stays on screen after the callback runs.
                    loadingDialog.dismiss()
                }
            })
        }
    }

    private fun findCancelView(): TextView? {
        return requireRootView()?.findViewById(com.garvolio.moments.R.id.tv_cancel)
    }

    private fun findSaveView(): TextView? {
        return requireRootView()?.findViewById(com.garvolio.moments.R.id.tv_save)
    }

    private fun findDeleteView(): TextView? {
        return requireRootView()?.findViewById(com.garvolio.moments.R.id.tv_delete)
    }

    private fun findReportView(): TextView? {
        return requireRootView()?.findViewById(com.garvolio.moments.R.id.tv_report)
    }

    private fun onCancelClick(it: TextView) {
        dismiss2()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the helper created in initListener when the fragment is destroyed.
        permissionHelper = null
    }

    /**
     * Only width, gravity and animation are set; the height is whatever the layout and window
     * give, so the sheet grows or shrinks with the number of visible rows.
     */
    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }
}
