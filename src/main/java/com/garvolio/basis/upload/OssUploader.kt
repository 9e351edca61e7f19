/*
 * Configures a single Aliyun OSS client and uploads local files to a bucket with it. The setters
 * fill shared credentials, bucket, endpoint and client settings and return the object for
 * chaining. build must run after them, because it validates those values and creates the client
 * that uploadFile needs. uploadFile checks the key and the file, sends an asynchronous put with
 * CRC64 checking and an optional server callback, and posts progress, success and failure to the
 * UploadCallback on the main thread. All state lives in this singleton, so each build or setOss
 * replaces the client for every caller.
 */
package com.garvolio.basis.upload

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.resource.R
import java.io.File

object OssUploader {
    /**
     * Stays null until build or setOss runs; without it, uploadFile returns null.
     */
    private var ossClient: OSS? = null
    /**
     * When set, each later upload carries callback parameters for the OSS server.
     */
    private var callbackAddress: String? = null
    private var accessKeyId: String? = null
    private var secretKeyId: String? = null
    private var bucket: String? = null
    private var securityToken: String? = null
    /**
     * Used by build unless setEndpoint replaces it first.
     */
    private var endpoint: String? = "https://oss-cn-shanghai.aliyuncs.com"
    /**
     * Timeouts are in milliseconds; these values are read only at build, so changing them needs
     * another build.
     */
    private var connectTimeout = 15000
    private var socketTimeout = 15000
    private var maxConcurrentRequests = 5
    private var maxErrorRetry = 2
    private var logEnabled = true
    /**
     * Every asynchronous callback result is posted through this handler, so UploadCallback methods
     * run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private const val TAG = "MuaOssService"

    /**
     * onFailure receives -1004 for an empty key or path, -1005 for a missing file, and -1 for a
     * failed request; onProgress receives a whole percent.
     */
    interface UploadCallback {
        fun onSuccess(url: String, path: String, bucketName: String?)
        fun onFailure(code: Int, msg: String)
        fun onProgress(progress: Int)
    }

    fun getOss(): OSS? {
        return ossClient
    }

    fun getBucket(): String? {
        return bucket
    }

    private fun updateProgress(
        uploadCallback: UploadCallback?,
        putObjectRequest: PutObjectRequest,
        currentSize: Long,
        totalSize: Long
    ) {
        // Multiplying before dividing keeps the whole percent, for example 512 of 2048 bytes gives
        // 100*512/2048 = 25.
        val progress = (100 * currentSize / totalSize).toInt()
        getHandler().post { notifyProgress(uploadCallback, progress) }
    }

    fun getHandler(): Handler {
        return mainHandler
    }

    private fun notifyProgress(uploadCallback: UploadCallback?, progress: Int) {
        uploadCallback?.onProgress(progress)
    }

    private fun log(msg: String) {
        if (logEnabled) {
            AppLogger.logInfo(TAG, msg)
        }
    }

    fun setAccessKeyId(accessKeyId: String): OssUploader {
        this.accessKeyId = accessKeyId
        return this
    }

    /**
     * Replaces the client directly, skipping the checks in build.
     */
    fun setOss(oss: OSS): OssUploader {
        this.ossClient = oss
        return this
    }

    fun setSocketTimeout(timeout: Int): OssUploader {
        this.socketTimeout = timeout
        return this
    }

    fun setConnectTimeout(timeout: Int): OssUploader {
        this.connectTimeout = timeout
        return this
    }

    fun setBucket(bucket: String): OssUploader {
        this.bucket = bucket
        return this
    }

    fun setEndpoint(endpoint: String): OssUploader {
        this.endpoint = endpoint
        return this
    }

    fun setMaxConcurrentRequests(count: Int): OssUploader {
        this.maxConcurrentRequests = count
        return this
    }

