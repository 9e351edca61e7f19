/*
 * Uploads local files to Aliyun OSS in two steps: it fetches an upload policy from the app's
 * `/api/oss/aliyunPolicy` endpoint, then passes the policy's bucket, endpoint and temporary
 * credentials to `OssUploader`. `upload` is the callback entry point. It checks the path, can
 * compress the image to JPEG first, then goes through `uploadWithToken`, `requestPolicyAndUpload`,
 * `fetchUploadPolicy` and `uploadToOss`, wrapping the caller's `UploadCallback` at each step.
 * `uploadAndAwait` turns that callback chain into a suspend call that returns a URL or null. The
 * multi-file helpers run one `uploadAndAwait` per file at the same time and join the URLs with
 * commas.
 */
package com.garvolio.basis.upload

import android.graphics.Bitmap
import com.garvolio.basis.bean.MuaOssTokenEntity
import com.garvolio.basis.bean.MuaOssTokenEntity_Ret
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DiskUtil
import com.garvolio.framework.utils.ImageUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import java.io.File
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map

/**
 * 代理上传文件到阿里云OSS
 */
object AliYunOssUploader {
    /**
     * Log tag shared by every log line in this object.
     */
    const val TAG = "MuaAliYunOssUploader"

    /**
    上传文件
    path 文件路径
     */
    @JvmStatic
    fun upload(path: String, callback: UploadCallback, params: MuaUploadParams = MuaUploadParams()) {
        // Params are read into locals here so that the coroutine below and the nested callbacks do
        // not need the params object itself.
        val isCompression = params.isCompression
        val tokenType = params.tokenType
        val tokenSufix = params.tokenSufix
        val tokenIsPublic = params.tokenIsPublic
        // GIFs are rejected up front with error -1002, so no GIF path gets past this point.
        val isGif = ImageUtils.isGifPath(path)
        if (isGif){
            AppLogger.logErrorTagged(TAG, "not support gif")
            callback.onUploadError(-1002, "not support gif")
            return
        }
        // The existence check applies only to paths that start with "/". For example,
        // "/sdcard/a.jpg" that is missing fails with -1005, but a relative path is passed on
        // unchecked.
        val tag = !(!path.startsWith("/"))&&!File(path).exists()
        if (tag) {
            AppLogger.logErrorTagged(TAG, "file not exists")
            callback.onUploadError(-1005, "file not exists")
            return
        }
        // Compression is done only when the token type is 107 or 108 and the params ask for it;
        // any other type uploads the original file.
        val isGifToJpeg = params.tokenType == 107 || params.tokenType == 108
        // Reported before compression starts, so the caller sees the start even while the file is
        // still being compressed.
        callback.onUploadStart()
        if (isGifToJpeg && isCompression){
            // When this reports low space, the upload ends with -1003 and no compression is tried.
            if(DiskUtil.toastIfLowSpace(50)){
                AppLogger.logErrorTagged(TAG, "no disk space")
                callback.onUploadError(-1003, "no disk space")
                return
            }
            // Each call creates its own Main-dispatcher scope. Compression runs on IO, and the
            // upload chain then starts back on Main.
            CoroutineScope(Dispatchers.Main+Job()).launch {
                try {
                    val context = ApplicationUtil.getInstance()
                    val finalResult = withContext(Dispatchers.IO){
                        Compressor.compress(context, File(path)) {
                            // Compression limits: at most 1280x720, JPEG at quality 80, aimed at a
                            // size of 2 * 1024 * 1024 = 2,097,152 bytes.
                            resolution(1280, 720)
                            quality(80)
                            format(
                                Bitmap.CompressFormat.JPEG
                            )
                            size(
                                2 * 1024 * 1024.toLong()
                            )
                        }
                    }
                    // The compressed copy's path is uploaded in place of the original file.
                    uploadWithToken(finalResult.absolutePath, isGif, tokenType, tokenSufix, tokenIsPublic, callback)
                }catch (e:Exception){
                    // Any exception thrown while compressing or starting the upload is reported as
                    // -1002 "upload failed".
                    AppLogger.logErrorTagged(TAG, e.message)
                    callback.onUploadError(-1002, "upload failed")
                }
            }
        }else{
            uploadWithToken(path, isGif, tokenType, tokenSufix, tokenIsPublic, callback)
        }
    }

