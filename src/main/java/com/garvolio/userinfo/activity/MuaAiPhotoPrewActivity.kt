/*
 * Shows one photo item full screen and acts on it through MuaDraftBoxViewModel, in a mode chosen
 * by the "key_types" extra. initData reads the injected photoItem and type, then sets the title,
 * loads the image and wires the buttons for that mode. Each view-model call reports back an Int,
 * and 1 is the only value acted on. On 1 the screen notifies other screens through EventBus and
 * then closes. The "more" popup dims this window while open and restores it on dismiss.
 */
package com.garvolio.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.FileSaver
import com.garvolio.framework.utils.PermissionUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.resource.R
import com.garvolio.userinfo.databinding.MuaActivityAiPhotoPrewBinding
import com.garvolio.userinfo.viewmodel.MuaDraftBoxViewModel
import com.garvolio.views.utils.FileCacheUtil
import app.callback.AbstractConsumer
import event.AlbumDeleteEvent
import event.RefreshEvent
import model.PhotoItem
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.launch
import java.io.File

@Route(path = "/MuaUserinfo/AiPhotoPrewActivity")
class MuaAiPhotoPrewActivity : MuaBasisMVVMActivity<MuaActivityAiPhotoPrewBinding, MuaDraftBoxViewModel>() {
    private var permissionHelper: PermissionHelper? = null

    @JvmField
    @Autowired(name = "key_object")
    var photoItem: PhotoItem? = null

    private var ivMore: ImageView? = null

    // Page modes passed in via "key_types"
    companion object {
        val typeUpload: Int
            get() = TYPE_UPLOAD
        val typeMore: Int
            get() = TYPE_MORE
        private const val TYPE_UPLOAD = 1
        private const val TYPE_MORE = 2
    }

    @JvmField
    @Autowired(name = "key_types")
    var type: Int = 0

