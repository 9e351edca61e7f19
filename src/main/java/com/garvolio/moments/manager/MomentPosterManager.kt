/*
 * Publishes a moment by first uploading its media and then saving it through the moments API,
 * reporting progress on a shared flow. postDynamic runs the work on a fresh IO coroutine and
 * branches on resourceType. Type 2 turns each temporary picture into a file, measures it, uploads
 * all files in one joined upload and then saves. Type 1 produces and uploads a cover frame, then
 * uploadVideo compresses and uploads the video before publishDynamic saves. Progress climbs from 0
 * to 100, and -1 marks a failure at any stage; editState is a singleton flag kept beside this
 * pipeline.
 */
package com.garvolio.moments.manager

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.ProgressListener
import com.garvolio.basis.upload.UploadCallback
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.momentPost
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.UriFileUtils
import com.garvolio.framework.utils.VideoUtils
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.entity.MuaAppDynamicDTO
import com.garvolio.moments.entity.MuaImageSizes
import com.garvolio.resource.R
import event.MomentPublishEvent
import tracking.EmbeddingPageIds
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import org.greenrobot.eventbus.EventBus

object MomentPosterManager {
    const val TAG = "MuaMomentPosterManager"
    /**
     * Shared progress channel for the posting pipeline. With no replay or buffer configured,
     * values emitted while nobody collects are dropped. Observed values are 0 at start, 2 to 97
     * for images, 3 to 10 for the video cover, 20 to 99 for the video, 99 once image URLs arrive,
     * 100 on save, and -1 on any failure.
     */
    val progressFlow: MutableSharedFlow<Int> by lazy { MutableSharedFlow() }