    private fun uploadWithToken(path: String, isGif:Boolean, tokenType:Int, tokenSufix:String, tokenIsPublic:Boolean, callback: UploadCallback) {
        // An empty path fails with -1002 without any request being made.
        if (path.isNotEmpty()){
            // This wrapper forwards every event to the caller, and logs errors and successes on
            // the way.
            requestPolicyAndUpload(path,tokenType,tokenSufix,tokenIsPublic,object :UploadCallback{
                override fun onUploadStart() {
                    callback.onUploadStart()
                }

                override fun onChunkProgress(chunkIndex: Int, chunkCount: Int) {
                    callback.onChunkProgress(chunkIndex, chunkCount)
                }
                override fun onUploadError(errCode: Int, errMsg: String?) {
                    AppLogger.logInfo(TAG,"上传失敗 errCode=$errCode errMsg=$errMsg")
                    callback.onUploadError(errCode,errMsg)
                }
                override fun onUploadSuccess(
                    url: String,
                    extras: HashMap<String, Any>?
                ) {
                    AppLogger.logInfo(TAG,"上传成功 url = $url")
                    // When isGif is set, success is delayed until `uploadGifAfterImage` finishes
                    // its second upload.
                    if (isGif){
                        uploadGifAfterImage(url, extras, path, tokenSufix, tokenIsPublic, callback)
                    }else{
                        callback.onUploadSuccess(url,extras)
                    }
                }

            })
        }else{
            callback.onUploadError(-1002, "upload failed")
        }
    }

    /**
     * 先获取上传策略，再把文件上传到OSS
     */
    private fun requestPolicyAndUpload(path: String, tokenType: Int, tokenSufix: String, tokenIsPublic: Boolean, callback: UploadCallback) {
        // The policy request must succeed before the file upload starts; a policy error goes
        // straight to the caller's `onUploadError`.
        fetchUploadPolicy(tokenType, tokenSufix, tokenIsPublic, object :TokenCallback{
            override fun onTokenReady(entity: MuaOssTokenEntity) {
                uploadToOss(entity, path, callback)
            }

            override fun onTokenError(code: Int, msg: String?) {
                callback.onUploadError(code, msg)
            }
        })
    }

    /**
     * 以类型108再上传一次同一文件，并把两次上传的结果合并回调
     */
    private fun uploadGifAfterImage(
        imgUrl: String,
        imgMap: HashMap<String, Any>?,
        path: String,
        tokenSufix: String,
        tokenIsPublic: Boolean,
        callback: UploadCallback
    ) {
        // Start and progress events of this second upload are dropped, so the caller only sees
        // progress from the first upload.
        requestPolicyAndUpload(path, 108, tokenSufix, tokenIsPublic, object : UploadCallback {
            override fun onUploadStart() {}

            override fun onChunkProgress(chunkIndex: Int, chunkCount: Int) {}

            override fun onUploadError(errCode: Int, errMsg: String?) {
                callback.onUploadError(errCode, errMsg)
            }
            override fun onUploadSuccess(url: String, gifMap: HashMap<String, Any>?) {
                // Merged result: the img* keys come from the first upload's extras and the gif*
                // keys from this upload's extras. Both maps are read using the same "imgFileName"
                // and "imgBucketName" keys that `uploadToOss` writes.
                val resultMap = HashMap<String, Any>()
                resultMap["imgUrl"] = imgUrl
                resultMap["imgFileName"] = imgMap?.get("imgFileName") as String
                resultMap["imgBucketName"] = imgMap!!["imgBucketName"] as String
                resultMap["gifUrl"] = url
                resultMap["gifFileName"] = gifMap?.get("imgFileName") as String
                resultMap["gifBucketName"] = gifMap!!["imgBucketName"] as String
                // The URL passed to the caller is the second upload's URL; the first upload's URL
                // is only available as "imgUrl" in the map.
                callback.onUploadSuccess(url, resultMap)
            }
        })
    }


