/*
 * Lets a FragmentActivity pick images from the camera, the system document picker or
 * MuaPicSelectActivity, with an optional UCrop step. Each public entry method resets the shared
 * state (requestType, cropEnabled, burn, aspect ratio, maxChooseNum) and then requests
 * permissions. The matching permission callback opens the source through launchIntentForResult
 * with a result listener. Each result listener either hands files to the ImageSelectListener or
 * calls startCrop. The crop listener then delivers cropOutputFile. Because the state is shared, a
 * new request started before the previous result arrives changes how that result is handled.
 */
package com.garvolio.mediatools.utlis

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.garvolio.basis.config.StoragePaths
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.permission.common.IntentResultCallback
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.PermissionUtil
import com.garvolio.mediatools.activity.MuaPicSelectActivity
import com.garvolio.mediatools.bean.MuaPicBean
import com.garvolio.resource.R
import com.garvolio.views.utils.IntentChecker
import com.yalantis.ucrop.UCrop
import imagepicker.ImageSelectListener
import java.io.File

/**
 * 图片选择上下文辅助类
 */
class PicturePickerHelper(activity: FragmentActivity) : PermissionHelper(activity) {
    /**
     * Holds the activity passed to the constructor; the listeners cast it back to FragmentActivity
     * or Activity.
     */
    private val context: Context?
    /**
     * 相机权限列表
     */
    private val cameraPermissions: Array<String>

    private val storagePermissions: Array<String>

    /**
     * 相册权限列表
     */
    private val galleryPermissions: Array<String>

    /**
     * 返回回调
     */
    private var callback: ImageSelectListener? = null

    /**
     * 是否启用裁切
     */
    private var cropEnabled = false

    /**
     * 相机输出图片
     */
    private var cameraFile: File? = null

    /**
     * 裁切输出图片
     */
    private var cropOutputFile: File? = null

    /**
     * 请求回执，0：相机，2：相册
     */
    private var requestType = 0

    /**
     * 是否阅后即焚
     */
    private var burn = false

    /**
     * The X and Y values go to UCrop withAspectRatio; every entry method resets both to 1, so
     * crops are square.
     */
    private var aspectRatioX = 1

    private var aspectRatioY = 1

    /**
     * Sent to MuaPicSelectActivity as PICTURE_CHOOSE_NUM; only pickPhotos sets a value other than
     * 1.
     */
    private var maxChooseNum = 1

    private val cameraPermissionCallback: PermissionResultCallback = object : PermissionResultCallback {
        override fun onResult(
            allGranted: Boolean,
            grantedList: List<String>?,
            deniedList: List<String>?,
            shouldRationale: List<String>?
        ) {
            // The camera opens only when every requested permission is granted; on any denial
            // nothing happens and the callback is never told.
            if (allGranted) {
                openCamera()
            }
        }
    }

    /**
     * 存储权限回调
     */
    private val documentPermissionCallback: PermissionResultCallback = object : PermissionResultCallback {
        override fun onResult(
            allGranted: Boolean,
            grantedList: List<String>?,
            deniedList: List<String>?,
            shouldRationale: List<String>?
        ) {
            if (allGranted) {
                openDocument()
            }
        }
    }

    /**
     * 相册选择回调
     */
    private val galleryPermissionCallback: PermissionResultCallback = object : PermissionResultCallback {
        override fun onResult(
            allGranted: Boolean,
            grantedList: List<String>?,
            deniedList: List<String>?,
            shouldRationale: List<String>?
        ) {
            if (allGranted) {
                openGallery()
            }
        }
    }

    /**
     * 相机回执监听
     */
    private val cameraResultListener: IntentResultCallback = object : IntentResultCallback {
        override fun onFinished() {
            ToastUtils.showResId(R.string.pick_photo_cancel)
        }

        // The intent data is ignored because the photo was written to cameraFile through
        // EXTRA_OUTPUT, so openCamera must have set cameraFile before this runs.
        override fun onResult(data: Intent?) {
            if (cropEnabled) {
                val mContext = (context as FragmentActivity?)!!
                // Rebuilds the same content URI that openCamera gave the camera app, using the
                // same authority, so UCrop can read the photo.
                val uri = FileProvider.getUriForFile(
                    mContext,
                    mContext.applicationContext.packageName + ".fileprovider",
                    cameraFile!!
                )
                if (uri != null) {
                    //启动裁切
                    startCrop(uri)
                    return
                }
            } else if (callback != null) {
                // Without cropping, the result is a one-element list holding the captured file.
                val files = ArrayList<File>()
                files.add(cameraFile!!)
                callback!!.onSelected(files, burn, requestType)
            }
        }
    }

    /**
     * 系统存储选择回执
     */
    private val documentResultListener: IntentResultCallback = object : IntentResultCallback {
        override fun onFinished() {
            ToastUtils.showResId(R.string.select_cancel)
        }

        // The chosen document's content URI is in data.data; with cropping it goes straight to
        // UCrop, otherwise uriToFile turns it into a file path.
        override fun onResult(data: Intent?) {
            if (cropEnabled) {
                //启动裁切
                startCrop(data?.data)
            } else {
                if (callback != null) {
                    val files = ArrayList<File>()
                    files.add(uriToFile(data?.data))
                    callback!!.onSelected(files, burn, requestType)
                }
            }
        }
    }

