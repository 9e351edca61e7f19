/*
 * Runs the screen where the user reports another account. It loads report categories into a list,
 * lets the user pick one, type a description and attach up to three images, then submits. Submit
 * requires a chosen category and shows a loading dialog. It uploads any attached files first and
 * sends the report only when the upload returns a non-empty result; with no images it sends an
 * empty string. The image grid's list ends in a null placeholder while fewer than three images are
 * attached, and the picker callback, the delete listener and submit all depend on that layout.
 */
package com.garvolio.userinfo.activity

import com.garvolio.framework.utils.ViewUtils
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.appsetbus.model.MuaUserReportEntity
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.mediatools.utlis.PicturePickerHelper
import com.garvolio.provider.router.H5Router
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.UserReportAdapter
import com.garvolio.views.adapter.ReportImageAdapter
import kotlinx.coroutines.launch
import callback.OnItemClickListener
import report.ReportRepository
import imagepicker.ImageSelectListener
import java.io.File

@Route(path = "/MuaHome/UserReportActivity")
class MuaUserReportActivity : MuaBasisActivity() {
    /**
     * Id of the account being reported, copied from the key_userId extra by the generated
     * injector; stays 0 when that extra is absent.
     */
    @JvmField
    @Autowired(name = "key_userId")
    var userId: Long = 0

    /**
     * Passed to the repository unchanged with the report.
     */
    @JvmField
    @Autowired(name = "key_report_type")
    var reportType: Int? = 0
    private var mediaPicker: PicturePickerHelper? = null
    private var contentEdit: EditText? = null
    private var countView: TextView? = null
    private var onlineServiceView: TextView? = null
    private var loadingDialog: Dialog? = null
    private var reportAdapter: UserReportAdapter? = null
    private var imageAdapter: ReportImageAdapter? = null
    /**
     * -1 means no category has been chosen yet; submit stops with a hint while it still holds this
     * value.
     */
    private var selectedReportId: Long = -1L
    /**
     * Name of the chosen category, sent alongside selectedReportId.
     */
    private var reportTypeName: String? = null
    private val logTag = "MuaUserReportActivity"

    /**
     * The callback closes the loading dialog and shows the returned message. It finishes the
     * screen only when requestCode is 1, so any other result leaves the filled form open for
     * another attempt.
     */
    private fun submitReport(uploadedUrls: String) {
        ReportRepository.submitReport(
            userId,
            reportType,
            contentEdit!!.text.toString(),
            uploadedUrls,
            selectedReportId,
            reportTypeName
        ) { requestCode, msgCode, _ ->
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            ToastUtils.showToast(msgCode)
            if (requestCode == 1) {
                finish()
            }
        }
    }