    private fun fetchUploadPolicy(type: Int, sufix: String = "", isPublic: Boolean = true,callback:TokenCallback) {
        // POSTs type, sufix and isPublic. The reply is parsed through `MuaOssTokenEntity_Ret`, and
        // `notifyTokenResult` decides between success and error.
        MuaHttpClient.getInstance().requestRaw("/api/oss/aliyunPolicy", "/api/oss/aliyunPolicy").params(
                "type",
                type
            ).params("sufix", sufix)
            .params("isPublic", isPublic)
            .execute(
                ObjectCallBackConvert<MuaOssTokenEntity>(
                    { resultCode, resultMsg, resultObj ->
                        notifyTokenResult(callback,resultCode, resultMsg, resultObj)
                    }, MuaOssTokenEntity_Ret::class.java
                )
            )
    }

    private fun uploadToOss(entity: MuaOssTokenEntity, path: String, callback: UploadCallback) {
        // A new uploader is built for each upload from the policy's temporary credentials. All
        // five fields must be non-null, because `!!` throws NullPointerException if any one is
        // missing.
        val buildOssUploader = OssUploader.setLogEnabled(true)
            .setBucket(entity.bucketName!!)
            .setEndpoint(entity.endpoint!!)
            .setAccessKeyId(entity.accessKeyId!!)
            .setSecretKeyId(entity.accessKeySecret!!)
            .setSecurityToken(entity.securityToken!!)
            .build(ApplicationUtil.getInstance())
        buildOssUploader.uploadFile(entity.fileName, path,
            object : OssUploader.UploadCallback {
                override fun onProgress(progress: Int) {
                    // Progress is passed as chunkIndex with a chunkCount of 100. For example, 40
                    // arrives as onChunkProgress(40, 100).
                    callback.onChunkProgress(progress, 100)
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    callback.onUploadError(errCode, errMsg)
                }

                override fun onSuccess(url: String, fileName: String, bucketName: String?) {
                    // A fileUrl in the policy takes priority over the URL the SDK returns, both in
                    // the callback argument and in "imgUrl".
                    val fileUrl = entity.fileUrl
                    val result = HashMap<String, Any>()
                    result["imgUrl"] = fileUrl ?: url
                    result["imgFileName"] = fileName
                    // A null bucket name is stored as an empty string, so the map holds only
                    // non-null values.
                    result["imgBucketName"] = bucketName ?: ""
                    callback.onUploadSuccess(fileUrl ?: url, result)
                }
            })
    }

    private fun notifyTokenResult(callback:TokenCallback, resultCode: Int, resultMsg: String?, resultObj: MuaOssTokenEntity?) {
        // A result code of 1 is the only success; the entity must then be non-null or `!!` throws.
        // Any other code is passed on together with its message.
        if (resultCode == 1) {
            callback.onTokenReady(resultObj!!)
        } else {
            callback.onTokenError(resultCode, resultMsg)
        }
    }

    /**
     * Internal result channel for the policy request: exactly one of these two methods is called
     * for each fetch.
     */
    interface TokenCallback {
        fun onTokenReady(tokenInfo: MuaOssTokenEntity)
        fun onTokenError(errorCode: Int, errorMessage: String?)
    }

