/*
 * Queues gift animation files for download through two consumer loops fed by channels, one for
 * room gifts and one for pre-downloads, each on its own IO scope. Callers set a context through
 * init and then submit beans with addToDownloadQueue. For each bean with a gift file, the file is
 * fetched through FileCacheUtil under an md5-derived key, and its localFile is set to the fetched
 * file's path. Only room downloads are emitted on downloadFlow. Atomic counters track running
 * fetches, and each loop waits on them before taking its next bean.
 */
package com.garvolio.views.utils

import android.content.Context
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.atomic.AtomicInteger

object GiftDownloadManager {

    /**
     * Counts running room fetches. Both loops read it, so pre-downloads also wait while any room
     * fetch is running.
     */
    private val downloadCounter = AtomicInteger()
    /**
     * Counts running pre-download fetches, which the download loop caps at MAX_DOWNLOADS.
     */
    private val preDownloadCounter = AtomicInteger()

    private const val TAG = "GiftAnim.down"
    private const val MAX_ROOM_DOWNLOADS = 2
    private const val MAX_DOWNLOADS = 3

    //下载队列
    private val roomChannel = Channel<MuaGiftSenderBean>(1, BufferOverflow.SUSPEND)
    /**
     * With capacity 1 and SUSPEND, a sender suspends while one bean is already buffered. Sends run
     * in launched coroutines, so addToDownloadQueue returns without waiting.
     */
    private val downloadChannel = Channel<MuaGiftSenderBean>(1, BufferOverflow.SUSPEND)

    private val roomScope: CoroutineScope by lazy { createRoomScope() }
    private val downloadScope: CoroutineScope by lazy { createDownloadScope() }
    /**
     * With no replay or extra buffer, emit drops the value when nothing is collecting. When
     * collectors exist, emit suspends until they have taken it.
     */
    val downloadFlow: MutableSharedFlow<MuaGiftSenderBean> by lazy { createDownloadFlow() }

    /**
     * While this is null, every fetch is skipped and logged as an error.
     */
    private var appContext: Context? = null

    /**
     * Both loops start on first access to the object and run for as long as their channels yield
     * beans.
     */
    init {
        roomScope.launch {
            for(bean in roomChannel) {
                AppLogger.logInfo(TAG, "addToDownLoadQueue to download, $bean")
                downloadFile(bean)
                //控制并发下载的数量
                while (downloadCounter.get() >= MAX_ROOM_DOWNLOADS) {
                    delay(20)
                }
            }
        }
        downloadScope.launch {
            for(bean in downloadChannel) {
                preDownloadFile(bean)
                //控制并发下载的数量
                LoopLogic@ while(true) {
                    // The loop moves on only when fewer than 3 pre-downloads run and no room fetch
                    // is active. Otherwise it polls every 20 ms.
                    val preDownloadMax = preDownloadCounter.get() < MAX_DOWNLOADS
                    if (preDownloadMax) {
                        if (downloadCounter.get() > 0) {
                            delay(20)
                            continue@LoopLogic
                        }
                    } else {
                        delay(20)
                        continue@LoopLogic
                    }
                    break@LoopLogic
                }
            }
        }

    }

    private fun createRoomScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    private fun createDownloadScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    /**
     * No caller in this object passes needEmit, so it is always true here.
     */
    private fun downloadFile(data: MuaGiftSenderBean, needEmit: Boolean = true) {
        val giftFile = data.giftswf
        if (giftFile == null || appContext == null) {
            AppLogger.logErrorTagged(TAG, "downloadFile err:$giftFile , $appContext")
            return
        }
        AppLogger.logInfo(TAG, "downloadFile start download ${downloadCounter.get()}, needEmit:$needEmit")
        roomScope.launch {
            downloadCounter.incrementAndGet()
            val startTime = System.currentTimeMillis()
            // The md5 of the gift URL string is the cache key, so the same giftswf always maps to
            // the same cached entry.
            val giftFilePath = StringUtils.md5(giftFile)
            val file = FileCacheUtil.fetchFile(giftFilePath, giftFile)
            val filePath = file?.absoluteFile?.path
            if (file != null && filePath != null) {
                data.localFile = filePath
                if (needEmit) {
                    // Emit comes before the decrement, so a slow collector keeps a room slot
                    // occupied.
                    downloadFlow.emit(data)
                }
                val count = downloadCounter.decrementAndGet()
                AppLogger.logInfo(TAG, "downloadFile finish:${System.currentTimeMillis() - startTime},$giftFile ," +
                        "${file.absolutePath},$count")
            } else {
                // The failure path also decrements, so a failed fetch frees its slot.
                downloadCounter.decrementAndGet()
                AppLogger.logErrorTagged(TAG, "downloadFile fail")
            }
        }
    }

    /**
     * Mirrors downloadFile but uses preDownloadCounter and never emits. The only result is
     * localFile set on the bean.
     */
    private fun preDownloadFile(data: MuaGiftSenderBean) {
        val giftFile = data.giftswf
        if (giftFile == null || appContext == null) {
            AppLogger.logErrorTagged(TAG, "preDownloadFile downloadFile err:$giftFile , $appContext")
            return
        }

        AppLogger.logInfo(TAG, "preDownloadFile downloadFile start download ${preDownloadCounter.get()}")
        downloadScope.launch {
            preDownloadCounter.incrementAndGet()
            val startTime = System.currentTimeMillis()
            val giftFilePath = StringUtils.md5(giftFile)
            val file = FileCacheUtil.fetchFile(giftFilePath, giftFile)
            val filePath = file?.absoluteFile?.path
            if (file != null && filePath != null) {
                data.localFile = filePath
                val count = preDownloadCounter.decrementAndGet()

                AppLogger.logInfo(TAG, "preDownloadFile downloadFile finish:${System.currentTimeMillis() - startTime}," +
                        "$giftFile ," +
                        "${file.absolutePath},$count")
            } else {
                preDownloadCounter.decrementAndGet()
                AppLogger.logErrorTagged(TAG, "preDownloadFile downloadFile fail")
            }
        }
    }

    /**
     * Only the first call takes effect, and it stores the application context rather than the
     * context passed in.
     */
    fun init(context: Context) {
        if (appContext == null) {
            appContext = context.applicationContext
        }
    }

    private fun createDownloadFlow(): MutableSharedFlow<MuaGiftSenderBean> {
        return MutableSharedFlow<MuaGiftSenderBean>()
    }

    /**
     * isRoomDownload picks the channel. Only beans sent with true can reach downloadFlow.
     */
    fun addToDownloadQueue(data: MuaGiftSenderBean, isRoomDownload: Boolean = true) {
        if (isRoomDownload) {
            roomScope.launch {
                if (!roomChannel.isClosedForSend) {
                    AppLogger.logInfo(TAG, "addToDownLoadQueue isRoomDownload: true, $data")
                    roomChannel.send(data)
                }
            }
        } else {
            downloadScope.launch {
                if (!downloadChannel.isClosedForSend) {
                    AppLogger.logInfo(TAG, "addToDownLoadQueue isRoomDownload: false, $data")
                    downloadChannel.send(data)
                }
            }
        }
    }
}