    /**
     * 相册选择回执
     */
    private val galleryResultListener: IntentResultCallback = object : IntentResultCallback {
        override fun onFinished() {
            ToastUtils.showResId(R.string.select_cancel)
        }

        override fun onResult(data: Intent?) {
            // MuaPicSelectActivity returns its MuaPicBean list under key_pic_list; a null intent
            // delivers nothing.
            if (data != null) {
                if (cropEnabled) {
                    val list = ArrayList<MuaPicBean>()
                    list.addAll(data.getParcelableArrayListExtra<MuaPicBean>("key_pic_list")!!)
                    // The burn flag sent back by the picker replaces the value set by the entry
                    // method, and it is passed on to onSelected.
                    burn = data.getBooleanExtra("burn", false)
                    // Only the first picked image is cropped; an empty list launches nothing.
                    if (list.size > 0) {
                        startCrop(Uri.fromFile(File(list[0].path)))
                    }
                } else {
                    val fileList = ArrayList<File>()
                    val listData = ArrayList<MuaPicBean>()
                    listData.addAll(data.getParcelableArrayListExtra<MuaPicBean>("key_pic_list")!!)
                    burn = data.getBooleanExtra("burn", false)
                    for (bean in listData) {
                        fileList.add(File(bean.path))
                    }
                    if (callback != null) {
                        callback!!.onSelected(fileList, burn, requestType)
                    }
                }
            }
        }
    }

    /**
     * 裁切结果回执
     */
    private val cropResultListener: IntentResultCallback = object : IntentResultCallback {
        override fun onFinished() {
            ToastUtils.showResId(R.string.photo_crop_cancel)
        }

        // UCrop wrote its output to the destination built from cropOutputFile, so that file is
        // delivered and the intent data is not read.
        override fun onResult(data: Intent?) {
            if (callback != null) {
                val imgList: ArrayList<File> = ArrayList<File>()
                imgList.add(cropOutputFile!!)
                callback!!.onSelected(imgList, burn, requestType)
            }
        }
    }

