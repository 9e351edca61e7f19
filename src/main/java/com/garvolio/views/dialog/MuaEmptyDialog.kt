/*
 * Shows a translucent, bottom-anchored dialog that saves the file at a passed-in URL into the
 * camera DCIM folder. The URL comes from the "downLoadSourceUrl" argument. Each resume schedules a
 * permission request 500 ms later, and saveImage runs only when every permission is granted.
 * saveImage shows a loading dialog, downloads under a timestamp name inside lifecycleScope, copies
 * the result with FileSaver, shows a success or failure toast and dismisses both dialogs. The
 * saveStarted flag and the cleanup in onDestroy stop repeated resumes from starting a second save
 * and stop teardown from leaving the loading dialog on screen.
 */
package com.garvolio.views.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.lifecycleScope
import app.callback.AbstractConsumer
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.FileSaver
import com.garvolio.views.R
import com.garvolio.views.utils.FileCacheUtil
import kotlinx.coroutines.launch
import java.io.File

class MuaEmptyDialog : MuaBaseDialogFragment() {
    private val TAG = "MuaEmptyDialog"

    private var sourceUrl: String? = null

    private var permissionHelper: PermissionHelper? = null
    private var loadingDialog: Dialog? = null
    /**
     * Set when the first save begins and never cleared, so a later resume that grants permissions
     * again starts no second download for this instance.
     */
    private var saveStarted = false

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.DialogTranslucent
    }

    override fun setupWindow(window: Window?) {
        window?.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_empty
    }

    fun initData() {
        sourceUrl = arguments?.getString("downLoadSourceUrl")
        AppLogger.i(TAG, "sourceUrl=$sourceUrl")
    }

    fun initListener() {
        AppLogger.i(TAG, "requireActivity()=${requireActivity()}")
        // requireActivity throws if the fragment is not attached. The helper must exist before the
        // delayed request from onResume, which does nothing while the helper is null.
        permissionHelper = PermissionHelper(requireActivity())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initListener runs first so the permission helper is ready; sourceUrl is only read later,
        // by the save.
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        permissionHelper?.clearCallback()
        // Nulling the helper turns any delayed request still queued from onResume into a no-op.
        permissionHelper = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from a system permission screen. If the
        // root view is null, nothing is scheduled.
        requireRootView()?.postDelayed({
            requestPermissions()
        }, 500)
    }

    private fun requestPermissions() {
        permissionHelper?.requestDefaultPermissions(true, object : PermissionResultCallback {
            override fun onResult(allGranted: Boolean, granted: List<String>?, denied: List<String>?, other: List<String>?) {
                AppLogger.i(TAG, "allGranted=$allGranted")
                // A partial grant does nothing: the dialog stays open with no save and no message.
                if (allGranted) {
                    saveImage()
                }
            }
        })
    }

    private fun saveImage() {
        if (saveStarted) return
        saveStarted = true
        loadingDialog = LoadingDialogFactory.createLoadingDialog(getContext() ?: context, true)
        loadingDialog?.show()
        val fileFolder = StoragePaths.cameraDcimDir
        // The pattern gives 17 digits before ".png": 4 for the year, 2 each for month, day, hour,
        // minute and second, and 3 for milliseconds. The same name is passed to both the download
        // and FileSaver.
        val fileName = "${DateUtil().format("yyyyMMddHHmmssSSS")}.png"
        lifecycleScope.launch {
            FileCacheUtil.downloadFileCallback(
                "Album",
                fileFolder,
                fileName,
                sourceUrl,
                false,
                object : AbstractConsumer<File>() {
                    override fun accept(bean: File?) {
                        AppLogger.i(TAG, "bean=$bean")
                        // A null file counts as a failure, and either way both dialogs are
                        // dismissed afterwards. If the context is gone, FileSaver is skipped but
                        // the success toast still shows.
                        if (bean != null) {
                            context?.let {
                                FileSaver.saveFile(bean, it, fileName, fileFolder)
                            }
                            ToastUtils.showResId(
                                com.garvolio.resource.R.string.photo_prew_save_success
                            )
                        } else {
                            ToastUtils.showResId(
                                com.garvolio.resource.R.string.photo_prew_save_fail
                            )
                        }
                        loadingDialog?.dismiss()
                        dismiss2()
                    }
                }
            )
        }
    }
}