    /**
     * Checks the bucket, context, endpoint and the three credentials in that order and throws
     * NullPointerException naming the first missing one; the client keeps only the application
     * context.
     */
    fun build(context: Context?): OssUploader {
        if (bucket.isNullOrEmpty()) {
            throw NullPointerException("bucketname is null")
        } else if (context == null) {
            throw NullPointerException("context is null")
        } else if (endpoint.isNullOrEmpty()) {
            throw NullPointerException("endpoint is null")
        } else if (accessKeyId.isNullOrEmpty() || secretKeyId.isNullOrEmpty()
            || securityToken.isNullOrEmpty()) {
            throw NullPointerException("accessKeyId or secretKeyId or securityToken is null")
        } else {
            val oSSStsTokenCredentialProvider =
                OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken)
            val clientConfiguration = ClientConfiguration()
            clientConfiguration.connectionTimeout = connectTimeout
            clientConfiguration.socketTimeout = socketTimeout
            clientConfiguration.maxConcurrentRequest = maxConcurrentRequests
            clientConfiguration.maxErrorRetry = maxErrorRetry
            ossClient =
                OSSClient(context.applicationContext, endpoint, oSSStsTokenCredentialProvider,
                    clientConfiguration)
            return this
        }
    }

    fun setCallbackAddress(address: String): OssUploader {
        callbackAddress = address
        return this
    }

    fun setLogEnabled(enabled: Boolean): OssUploader {
        logEnabled = enabled
        return this
    }

    fun setSecurityToken(securityToken: String): OssUploader {
        this.securityToken = securityToken
        return this
    }

    fun setMaxErrorRetry(count: Int): OssUploader {
        maxErrorRetry = count
        return this
    }

    fun uploadFile(
        uploadKey: String?,
        localPath: String?,
        callback: UploadCallback?
    ): OSSAsyncTask<PutObjectResult?>? {
        // Start time used to log the upload's duration on success.
        val currentTimeMillis = System.currentTimeMillis()
        log("upload start")
        // Validation failures call the callback synchronously on the calling thread, not through
        // the main handler.
        if (uploadKey.isNullOrEmpty() || localPath.isNullOrEmpty()) {
            log("objectKey or localFile is null")
            callback?.onFailure(-1004, StringUtils.getStringRes(R.string.file_is_not_exits))
            return null
        } else if (!File(localPath).exists()) {
            log("localFile is not exists")
            callback?.onFailure(-1005, StringUtils.getStringRes(R.string.file_is_not_exits))
            return null
        } else {
            log("create PutObjectRequest ")
            // bucket is read at call time, so it must already be set.
            val putObjectRequest = PutObjectRequest(bucket, uploadKey, localPath)
            putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES)
            if (callbackAddress != null) {
                val hashMap: MutableMap<String, String?> = HashMap()
                hashMap["callbackUrl"] = callbackAddress
                // ${object} is filled in by the OSS server callback
                hashMap["callbackBody"] = "filename=\${object}"
                putObjectRequest.callbackParam = hashMap
            }
            // The SDK calls this on its own thread; updateProgress moves the result to the main
            // thread.
            putObjectRequest.progressCallback =
                OSSProgressCallback { request, currentSize, totalSize ->
                    updateProgress(callback,
                        request,
                        currentSize,
                        totalSize)
                }
            // Without a client no request is sent, and the callback is never notified.
            return if (ossClient != null) {
                ossClient!!.asyncPutObject(putObjectRequest,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(
                            request: PutObjectRequest?,
                            result: PutObjectResult?
                        ) {
                            val currentTimeMillis2 = System.currentTimeMillis()
                            log("upload success cost time = " +
                                    (currentTimeMillis2 - currentTimeMillis) / 1000.0f)
                            var url = ""
                            if (ossClient != null) {
                                val bucketName = bucket
                                // A null presigned URL becomes an empty string, so onSuccess
                                // always receives a non-null url.
                                url = ossClient!!.presignPublicObjectURL(bucketName,
                                    uploadKey) ?: ""
                            }
                            getHandler().post { reportSuccess(callback, url, uploadKey) }
                        }

                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientException: ClientException?,
                            serverException: ServiceException?
                        ) {
                            // When both exceptions are present, the server exception's text
                            // replaces the client one.
                            var serviceException = ""
                            log("upload onFailure")
                            if (clientException != null) {
                                clientException.printStackTrace()
                                serviceException = clientException.toString()
                            }
                            if (serverException != null) {
                                log(
                                    "upload ErrorCode =" + serverException.errorCode
                                            + ",RequestId =" + serverException.requestId + ", hostid=" + serverException.hostId
                                )
                                serviceException = serverException.toString()
                            }
                            log("upload error info = $serviceException")
                            getHandler().post { reportFailure(callback, serviceException) }
                        }

                        private fun reportSuccess(
                            uploadCallback: UploadCallback?,
                            url: String,
                            objectKey: String
                        ) {
                            // Reads bucket at report time, so a setBucket during the upload
                            // changes the reported name.
                            uploadCallback?.onSuccess(url, objectKey, bucket)
                        }

                        private fun reportFailure(
                            uploadCallback: UploadCallback?,
                            errorInfo: String
                        ) {
                            // Every request failure is reported with code -1 and the exception
                            // text.
                            uploadCallback?.onFailure(-1, errorInfo)
                        }
                    })
            } else null
        }
    }

    fun setSecretKeyId(secretKeyId: String): OssUploader {
        this.secretKeyId = secretKeyId
        return this
    }
}
