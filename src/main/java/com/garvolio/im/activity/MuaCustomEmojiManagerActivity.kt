/*
 * Runs the screen where the user views, deletes and adds custom emojis, shown as a five-column
 * grid led by an "add" cell. initData attaches the grid, fetches the list and enters manage view;
 * the flags inManageMode and inUploadMode choose between browsing, selecting for deletion and
 * previewing an upload. Adding goes through a permission check, the album picker,
 * onActivityResult's size check, the preview, an OSS upload, an optional report step and then
 * addCustomEmoji. A successful add or delete reloads the list and sets needRefresh, which onStop
 * turns into a CustomEmojiUpdateEvent.
 */
package com.garvolio.im.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.emoji.api.CustomEmojiApi
import app.model2.CustomEmojiUpdateEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import com.garvolio.framework.image.glide.displayUriFull
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.UriFileUtils
import com.garvolio.framework.utils.getStringRes
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.im.adapter.EmojiAdapter2
import com.garvolio.im.databinding.MuaActivityCustomEmojiManagerBinding
import com.garvolio.im.dialog.MuaCustomEmojiFileTooBigTipDialog
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.provider.router.MediaRouter
import valvono.ValvoNo
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File
import kotlin.jvm.JvmField

/**
 * The router opens this screen by path; qryScene and toId are filled from intent extras by the
 * generated Autowired class.
 */
@Route(path = "/im/ImCustomEmojiManagerActivity")
class MuaCustomEmojiManagerActivity : MuaBasisMVVMActivity<MuaActivityCustomEmojiManagerBinding, MuaChatRoomViewModel>() {

    /**
     * Query scene passed to fetchUserEmojiTypeOne; stays 0 when the extra is absent.
     */
    @JvmField
    @Autowired(name = "key_custom_emoji_qryScene")
    var qryScene: Int = 0

    /**
     * Passed with qryScene when fetching the list; stays -1 when the extra is absent.
     */
    @JvmField
    @Autowired(name = "key_custom_emoji_to_id")
    var toId: Long = -1

    private val TAG = "MuaCustomEmojiManagerActivity"
    /**
     * Found in the base layout on first use, which happens in initListeners after the content view
     * exists.
     */
    private val backView: ImageView by lazy {
        findViewById<ImageView>(com.garvolio.basis.R.id.ivBack)
    }

    /**
     * Header action whose label switches between the manage and cancel strings; hidden during the
     * upload preview.
     */
    private val otherText: TextView by lazy {
        findViewById<TextView>(com.garvolio.basis.R.id.tvOther)
    }

    /**
     * Its data list holds the leading add cell followed by MuaCustomEmojiEntity items, and the
     * selection and delete logic reads that list.
     */
    private val adapter: EmojiAdapter2? by lazy {
        EmojiAdapter2(this)
    }