    private fun initView() {
        setTitleText(getString(com.garvolio.resource.R.string.title_report))
        loadingDialog = LoadingDialogFactory.createDialog(this)
        mediaPicker = PicturePickerHelper(this)
        contentEdit = findViewById(R.id.etContent)
        countView = findViewById(R.id.tvNum)
        onlineServiceView = findViewById(R.id.tv_online_custom)
        // Submit goes through a debounced listener, so quick repeated taps do not start several
        // uploads.
        ViewUtils.setDebouncedClickListener(findViewById<View>(R.id.tvSubmit)) { v: View? -> submit() }
        onlineServiceView?.let { ViewUtils.setDebouncedClickListener(it) {
            // The support link comes from shared preferences; when it is missing or empty, the tap
            // only logs it.
            val onlineUrl = SharedPrefsUtil.getInstance()
                .get("key_online_services", "") as String?
            AppLogger.logInfo(logTag, "onlineUrl = $onlineUrl")
            if (!onlineUrl.isNullOrEmpty()) {
                H5Router.INSTANCE.openH5(this@MuaUserReportActivity, onlineUrl)
            }
        } }
        reportAdapter = UserReportAdapter(mContext)
        val reportRv: RecyclerView = findViewById(R.id.rvReport)
        reportRv.setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        )
        reportRv.adapter = reportAdapter
        imageAdapter = ReportImageAdapter(this)
        val imagesRv: RecyclerView = findViewById(R.id.rvImages)
        // Three columns match the three-image limit, so a full set fills exactly one row.
        imagesRv.setLayoutManager(GridLayoutManager(this, 3))
        imagesRv.adapter = imageAdapter
        imagesRv.addItemDecoration(RecyclerDivider(this, 0, 10f, 0f))
        // A null entry is the "add image" placeholder
        val list: MutableList<File?> = ArrayList()
        list.add(null)
        // Starting with only the placeholder shows a single add tile, and itemCount is 1.
        imageAdapter!!.data = list
        // Categories arrive asynchronously; until they do, no row can be picked, so submit keeps
        // refusing.
        observeReportTypes()
    }

    /**
     * Null placeholders are filtered out so that only real files are uploaded; for example, [a, b,
     * null] uploads [a, b].
     */
    private fun submit() {
        if (selectedReportId == -1L) {
            ToastUtils.showResId(com.garvolio.resource.R.string.report_type_hint)
            return
        }
        if (loadingDialog != null) {
            loadingDialog!!.show()
        }
        val images: MutableList<File> = ArrayList()
        for (imgPath in imageAdapter!!.data) {
            if (imgPath != null) {
                images.add(imgPath)
            }
        }
        if (images.isNotEmpty()) {
            uploadImages(images)
        } else {
            submitReport("")
        }
    }

    private fun setListeners() {
        contentEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The counter shows the current length against 200; for example, 37 characters
                // gives "37/200".
                countView!!.text = s.toString().length.toString() + "/" + 200
            }
        })
        reportAdapter!!.setOnItemClickListener(
            object : OnItemClickListener<MuaUserReportEntity> {
                override fun onItemClick(position: Int, data: MuaUserReportEntity?) {
                    if (data == null) {
                        return
                    }
                    // Selecting a row only records its id and name; nothing is sent until submit.
                    selectedReportId = data.id
                    reportTypeName = data.appealTypeName
                }
            })
        imageAdapter!!.setOnItemClickListener(
            object : OnItemClickListener<File> {
                override fun onItemClick(position: Int, data: File?) {
                    // Only the null placeholder tile opens the camera or album chooser; taps on
                    // real images are ignored here.
                    if (data != null) {
                        return
                    }
                    ArrayDialogUtils.showColorItems(
                        this@MuaUserReportActivity,
                        arrayOf<Int?>(
                            com.garvolio.resource.R.string.photo_pick_camera,
                            com.garvolio.resource.R.string.photo_pick_album
                        ), null, object : ArrayDialogUtils.ItemSelectListener {
                            override fun onItemSelected(selectStr: String?, id: Int) {
                                if (id == com.garvolio.resource.R.string.photo_pick_camera) {
                                    mediaPicker!!.takePhoto(false)
                                } else if (id == com.garvolio.resource.R.string.photo_pick_album) {
                                    // itemCount includes the placeholder. With no images
                                    // (itemCount 1), the album allows 3; with one image (itemCount
                                    // 2), it allows 2, keeping the total at three.
                                    val maxSize: Int = 4 - imageAdapter!!.itemCount
                                    mediaPicker!!.pickPhotos(maxSize)
                                }
                            }
                        }, true
                    )
                }
            })
        imageAdapter!!.setOnImageDeleteListener(object : ReportImageAdapter.OnImageDeleteListener {
            override fun onImageDelete(position: Int) {
                // With three real images there is no placeholder, so add one back after removing
                if (imageAdapter!!.itemCount == 3 && imageAdapter!!.getItem(2) != null) {
                    val list = imageAdapter!!.data
                    list.removeAt(position)
                    list.add(null)
                    imageAdapter!!.notifyDataChanged()
                    return
                }
                // Here a placeholder is already last, so removing the image is enough; for
                // example, deleting index 0 from [a, b, null] gives [b, null].
                imageAdapter!!.data.removeAt(position)
                imageAdapter!!.notifyDataChanged()
            }
        })
        mediaPicker!!.setCallback(object : ImageSelectListener {
            override fun onLaunch() {}
            override fun onSelected(imgList: List<File>?, isAll: Boolean, totalCount: Int) {
                if (imgList != null && imgList.isNotEmpty()) {
                    val list = imageAdapter!!.data
                    // The trailing placeholder is dropped before the picks are appended, and it is
                    // restored only while under three. For example, [a, null] plus [b, c] becomes
                    // [a, b, c] with no add tile.
                    list.removeAt(list.size - 1)
                    list.addAll(imgList)
                    if (list.size < 3) {
                        list.add(null)
                    }
                    imageAdapter!!.notifyDataChanged()
                }
            }

            override fun onCancel() {}
        })
    }

    private fun observeReportTypes() {
        // The adapter is filled only when requestCode is 1 and data is non-null; any other result
        // leaves the list empty.
        ReportRepository.observeReportTypes { requestCode, _, data ->
            if (requestCode == 1 && data != null) {
                reportAdapter!!.setData(data)
            }
        }
    }

    private fun uploadImages(images: List<File>) {
        // lifecycleScope cancels the upload when the activity is destroyed, so no report is sent
        // after the screen is gone.
        lifecycleScope.launch {
        AliYunOssUploader.uploadFilesJoinedNoCallback(
                images,
                MuaUploadParams(
                    107,
                    UploadState.getStateFailed()
                )
            ).collect { uploadedUrls ->
                if (!ImageUtils.isNullOrEmptyPath(uploadedUrls)) {
                    submitReport(uploadedUrls!!)
                } else {
                    // An empty result counts as a failed upload: the dialog closes, a failure
                    // toast shows, and no report is sent.
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                    ToastUtils.showResId(com.garvolio.resource.R.string.report_upload_fail)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN shifts the window so the focused text field stays visible above the keyboard
        // without resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        initView()
        // This must follow initView, because the listeners dereference the views, adapters and
        // picker created there.
        setListeners()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_report
    }
}