    /**
     * 挂起当前方法上传文件
     * path 文件路径
     * params 参数
     */
    suspend fun uploadAndAwait(
        path: String,
        params: MuaUploadParams = MuaUploadParams()
    ): String? = withContext(Dispatchers.IO) {
        // Suspends until `upload` reports back. A successful upload resumes with the URL, and
        // every error resumes with null, so failures never throw here.
        suspendCoroutine { cont ->
            upload(path, object : UploadCallback {
                override fun onUploadStart() {}
                override fun onChunkProgress(chunkIndex: Int, chunkCount: Int) {}
                override fun onUploadSuccess(url: String, map: HashMap<String, Any>?) {
                    AppLogger.logInfo(TAG,"onUploadSuccess url=$url")
                    cont.resume(url)
                }
                override fun onUploadError(errCode: Int, errMsg: String?) {
                    AppLogger.logInfo(TAG,"onUploadFail errCode=$errCode-errMsg=$errMsg")
                    cont.resume(null)
                }
            }, params)
        }
    }

    /**
     * 挂起当前方法上传多个文件
     * uriList 文件数组
     * params 参数
     * progress 进度条回调percent
     */
    private suspend fun  uploadFilesFlow(
        uriList: List<File>,
        params: MuaUploadParams = MuaUploadParams(),
        progress:ProgressListener? = null
    ) = channelFlow {
        // The deferreds are created lazily and then all started, so every file uploads at the same
        // time. Awaiting them in list order keeps each result at its file's index.
        val deferreds = uriList.map { async(start = CoroutineStart.LAZY) {
            uploadAndAwait(it.absolutePath,params)
        } }
        deferreds.forEach { it.start() }
        var percent = 0
        val result = deferreds.map { job ->
            val url = job.await()
            // The count goes up in list order, not in finishing order. For 3 files the listener
            // gets 1, 2 and 3, and a fast third file is counted only after the first two.
            progress?.onProgress(++percent)
            url
        }
        // One list is emitted. `awaitClose` then suspends until the collector cancels, so the flow
        // does not finish by itself, and a terminal such as first() is what ends it.
        send(result)
        awaitClose()
    }
    private suspend fun  uploadFilesAsync(
        uriList: List<File>,
        params: MuaUploadParams = MuaUploadParams()
    ) = channelFlow {
        // Same concurrent, order-keeping upload as `uploadFilesFlow`, but with no progress
        // reporting.
        val deferreds = uriList.map { async(start = CoroutineStart.LAZY) {
            uploadAndAwait(it.absolutePath,params)
        } }
        deferreds.forEach { it.start() }
        val result = deferreds.map { job ->
            job.await()
        }
        send(result)
        awaitClose()
    }

    /**
     * 挂起当前方法上传多个文件
     * uriList 文件数组
     * params 参数
     * progress 进度条回调percent
     */
    suspend fun uploadFilesJoined(
        uriList: List<File>,
        params: MuaUploadParams = MuaUploadParams(),progress:ProgressListener? = null
    ) =
        uploadFilesFlow(uriList,params,progress).map { result ->
            if (result.size == uriList.size) {
                // Null or empty URLs are skipped without leaving an empty slot. For example, ["a",
                // null, "c"] becomes "a,c".
                val urls = StringBuilder()
                result.onEachIndexed { index, s ->
                    if (!s.isNullOrEmpty()) {
                        if (urls.isNotEmpty()) {
                            urls.append(",")
                        }
                        urls.append(s)
                    }
                }
                urls.toString()
            } else {
                null
            }
        }

    /**
     * 挂起当前方法上传多个文件
     * uriList 文件数组
     * params 参数
     */
    suspend fun uploadFilesJoinedNoCallback(
        uriList: List<File>,
        params: MuaUploadParams = MuaUploadParams()
    ) =
        uploadFilesAsync(uriList,params).map{ result ->
            if (result.size == uriList.size) {
                // Every entry gets a slot, with a comma between slots but not after the last one.
                // For example, ["a", "b", "c"] becomes "a,b,c". A null entry is appended by
                // StringBuilder as the text "null".
                val urls = StringBuilder()
                result.onEachIndexed { index, s ->
                    urls.append(s)
                    if (index != result.size - 1) {
                        urls.append(",")
                    }
                }
                urls.toString()
            } else {
                null
            }
        }
}
