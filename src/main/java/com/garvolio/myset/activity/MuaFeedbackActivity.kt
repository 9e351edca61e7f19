/*
 * A feedback screen where the user writes text and may attach one picked image, which is uploaded
 * at once so that its returned path can be kept and shown. When the user submits, the app logs are
 * zipped and uploaded first, and then the text, the log url and the image path go to the view
 * model. initData sets up the picker before the listeners, and initListener creates the loading
 * dialog. The image upload and the submit flow share that dialog: each shows it before starting
 * and dismisses it when its own result arrives.
 */
package com.garvolio.myset.activity

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.mediatools.utlis.PicturePickerHelper
import com.garvolio.myset.databinding.MuaActivityFeedbackBinding
import com.garvolio.myset.viewmodel.MuaFeedbackViewModel
import com.garvolio.provider.router.H5Router
import imagepicker.ImageSelectListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.io.File

@Route(path = "/MuaMe/FeedBackActivity")
class MuaFeedbackActivity : MuaBasisMVVMActivity<MuaActivityFeedbackBinding, MuaFeedbackViewModel>() {

    private val logTag = "MuaFeedbackActivity"

    /**
     * Set only after a picked image uploads successfully; it stays null when no image was attached
     * and is sent to submit as it is.
     */
    private var imagePath: String? = null
    private var imagePicker: PicturePickerHelper? = null
    /**
     * Created in initListener, so before initData runs it is null and the ?. show and dismiss
     * calls do nothing.
     */
    private var loadingDialog: Dialog? = null


    override
    fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.myset.R.layout.mua_activity_feedback
    }


    override
    fun initData() {
        initImagePicker()
        initListener()
    }

    private
    fun initListener() {

        loadingDialog = LoadingDialogFactory.createDialog(this, cancelable = true)

        setTitleText(getString(com.garvolio.resource.R.string.me_help_feedback))

        binding?.tvFeedback?.setDebouncedClickListener { view ->
            onSubmitClick(view)
        }

        binding?.ivFeedbackImage?.setDebouncedClickListener { view ->
            onImageClick(view)
        }

        binding?.tvOnlineCustom?.setDebouncedClickListener { view ->
            onOnlineCustomClick(view)
        }
    }

    private fun setImagePath(imgPath: String) {
        this.imagePath = imgPath
        GlideImageLoader.displayUrlPlain(this@MuaFeedbackActivity, imgPath, binding?.ivFeedbackImage)
    }

    private fun initImagePicker() {
        // Creates the picker and registers its callback only once, even if this is called again.
        if (imagePicker == null) {
            imagePicker = PicturePickerHelper(this@MuaFeedbackActivity)
            imagePicker!!.setCallback(object : ImageSelectListener {
                override fun onCancel() {

                }

                override fun onError() {

                }

                override fun onSelected(
                    selectedList: List<File>?,
                    wholeUrl: Boolean,
                    selectType: Int
                ) {
                    // A null or empty selection returns without showing the dialog, so no dismiss
                    // is left pending.
                    if (selectedList?.isNotEmpty() == true) {

                        loadingDialog?.show()

                        lifecycleScope.launch {
                            val uploadParamsBuilder = MuaUploadParams(107, UploadState.getStateIdle())
                            // Each collected value first dismisses the dialog, so it also closes
                            // on failure; an empty path shows the upload error toast, and any
                            // other path becomes imagePath and is displayed.
                            AliYunOssUploader.uploadFilesJoinedNoCallback(selectedList, uploadParamsBuilder).collect { imgPathList ->
                                loadingDialog?.dismiss()
                                if (ImageUtils.isNullOrEmptyPath(imgPathList)) {
                                    ToastUtils.showResId(com.garvolio.resource.R.string.file_upload_error)
                                } else {
                                    imgPathList?.let { setImagePath(it) }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private fun onOnlineCustomClick(view: TextView) {
        val onlineServices =
            SharedPrefsUtil.getInstance().get("key_online_services", "") as String?

        AppLogger.logInfo(logTag, "onlineUrl = $onlineServices")

        if (!onlineServices.isNullOrEmpty()) {
            H5Router.INSTANCE.openH5(this, onlineServices)
        }
    }

    // Zips the app logs and uploads them, returning the uploaded file's url
    private suspend fun uploadImage(): String? {
        // Declared outside the try so that the catch can return a url already obtained if a later
        // step throws; otherwise it is still null.
        var url: String? = null
        return try {
            // If no zip is produced, there is no log url, but submission still goes ahead with
            // null.
            val logFile: File = AppLogger.zipLogs() ?: return null
            val logPath = logFile.absolutePath
            val uploadParamsBuilder = MuaUploadParams(109)
            url = AliYunOssUploader.uploadAndAwait(logPath, uploadParamsBuilder)
            //上传完成删除日志
            logFile.delete()
            url
        } catch (e: CancellationException) {
            // Rethrown so that the coroutine stops with the lifecycle instead of the general catch
            // below swallowing it.
            throw e
        } catch (e: Exception) {
            // Any other failure is only logged, and the feedback is still submitted, with whatever
            // url was reached.
            AppLogger.logErrorTagged(logTag, e.stackTraceToString())
            url
        }
    }

    private fun onSubmitClick(view: TextView) {
        // Empty text shows a toast and returns before the dialog is shown.
        if (binding?.etFeedback?.text.isNullOrEmpty()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.feedback_msg_empt)
            return
        }

        loadingDialog?.show()

        lifecycleScope.launch {
            // The log upload is awaited before the text is read and sent, so the request goes out
            // only after it has finished.
            val logUrl = uploadImage()
            val content = binding?.etFeedback?.text?.toString()
            viewModel.submit(content!!, logUrl, imagePath) { resultCode, resultMsg ->
                submitFeedbackResult(resultCode, resultMsg)
            }
        }
    }

    private fun submitFeedbackResult(resultCode: Int, resultMsg: String?) {
        loadingDialog?.dismiss()
        // Only code 1 counts as success: it closes the screen, and any other code shows the
        // returned message.
        if (resultCode == 1) {
            ToastUtils.showResId(com.garvolio.resource.R.string.feedback_success_msg)
            finish()
        } else {
            ToastUtils.showToast(resultMsg)
        }
    }

    private fun onImageClick(view: RoundedImageView) {
        // imagePicker is assigned in initImagePicker, which initData runs before the listeners
        // exist, so it is set by the time this click arrives.
        imagePicker!!.pickPhotoCrop(false)
    }

}