    /**
     * 启动裁切
     */
    private fun startCrop(sourceUri: Uri?) {
        // Each crop gets a new timestamped file, so an earlier crop output is not overwritten.
        cropOutputFile = createImageFile()

        try {
            // The first attempt uses a file URI for the destination, the dark status bar and
            // toolbar colours, quality 100 and an 800x800 size cap.
            val destinationUri = Uri.fromFile(cropOutputFile)

            // If the fragment or context is null, no crop starts and the callback is never called.
            if (destinationUri != null && fragment != null && context != null) {
                val options = UCrop.Options()

                options.setStatusBarColor(context.getColor(com.garvolio.framework.R.color.color_1C1E23))
                options.setToolbarColor(context.getColor(com.garvolio.framework.R.color.color_1C1E23))
                options.setToolbarWidgetColor(context.getColor(com.garvolio.framework.R.color.white))
                options.setCompressionQuality(100)

                // A null sourceUri throws here and reaches the catch block, where the retry throws
                // again at the same point and the error is only printed.
                val intent = UCrop.of(sourceUri!!, destinationUri).withOptions(options)
                    .withAspectRatio(aspectRatioX.toFloat(), aspectRatioY.toFloat())
                    .withMaxResultSize(800, 800).getIntent(context)
                // These flags let the crop activity read the source URI and write the destination
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                launchIntentForResult(intent, cropResultListener)
            }
        } catch (e: Exception) {
            try {
                // The retry uses a FileProvider content URI for the destination and keeps the
                // aspect ratio and size cap, but drops the colour and quality options.
                val mContext = context!!
                val destinationUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.applicationContext.packageName + ".fileprovider",
                    cropOutputFile!!
                )
                if (destinationUri != null && fragment != null && context != null) {
                    val intent = UCrop.of(sourceUri!!, destinationUri)
                        .withAspectRatio(aspectRatioX.toFloat(), aspectRatioY.toFloat()).withMaxResultSize(
                            800,
                            800
                        ).getIntent(mContext)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    launchIntentForResult(intent, cropResultListener)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * 创建一个用于拍照图片输出路径的方法
     * @return 输出图片文件
     */
    private fun createImageFile(): File? {
        // 创建文件路径
        val storageDir: File = File(StoragePaths.cameraDcimDir)
        // The return value of mkdirs is not checked; only the path is built here, and the file
        // itself is created later by whoever writes to it.
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        // The pattern yields 4+2+2+2+2+2+3 = 17 digits, so the file name is 17 digits followed by
        // .png.
        return File(storageDir, DateUtil().format("yyyyMMddHHmmssSSS") + ".png")
    }

    // 通过媒体库查询 uri 对应的文件路径，查询不到时直接使用 uri 的路径
    private fun uriToFile(selectedImage: Uri?): File {
        val projection = arrayOf<String>(MediaStore.Images.Media.DATA)
        // Queries the DATA column, which holds a file-system path, through the activity's managed
        // cursor.
        val cursor = (context as Activity?)!!.managedQuery(selectedImage, projection, null, null, null)
        val file: String
        if (cursor == null) {
            // With no cursor, the URI's own path is used as the file path.
            file = selectedImage!!.path!!
        } else {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // Only the first row is read.
            cursor.moveToFirst()
            file = cursor.getString(column_index)
        }
        return File(file)
    }

    /**
     * 调用相册
     */
    private fun openGallery() {
        val intent = Intent(context, MuaPicSelectActivity::class.java)
        // The picker receives the selection limit and the current burn flag; its result goes to
        // galleryResultListener.
        intent.putExtra("PICTURE_CHOOSE_NUM", maxChooseNum)
        intent.putExtra("burn", burn)
        launchIntentForResult(intent, galleryResultListener)
    }

    /**
     * 启动相机
     */
    private fun openCamera() {
        //开始发起拍照请求
        if (callback != null) {
            // onLaunch fires before the capability check, so it is called even when no camera app
            // exists and nothing is launched.
            callback!!.onLaunch()
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If no app can handle the capture intent, the method returns silently with no toast and
        // no result.
        if (!IntentChecker.canHandleIntent(context!!, intent)) {
            return
        }
        // cameraFile must be assigned before launching, because cameraResultListener reads it when
        // the result comes back.
        cameraFile = createImageFile()
        val mContext = context!!
        val photoURI = FileProvider.getUriForFile(
            mContext,
            mContext.applicationContext.packageName + ".fileprovider",
            cameraFile!!
        )
        // These flags let the camera app write the photo into the FileProvider URI passed as
        // EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)!!.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        launchIntentForResult(intent, cameraResultListener)
    }

    /**
     * 打开系统存储选择
     */
    private fun openDocument() {
        val intent = Intent()
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        launchIntentForResult(intent, documentResultListener)
    }

    /**
     * After this, each listener finds callback null and delivers no files, although cancel toasts
     * still appear.
     */
    override fun clearCallback() {
        callback = null
    }

    // 启动相机 crop true :  返回裁切后的图片 falsee 返回原始图片
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun takePhoto(crop: Boolean) {
        // Camera requests use type 0 and reset burn and the aspect ratio; maxChooseNum is left
        // unchanged because the camera path never reads it.
        requestType = 0
        cropEnabled = crop //是否启用裁切
        burn = false
        aspectRatioX = 1
        aspectRatioY = 1
        requestPermissions(true, cameraPermissions, cameraPermissionCallback)
    }


    /**
     * Results are delivered only if a listener is set at the moment they arrive, not when the
     * request is made.
     */
    fun setCallback(listener: ImageSelectListener?) {
        callback = listener
    }

    /**
     * 从相册选图
     *
     * @param crop true 裁剪后返回 false 原图返回
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun pickPhotoCrop(crop: Boolean) {
        // Single-image gallery pick with type 2, burn off and a square crop ratio.
        requestType = 2
        cropEnabled = crop //是否裁切
        burn = false
        maxChooseNum = 1
        aspectRatioX = 1
        aspectRatioY = 1
        requestPermissions(true, galleryPermissions, galleryPermissionCallback)
    }

    /**
     * 从相册选图
     *
     * @param crop true 裁剪后返回 false 原图返回
     * @param burn true 阅后即焚
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun pickPhotoWithBurn(crop: Boolean, burn: Boolean) {
        // Same as pickPhotoCrop, except the given burn flag is sent to the picker; the picker may
        // still return a different value.
        requestType = 2
        cropEnabled = crop
        this.burn = burn
        maxChooseNum = 1
        aspectRatioX = 1
        aspectRatioY = 1
        requestPermissions(true, galleryPermissions, galleryPermissionCallback)
    }

    /**
     * 裁切相册选择的图片
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun pickPhotoCropped() {
        pickPhotoCrop(true)
    }

    /**
     * 裁切相机拍摄的图片
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun takePhotoCropped() {
        takePhoto(true)
    }

    /**
     * 从相册选择多图
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun pickPhotos(chooseNum: Int) {
        // Cropping is forced off here, because the crop paths handle only one image and would drop
        // the rest of a multi-image selection.
        requestType = 2
        cropEnabled = false
        burn = false
        maxChooseNum = chooseNum
        aspectRatioX = 1
        aspectRatioY = 1
        requestPermissions(true, galleryPermissions, galleryPermissionCallback)
    }


    init {
        context = activity
        // The camera list comes from the CAMERA permission; the storage and gallery lists both
        // come from the same no-argument PermissionUtil call.
        cameraPermissions = PermissionUtil.getPermissions(Manifest.permission.CAMERA)
        storagePermissions = PermissionUtil.getPermissions()
        galleryPermissions = PermissionUtil.getPermissions()
    }
}