    /**
     * Resolved from the userinfo module's R, while the strings come from the shared resource R.
     */
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.userinfo.R.layout.mua_activity_ai_photo_prew
    }

    /**
     * Relies on photoItem and type having been injected before it runs.
     */
    override fun initData() {
        setTitleText(
            String.format(
                resources.getString(R.string.photo_prew_title),
                photoItem?.createTime
            )
        )
        permissionHelper = PermissionHelper(this)
        GlideImageLoader.displayUrlPlain(this, photoItem?.url, binding?.ivPhotoPrew)
        binding?.btnPhotoDelete?.setDebouncedClickListener {
            deletePhoto()
        }
        // In "more" mode the title bar's right icon opens the options popup, which takes over
        // deleting, so the standalone delete button is hidden.
        if (type == TYPE_MORE) {
            ivMore = binding?.layoutTitle?.findViewById<ImageView>(com.garvolio.basis.R.id.ivRight)
            ivMore?.let { moreView ->
                moreView.visibility = View.VISIBLE
                moreView.setImageResource(com.garvolio.userinfo.R.drawable.mua_other_more)
                moreView.setDebouncedClickListener {
                    showOptionsPopup()
                }
            }
            binding!!.btnPhotoDelete.visibility = View.GONE
        }
        if (type == TYPE_UPLOAD) {
            binding?.btnPhotoUploadphoto?.text = resources.getString(R.string.draft_box_upload_photoinfo)
        }else{
            // Outside upload mode the button is relabelled and centred; removing
            // ALIGN_PARENT_RIGHT is needed or the two rules would conflict.
            binding?.btnPhotoUploadphoto?.let { btn ->
                btn.text = btn.resources.getString(R.string.ai_prev_set_default)
                // The cast only holds while the button's parent is a RelativeLayout.
                val lp = btn.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                btn.layoutParams = lp
            }

        }
        // Type is checked when tapped, not when wired: mode 1 publishes the draft, every other
        // mode cancels it.
        binding?.btnPhotoUploadphoto?.setDebouncedClickListener {
            if (type== TYPE_UPLOAD) {
                onUploadClick()
            }else{
                deleteAlbum(photoItem!!.id)
            }
        }
    }

    /**
     * Deletes the draft, passing the id as a String; results other than 1 leave the screen open
     * with no message.
     */
    private fun deletePhoto() {
        viewModel?.let { model->
            model.deleteDrafts(photoItem?.id.toString()){ result->
                if (result==1){
                    ToastUtils.showResId(R.string.delete_photo_success_toast)
                    //发送删除成功通知
                    EventBus.getDefault().post(AlbumDeleteEvent(photoItem!!.id))
                    finish()
                }
            }
        }
    }

    /**
     * Cancels the draft by id; on result 1 it posts a plain RefreshEvent and closes, with no
     * toast.
     */
    private fun deleteAlbum(id:Long) {
        viewModel?.let { model->
            model.cancelDraft(id){ result->
                if (result==1){
                    EventBus.getDefault().post(RefreshEvent())
                    finish()
                }
            }
        }
    }

    /**
     * Acts only when every requested permission is granted; a partial grant or a denial does
     * nothing here.
     */
    private fun savePhoto() {
        permissionHelper!!.requestPermissions(
            true,
            PermissionUtil.getPermissions(),
            object : PermissionResultCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedPermissions: MutableList<String>?,
                    deniedPermissions: MutableList<String>?,
                    alwaysDeniedPermissions: MutableList<String>?
                ) {
                    if (allGranted) {
                        // The loading dialog stays up until the download callback runs, and that
                        // callback dismisses it on success and on failure alike.
                        val dialog =
                            LoadingDialogFactory.createDialog(this@MuaAiPhotoPrewActivity)
                        dialog.show()
                        val path = StoragePaths.cameraDcimDir
                        // The name is a millisecond timestamp plus ".png", so each save gets a new
                        // file name in the camera DCIM folder.
                        val fileName: String =
                            DateUtil().format("yyyyMMddHHmmssSSS") + ".png"

                        lifecycleScope.launch {
                            FileCacheUtil.downloadFileCallback(
                                "Album",
                                path,
                                fileName,
                                photoItem!!.url,
                                false,
                                object : AbstractConsumer<File>() {
                                    override fun accept(file: File?) {
                                        if (file != null) {
                                            ToastUtils.showResId(R.string.photo_prew_save_success)
                                            // The downloaded file is handed to FileSaver with the
                                            // same name and folder it was written to.
                                            FileSaver.save(file, this@MuaAiPhotoPrewActivity, fileName,path)
                                        } else {
                                            ToastUtils.showResId(R.string.photo_prew_save_fail)
                                        }
                                        dialog.dismiss()
                                    }
                                })
                        }
                    }
                }
            })
    }


    /**
     * Window attributes are read, changed and assigned back, because editing the copy alone does
     * not update the window.
     */
    private fun restoreWindowAlpha(window: Window) {
        val params = window.attributes
        params.alpha = 1f
        window.attributes = params
    }
    /**
     * Builds a fixed 100×125 dp menu with two entries: the first deletes the draft and the second
     * saves the photo.
     */
    private fun showOptionsPopup() {
        val popupView =
            LayoutInflater.from(this).inflate(com.garvolio.userinfo.R.layout.mua_pop_opra_prew, null)
        val popupWindow = PopupWindow(popupView)
        popupWindow.width = ScreenUtils.dpToPx(100)
        popupWindow.height = ScreenUtils.dpToPx(125)
        // 设置点击外部可关闭
        popupWindow.isOutsideTouchable = true
        // Focusable together with outside-touchable lets a tap outside or the back key dismiss the
        // popup, which triggers the alpha restore below.
        popupWindow.isFocusable = true

        val txvChat = popupView.findViewById<TextView>(com.garvolio.userinfo.R.id.tv_type_text)
        val txvCall = popupView.findViewById<TextView>(com.garvolio.userinfo.R.id.tv_type_image)
        txvChat.text = resources.getString(R.string.draft_box_delete_photo )
        txvCall.text = resources.getString(R.string.phto_prew_save_album )
        txvChat.setDebouncedClickListener(block = {
            deletePhoto()
            popupWindow.dismiss()
        })
        txvCall.setDebouncedClickListener(block = {
            savePhoto()
            popupWindow.dismiss()
        })
        val marginEnd = ScreenUtils.dpToPx(80)
        // Shifts the popup 80 dp to the left of the icon so that it does not run off the right
        // edge.
        popupWindow.showAsDropDown(ivMore, 0 - marginEnd, 0)
        // 半透明背景（关键）
        val window = window
        val params = window.attributes
        params.alpha = 0.7f // 透明度：0-1，越小越透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = params
        // PopupWindow 关闭时，恢复透明度
        popupWindow.setOnDismissListener {
            restoreWindowAlpha(window)
        }
    }


    /**
     * On result 1 it returns the photo id under "AlbumOpId" with RESULT_OK, then shows a toast and
     * closes.
     */
    private fun onUploadClick() {
        if (type== TYPE_UPLOAD) {
            viewModel?.let { model->
                model.publishDraft( photoItem!!.id){result ->
                    if (result == 1) {
                        val data = Intent()
                        data.putExtra("AlbumOpId", photoItem!!.id)
                        setResult(Activity.RESULT_OK, data)
                        ToastUtils.showResId(R.string.upload_photo_success)
                        finish()
                    }
                    // Posted whatever the result is, so listeners refresh even when publishing
                    // fails.
                    EventBus.getDefault().post(RefreshEvent())
                }
            }
        }else{
            deleteAlbum(photoItem!!.id)
        }
    }
}