    /**
     * Only written by postDynamic and setEditState and read by getEditState. The upload pipeline
     * itself uses its isEdit parameter, not this field.
     */
    private var editState = false
    fun postDynamic(muaAppDynamicDTO: MuaAppDynamicDTO?, isEdit: Boolean) {
        LogUtil.logInfo(TAG, "postDynamic:$muaAppDynamicDTO")
        // A null DTO returns before anything is emitted, so observers see no 0 and no -1.
        muaAppDynamicDTO ?: return
        editState = isEdit
        // Each call gets its own scope that is never cancelled here, so overlapping calls run
        // independently and share progressFlow.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            // The 0 is emitted from a separate main-thread coroutine that the IO work does not
            // wait for, so it is not ordered against the emits below.
            MainScope().launch {
                progressFlow.emit(0)
            }
            val imageSizes = ArrayList<MuaImageSizes>()
            // Only 2 (images) and 1 (video) are handled. Any other type stops after the initial 0
            // without saving.
            when (muaAppDynamicDTO.resourceType) {
                //图片动态
                2 -> {
                    //编辑状态下也要处理临时图片
                    if (!isEdit || !muaAppDynamicDTO.tmpPicList.isNullOrEmpty()) {
                        //临时图片
                        if (isEdit) {
                            // In edit mode the sizes of images already on the server are kept
                            // first. New sizes are then appended, matching the resourceUrl join
                            // below, where new URLs follow the existing ones.
                            muaAppDynamicDTO.getImageSizeList()?.let { imageSizes.addAll(it) }
                        }
                        val imageFiles = ArrayList<File>()
                        // Each entry is tried first as a plain file path, then as a Uri resolved
                        // against the last activity.
                        muaAppDynamicDTO.tmpPicList?.forEach {
                            var imageFile: File? = File(it)
                            if (imageFile?.exists() != true) {
                                imageFile = toFile(
                                    MuaBaseApplication.getLastActivity(),
                                    Uri.parse(it)
                                )
                            }
                            //获取图片的宽高
                            if (imageFile?.exists() == true) {
                                imageFiles.add(imageFile)
                                val imageSize = MuaImageSizes()
                                val pair = ImageUtils.getImageSize(imageFile)
                                imageSize.imageWith = pair[0]
                                imageSize.imageHeight = pair[1]
                                // A single image with a non-positive width or height aborts the
                                // whole post with -1, and none of the images are uploaded.
                                if (imageSize.imageWith > 0 && imageSize.imageHeight > 0) {
                                    imageSizes.add(imageSize)
                                } else {
                                    LogUtil.logInfo(
                                        TAG,
                                        "postDynamic get imageSizes error, imageWith:${imageSize.imageWith}, imageHeight:${imageSize.imageHeight}"
                                    )
                                    progressFlow.emit(-1)
                                    return@launch
                                }
                            }
                        }

                        progressFlow.emit(2)
                        // Sizes are serialized as a JSON array before the upload starts, so the
                        // DTO carries them even if the upload later fails.
                        muaAppDynamicDTO.imageSizes = JSON.toJSONString(imageSizes)
                        val muaUploadParams = MuaUploadParams(107)
                        AliYunOssUploader.uploadFilesJoined(
                            imageFiles,
                            muaUploadParams,
                            object : ProgressListener {
                                override fun onProgress(count: Int) {
                                    LogUtil.logInfo(TAG, "onUploadCountUpdate count:$count")
                                    MainScope().launch {
                                        // Maps completed files into 2..97 with integer division.
                                        // For example, 3 files at count 1 gives 1*95/3+2 = 33, and
                                        // at count 3 gives 97.
                                        progressFlow.emit(count * 95 / imageFiles.size + 2)
                                    }
                                }
                            }).collect(object : FlowCollector<String?> {
                            override suspend fun emit(value: String?) {
                                LogUtil.logErrorTagged(TAG, "onUploadCountUpdate all ret:$value")
                                // Succeeds only if the uploader returns a comma-joined list with
                                // one URL per file. For example, 3 files need "a,b,c"; an empty
                                // result or a different count emits -1 and nothing is saved.
                                if (!TextUtils.isEmpty(value) && imageFiles.size == value?.split(",")?.size) {
                                    MainScope().launch {
                                        progressFlow.emit(99)
                                    }

                                    // When editing, new URLs are appended to any existing
                                    // resourceUrl with a comma. A new post replaces it outright.
                                    if (isEdit) {
                                        muaAppDynamicDTO.resourceUrl =
                                            if (TextUtils.isEmpty(muaAppDynamicDTO.resourceUrl)) {
                                                value
                                            } else {
                                                muaAppDynamicDTO.resourceUrl + "," + value
                                            }
                                    } else {
                                        muaAppDynamicDTO.resourceUrl = value
                                    }

                                    publishDynamic(muaAppDynamicDTO, isEdit)
                                } else {
                                    MainScope().launch {
                                        progressFlow.emit(-1)
                                    }
                                }
                            }
                        })
                    } else {
                        //直接调用保存动态接口
                        muaAppDynamicDTO.recreateImageSize()
                        // Reached when editing with no new temporary pictures. After
                        // recreateImageSize the moment is saved directly, with no upload.
                        publishDynamic(muaAppDynamicDTO, isEdit)
                    }

                }

                //视频动态
                1 -> {
                    LogUtil.logInfo(TAG, "postDynamic get uploadCover path start")
                    // When editing a video without a new local video, the existing cover and video
                    // are kept and the moment is saved without any upload.
                    if (isEdit && muaAppDynamicDTO.localVideoPath == null) {
                        publishDynamic(muaAppDynamicDTO, isEdit)
                        return@launch
                    }
                    //上传封面
                    if (TextUtils.isEmpty(muaAppDynamicDTO.localResourceIcon)) {
                        // Without a local cover, the first frame of localVideoPath is extracted
                        // and saved. The string form of the returned value then becomes
                        // localResourceIcon.
                        val imageBitmap =
                            VideoUtils.getFirstFrame(
                                MuaBaseApplication.getLastActivity(),
                                Uri.parse(muaAppDynamicDTO.localVideoPath)
                            )
                        val saveFirstFrame =
                            VideoUtils.saveFirstFrame(
                                MuaBaseApplication.getLastActivity()!!,
                                imageBitmap
                            )
                        muaAppDynamicDTO.localResourceIcon = saveFirstFrame?.toString()
                        LogUtil.logInfo(
                            TAG,
                            "postDynamic get uploadCover path:${muaAppDynamicDTO.localResourceIcon}"
                        )
                    }
                    // Covers both a missing cover and a failed frame extraction.
                    if (TextUtils.isEmpty(muaAppDynamicDTO.localResourceIcon)) {
                        LogUtil.logInfo(
                            TAG,
                            "postDynamic get uploadCover localResourceIcon is null"
                        )
                        progressFlow.emit(-1)
                        return@launch
                    }
                    var coverImageFile: File? = null
                    // Conversion exceptions are only logged. The null file then fails the
                    // existence check below.
                    try {
                        coverImageFile = toFile(
                            MuaBaseApplication.getLastActivity(),
                            Uri.parse(muaAppDynamicDTO.localResourceIcon)
                        )
                    } catch (e: Exception) {
                        LogUtil.logErrorTagged(TAG, "uri2File exception:${e.message}")
                    }

                    // Emitted before the file check, so a missing cover produces 2 followed by -1.
                    progressFlow.emit(2)

                    if (coverImageFile == null || !coverImageFile.exists()) {
                        LogUtil.logInfo(TAG, "postDynamic coverImageFile not exist")
                        progressFlow.emit(-1)
                        return@launch
                    }
                    val imageSize = MuaImageSizes()
                    val pair = ImageUtils.getImageSize(coverImageFile)
                    imageSize.imageWith = pair[0]
                    imageSize.imageHeight = pair[1]
                    // The cover must have positive dimensions; otherwise the post fails before any
                    // upload.
                    if (imageSize.imageWith <= 0 || imageSize.imageHeight <= 0) {
                        LogUtil.logInfo(
                            TAG,
                            "postDynamic get imageSizes error, imageWith:${imageSize.imageWith}, imageHeight:${imageSize.imageHeight}"
                        )
                        progressFlow.emit(-1)
                        return@launch
                    }
                    imageSizes.add(imageSize)
                    // For a video, imageSizes holds exactly one entry, the cover's size.
                    muaAppDynamicDTO.imageSizes = JSON.toJSONString(imageSizes)
                    progressFlow.emit(3)
                    LogUtil.logInfo(
                        TAG,
                        "uploadFile uploadCover start $muaAppDynamicDTO"
                    )
                    AliYunOssUploader.upload(
                        coverImageFile.absolutePath,
                        object : UploadCallback {
                            override fun onUploadStart() {
                            }

                            override fun onChunkProgress(progress: Int, max: Int) {
                                MainScope().launch {
                                    // Maps cover chunk progress into 3..10. For example, 50 of 100
                                    // gives 50*7/100+3 = 6.
                                    progressFlow.emit((progress * 7 / max + 3))
                                }
                            }

                            override fun onUploadSuccess(
                                url: String,
                                response: HashMap<String, Any>?
                            ) {
                                muaAppDynamicDTO.resourceIcon = url
                                // The video step is chained from the upload callback, so it runs
                                // outside the IO coroutine started by postDynamic.
                                uploadVideo(muaAppDynamicDTO, isEdit)
                            }

                            override fun onUploadError(errCode: Int, errMsg: String?) {
                                MainScope().launch {
                                    progressFlow.emit(-1)
                                }
                            }

                        }, MuaUploadParams(107)
                    )
                }
            }
        }
    }

    /**
     * Saves the DTO and treats result code 1 as success. On success it emits 100, records the post
     * event and broadcasts a MomentPublishEvent. Any other code emits -1 and shows the server
     * message.
     */
    private fun publishDynamic(muaAppDynamicDTO: MuaAppDynamicDTO, isEdit: Boolean = false) {
        MuaMomentsApi.saveDynamic(muaAppDynamicDTO) { code, msg, _ ->
            LogUtil.logInfo(TAG, "publishDynamic code:$code, msg:$msg")
            if (code == 1) {
                if (!isEdit) {
                    // Only new posts remove the stored "moment_cache" entry. Edits leave it in
                    // place.
                    SpUtils.getInstance().commitRemoveKeys("moment_cache")
                }

                MainScope().launch {
                    progressFlow.emit(100)
                }
                EmbeddingPageIds.momentPost()
                val publishEvent = MomentPublishEvent()
                publishEvent.id = muaAppDynamicDTO.id
                publishEvent.resourceType = muaAppDynamicDTO.resourceType
                publishEvent.isEditState = isEdit
                // Subscribers receive the moment's id, resource type and whether it was an edit.
                EventBus.getDefault().post(publishEvent)
                if (isEdit) {
                    // The success toast is shown only for edits. New posts rely on progress 100
                    // and the event instead.
                    ToastUtils.showResId(R.string.publish_success)
                }
                return@saveDynamic
            }
            MainScope().launch {
                progressFlow.emit(-1)
            }
            ToastUtils.showToast(msg)
        }
    }

    /**
     * Second stage of a video post, entered only after the cover URL is set. It compresses the
     * local video, uploads it, then calls publishDynamic with the video URL as resourceUrl.
     */
    private fun uploadVideo(muaAppDynamicDTO: MuaAppDynamicDTO, isEdit: Boolean) {

        // An empty local path fails the post with -1 even though the cover is already uploaded.
        if (TextUtils.isEmpty(muaAppDynamicDTO.localVideoPath)) {
            LogUtil.logInfo(TAG, "uploadVideo start localVideoPath:${muaAppDynamicDTO.localVideoPath}")
            MainScope().launch {
                progressFlow.emit(-1)
            }
            return
        }

        val videoFile = toFile(
            MuaBaseApplication.getLastActivity(),
            Uri.parse(muaAppDynamicDTO.localVideoPath)
        )
        LogUtil.logInfo(
            TAG,
            "uploadVideo videoFile:${videoFile?.absolutePath}" + " start $muaAppDynamicDTO"
        )
        if (videoFile?.exists() == true) {
            // The output path inserts "_out" before the extension, for example /x/clip.mp4 becomes
            // /x/clip_out.mp4. This keeps the same extension used for tokenSufix below.
            val index = videoFile.absolutePath.lastIndexOf(".")
            val videoOutputPath = videoFile.absolutePath.substring(
                0, index
            ) + "_out." + videoFile.absolutePath.substring(index + 1, videoFile.absolutePath.length)
            LogUtil.logInfo(TAG, "uploadVideo outputPath:$videoOutputPath ")
            // The callback flag reports whether compression succeeded. On false the original file
            // is uploaded instead.
            VideoUtils.compressVideo(videoFile.absolutePath, videoOutputPath) {
                LogUtil.logInfo(TAG, "video compress $it")
                MainScope().launch {
                    progressFlow.emit(20)
                }
                AliYunOssUploader.upload(
                    if (it) videoOutputPath else videoFile.absolutePath,
                    object : UploadCallback {
                        override fun onUploadStart() {
                        }

                        override fun onChunkProgress(progress: Int, max: Int) {
                            MainScope().launch {
                                // Maps video chunk progress into 20..99. For example, 1 of 2 gives
                                // 1*79/2+20 = 59.
                                progressFlow.emit((progress * 79 / max + 20))
                            }
                        }

                        override fun onUploadSuccess(url: String, response: HashMap<String, Any>?) {
                            // For video posts resourceUrl is replaced by the single video URL,
                            // even when editing.
                            muaAppDynamicDTO.resourceUrl = url
                            LogUtil.logInfo(TAG, "uploadVideo onUploadSuccess url:$url")
                            publishDynamic(muaAppDynamicDTO, isEdit)
                        }

                        override fun onUploadError(errCode: Int, errMsg: String?) {
                            LogUtil.logInfo(
                                TAG,
                                "uploadVideo onUploadFail errCode:$errCode, errMsg:$errMsg"
                            )
                            MainScope().launch {
                                progressFlow.emit(-1)
                            }
                        }

                    }, MuaUploadParams(110).apply {
                        // Taken from the original file's extension, which the compressed file
                        // shares.
                        tokenSufix = videoFile.extension
                    }
                )
            }
        } else {
            // A path that does not resolve to an existing file fails the post with -1.
            LogUtil.logInfo(TAG, "uploadVideo videoFile:${videoFile?.absolutePath} not exist")
            MainScope().launch {
                progressFlow.emit(-1)
            }
        }
    }

    /**
     * Every path or Uri conversion in the pipeline goes through here, using whichever activity was
     * last active.
     */
    private fun toFile(activity: Activity?, uri: Uri): File? {
        return UriFileUtils.parseUriToFile(activity, uri)
    }

    /**
     * Sets the flag that postDynamic also overwrites on each non-null call.
     */
    fun setEditState(isEdit: Boolean) {
        editState = isEdit
    }

    fun getEditState(): Boolean {
        return editState
    }
}