    private val mediaAction = "media_action_custom_emoji"
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes; a file of exactly that size still passes checkFileSize.
     */
    private val maxFileSize = 3 * 1024 * 1024
    /**
     * True only while the upload preview is shown; back then returns to the grid instead of
     * finishing, and the header action is ignored.
     */
    private var inUploadMode: Boolean = false
    /**
     * True in selection mode; item taps toggle isChecked only while it is set.
     */
    private var inManageMode: Boolean = false
    /**
     * Set after a successful add or delete and never cleared, so every later onStop posts the
     * update event.
     */
    private var needRefresh = false
    private var permissionHelper: PermissionHelper? = null


    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.im.R.layout.mua_activity_custom_emoji_manager
    }

    /**
     * The recycler is attached before the fetch so setData reaches a bound adapter; showManageView
     * then resets the flags and clears any checks.
     */
    override fun initData() {
        initRecycler()
        loadEmojiList(null)
        showManageView()
        initListeners()

    }

    private fun initListeners() {
        permissionHelper = PermissionHelper(this)
        // During the upload preview, back leaves the picked file and returns to the grid rather
        // than closing the screen.
        backView?.setDebouncedClickListener {
            if (inUploadMode) {
                showManageView()
            } else {
                finish()
            }

        }

        // Toggles between browsing and selection mode; it does nothing while a preview is shown.
        otherText?.setDebouncedClickListener {
            if (inUploadMode) return@setDebouncedClickListener
            if (inManageMode) {
                showManageView()
            } else {
                showDeleteMode()
            }
        }

        binding?.tvDelete?.setDebouncedClickListener {
            deleteEmojis()
        }
        binding?.tvUpload?.setDebouncedClickListener {
            uploadEmoji()
        }

        adapter?.listener = object : EmojiAdapter2.EmojiItemListener {


            // The checked state is flipped on the entity itself, the whole grid is redrawn and the
            // delete label recounts; outside selection mode a tap changes nothing.
            override fun onItemClick(position: Int, item: Any) {
                if (item is MuaCustomEmojiEntity && inManageMode) {
                    item.isChecked = !item.isChecked
                    adapter?.notifyDataSetChanged()
                    updateDeleteButton()
                }
            }

            override fun onItemLongClick(position: Int, itemType: Int, item: Any, view: View?) {

            }

            override fun onDeleteClick(position: Int) {

            }

            override fun onAddCustomEmojiClick(position: Int) {
                openImagePicker()
            }
        }
    }

    private fun openImagePicker() {

        // The picker opens only when every requested permission is granted; otherwise the request
        // ends silently.
        permissionHelper?.requestDefaultPermissions(
            true,
            object : PermissionResultCallback {
                override fun onResult(
                    allGranted: Boolean,
                    granted: MutableList<String>?,
                    denied: MutableList<String>?,
                    permanentlyDenied: MutableList<String>?
                ) {
                    if (!allGranted) {
                        return
                    }
                    // Asks for one image with no preselection; the choice comes back through
                    // onActivityResult.
                    MediaRouter.openAlbumSelectWithAction(this@MuaCustomEmojiManagerActivity, 1, mediaAction, ArrayList())
                }

            })

    }

    private fun showFileTooBigTip() {
        MuaCustomEmojiFileTooBigTipDialog().show(supportFragmentManager, "MuaCustomEmojiFileTooBigTipDialog")
    }

    /**
     * Also stores the resolved absolute path in uploadAbsoluteFilePath, which uploadEmoji reads
     * later. For example, a 4,000,000-byte file gives false, while a path that does not exist
     * measures 0 and passes.
     */
    private fun checkFileSize(path: String): Boolean {
        uploadAbsoluteFilePath = UriFileUtils.getFileFromUri(this, Uri.parse(path))?.absolutePath
        val fileSize = getFileSize(uploadAbsoluteFilePath)
        return fileSize <= maxFileSize
    }

    private var uploadAbsoluteFilePath: String? = null

    /**
     * Uploads the file at uploadAbsoluteFilePath; uploadFilePath is the picker's uri string and
     * only feeds the preview and the log.
     */
    private fun uploadEmoji() {
        LogUtil.logInfo(TAG, "uploadFilePath=$uploadFilePath")
        LogUtil.logInfo(TAG, "uploadAbsoluteFilePath=$uploadAbsoluteFilePath")
        if (uploadAbsoluteFilePath == null) return
        // The loading dialog stays up through the whole chain. Each failure branch dismisses it,
        // and on success loadEmojiList dismisses it when the list arrives.
        lifecycleScope.launch {
            val loading = LoadingDialogFactory.createDialog(this@MuaCustomEmojiManagerActivity)
            loading.show()
            // Suspends until the OSS upload finishes; a null or empty result counts as failure.
            val imgStr = AliYunOssUploader.uploadAndAwait(
                uploadAbsoluteFilePath!!, MuaUploadParams(
                    107, UploadState.getStateUploading()
                )
            )

            LogUtil.logInfo(TAG, "imgStr=$imgStr")
            if (imgStr == null || imgStr.isEmpty()) {
                loading.dismiss()
                ToastUtils.showResId(com.garvolio.resource.R.string.im_upload_picture_fail)
                return@launch
            }


            // Reads the stored switch with a default of 0; only the value 1 adds the report step
            // before the emoji is added.
            val regulationsSwitch = SpUtils.getInstance()["regulations_switch", 0] as Int
            if (regulationsSwitch == 1) {
                // Image must pass the content check before it is added
                ValvoNo.INSTANCE.reportImage(
                    imgStr,
                    10,
                    -1,
                    "-1",
                ) { code, msg, data ->
                    if (code == 1) {
                        addEmoji(imgStr, loading)
                    } else {
                        loading.dismiss()
                        ToastUtils.showToast(msg)
                    }
                }
            } else {
                addEmoji(imgStr, loading)
            }
        }

    }

    /**
     * Registers the uploaded image for the current user. On code 1 it returns to manage view and
     * reloads, handing the dialog to loadEmojiList to dismiss.
     */
    private fun addEmoji(
        imgStr: String,
        loading: Dialog?
    ) {
        CustomEmojiApi
            .addCustomEmoji(
                this,
                imgStr,
                MuaHttpClient.getUid()
            ) { code, msg, data ->
                when (code) {
                    1 -> {
                        needRefresh = true
                        showManageView()
                        loadEmojiList(loading)
                    }

                    else -> {
                        loading?.dismiss()
                        ToastUtils.showToast(msg)
                    }
                }
            }
    }

    /**
     * Counts the checked entities. For example, two checked gives the delete_count string with 2
     * at full opacity, and none gives the plain delete label at 0.3 alpha.
     */
    private fun updateDeleteButton() {
        val selectedItems = adapter?.data?.filterIsInstance<MuaCustomEmojiEntity>()?.filter { it.isChecked }
        binding?.tvDelete?.text = if (selectedItems.isNullOrEmpty()) {
            getString(com.garvolio.resource.R.string.delete)
        } else {
            getString(com.garvolio.resource.R.string.delete_count, selectedItems.size)
        }
        binding?.tvDelete?.alpha = if (selectedItems.isNullOrEmpty()) 0.3f else 1.0f

    }

    /**
     * Unchecks every entity and refreshes the grid and label; showManageView calls it, so leaving
     * selection mode drops the selection.
     */
    @Synchronized
    private fun clearChecked() {
        adapter?.data?.filterIsInstance<MuaCustomEmojiEntity>()?.forEach { emoji ->
            emoji.isChecked = false
        }
        adapter?.notifyDataSetChanged()
        updateDeleteButton()
    }

    /**
     * Builds the id list for the server. For example, ids 12 and 34 become "12,34," and then
     * "12,34". The empty case returns earlier, so the string always has a comma to trim.
     */
    private fun deleteEmojis() {
        val selectedItems = adapter?.data?.filterIsInstance<MuaCustomEmojiEntity>()?.filter { it.isChecked }
        if (selectedItems.isNullOrEmpty()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.please_check_emoji)
            return
        }
        // Comma-separated ids of the selected emojis
        var emojiIds = ""
        for (emoji in selectedItems) {
            emojiIds += "${emoji?.id}"
            emojiIds += ","
        }
        emojiIds = emojiIds.substring(0, emojiIds.length - 1)
        // The dialog is handed to loadEmojiList, which dismisses it once the reload answers.
        val loading = LoadingDialogFactory.createDialog(this)
        CustomEmojiApi
            .deleteCustomEmoji(this, emojiIds) { code, msg, data ->
                when (code) {
                    1 -> {
                        needRefresh = true
                        loadEmojiList(loading)
                    }

                    else -> {
                        loading?.dismiss()
                        ToastUtils.showToast(msg)
                    }
                }
            }

    }

    private var uploadFilePath: String? = null
    /**
     * Handles only request code 1004 with RESULT_OK and data, and checks just the first picked
     * path; errors while resolving the file show the upload-failure toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.logInfo(TAG, "resultCode=$resultCode-requestCode=$requestCode-data=$data")
        if (resultCode == RESULT_OK && data != null && requestCode == 1004) {
            val pics = data.getStringArrayListExtra("key_pic_list") ?: return
            if (pics.isNullOrEmpty()) return
            try {
                if (checkFileSize(pics[0])) {
                    uploadFilePath = pics[0]
                    showUploadPreview()
                } else {
                    showFileTooBigTip()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showResId(com.garvolio.resource.R.string.im_upload_picture_fail)
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        showManageView()

    }

    /**
     * Other screens learn about changes through this event, which is posted only after an add or
     * delete succeeded.
     */
    override fun onStop() {
        super.onStop()
        if (needRefresh) {
            EventBus.getDefault().post(CustomEmojiUpdateEvent())
        }

    }

    /**
     * Returns to the grid with both flags off, edit mode off and all checks cleared.
     */
    private fun showManageView() {
        setTitleText(getString(com.garvolio.resource.R.string.manager_emoji))
        otherText?.text = getStringRes(com.garvolio.resource.R.string.manager_state)
        otherText?.visibility = View.VISIBLE
        binding?.tvDelete?.visibility = View.VISIBLE
        binding?.rvEmojiList?.visibility = View.VISIBLE
        binding?.tvUpload?.visibility = View.GONE
        binding?.ivUploadEmoji?.visibility = View.GONE
        inManageMode = false
        inUploadMode = false
        adapter?.isEditMode = false
        clearChecked()
    }

    /**
     * Changes only the header label, the flags and the adapter's edit mode; the delete button is
     * already visible from manage view.
     */
    private fun showDeleteMode() {
        otherText?.text = getStringRes(com.garvolio.resource.R.string.cancel)
        otherText?.visibility = View.VISIBLE
        inManageMode = true
        inUploadMode = false
        adapter?.isEditMode = true
        adapter?.notifyDataSetChanged()
    }

    /**
     * Hides the grid and delete button and shows the picked image from uploadFilePath with the
     * upload button; inManageMode is left as it was.
     */
    private fun showUploadPreview() {
        setTitleText(getString(com.garvolio.resource.R.string.upload_emoji))
        otherText?.visibility = View.GONE
        binding?.tvDelete?.visibility = View.GONE
        binding?.rvEmojiList?.visibility = View.GONE
        binding?.tvUpload?.visibility = View.VISIBLE
        binding?.ivUploadEmoji?.visibility = View.VISIBLE
        inUploadMode = true
        val uri = Uri.parse(uploadFilePath)
        displayUriFull(this, uri, binding?.ivUploadEmoji)
    }

    /**
     * Five columns, and no item animator so the full redraws on each toggle do not animate. The
     * edit mode set here is turned off right after by showManageView.
     */
    private fun initRecycler() {
        adapter?.mode = 2
        adapter?.host = this
        adapter?.isEditMode = true
        binding?.rvEmojiList?.itemAnimator = null
        binding?.rvEmojiList?.layoutManager = GridLayoutManager(binding?.rvEmojiList?.context, 5)
        binding?.rvEmojiList?.adapter = adapter
        binding?.rvEmojiList?.addItemDecoration(IntSpacingItemDecoration(0, 0, 0, com.garvolio.framework.R.dimen.sw_11dp))
    }

    /**
     * Every callback dismisses the given dialog. On success an add cell is put at index 0 so it
     * always leads the grid; on failure the current list stays.
     */
    private fun loadEmojiList(loading: Dialog?) {
        CustomEmojiApi.fetchUserEmojiTypeOne(this, qryScene, toId) { code, msg, data ->
            loading?.dismiss()
            if (code == 1 && data != null) {
                LogUtil.logInfo(TAG, "getCustomEmojiList size=${data.size}")
                try {
                    // Leading "add" cell
                    val entity = MuaCustomEmojiEntity().apply {
                        isAdd = true
                    }
                    data?.add(0, entity)
                    adapter?.setData(data as MutableList<Any>)
                    updateDeleteButton()
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.logInfo(TAG, "getCustomEmojiList error=${e.message}")
                }

            }
        }
    }

    // Resolves a content uri to a file path through its "_data" column
    fun getFilePath(uri: Uri?): String? {
        // A null uri gives an empty string, while a query that returns no cursor gives null.
        if (uri == null) return ""
        val MEDIA_COLUMN_NAMES = arrayOf("_data")
        val cursor = contentResolver.query(uri, MEDIA_COLUMN_NAMES, null, null, null)
        cursor?.moveToFirst()
        cursor?.let {
            val filePath = cursor.getString(cursor.getColumnIndex(MEDIA_COLUMN_NAMES[0]))
            cursor.close()
            return filePath
        } ?: run {
            return null
        }


    }

    /**
     * A file that does not exist reports 0 bytes, so checkFileSize lets it through.
     */
    fun getFileSize(path: String?): Long {
        val file = File(path)
        if (file.exists()) {
            return file.length()
        }
        return 0
    }


}
