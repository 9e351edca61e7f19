/*
 * Builds fixed directory strings under a "mua" folder, either in the app's external DCIM files
 * directory or in its internal files directory. The two lazies feed eagerly initialised string
 * fields, so the first touch of this object resolves both lazies and needs ApplicationUtil already
 * usable.
 */
package com.garvolio.basis.config

import android.os.Environment
import com.garvolio.framework.utils.ApplicationUtil

/**
 * 文件存储路径常量。
 *
 * DCIM 目录与应用内部 files 目录均通过 `lazy {}` 延迟计算，依赖 [ApplicationUtil.getInstance]。
 */
object StoragePaths {

    /**
     * These lazies must stay above the path fields, because object fields initialise top-down and
     * reading a not-yet-assigned lazy would throw.
     */
    private val dcimDirLazy = lazy { computeDcimDir() }

    private val filesDirLazy = lazy { computeFilesDir() }

    private fun computeFilesDir(): String {
        return ApplicationUtil.getInstance().filesDir.absolutePath
    }

    private fun getDcimDir(): String = dcimDirLazy.value

    private const val folderName = "mua"

    @JvmField
    val musicDir = "${getDcimDir()}/$folderName/music/"

    @JvmField
    val cameraDcimDir = "${getDcimDir()}/$folderName/camera/"

    @JvmField
    val cameraFilesDir = "$getFilesDir2/$folderName/camera/"

    @JvmField
    val gifDir = "$getFilesDir2/$folderName/gif/"

    @JvmField
    val svgaDir = "$getFilesDir2/$folderName/svga/"

    @JvmField
    val pngDir = "$getFilesDir2/$folderName/png/"

    val effectDir = "$getFilesDir2/$folderName/effect/"

    /**
     * Without this annotation, Java would see the getter as getGetFilesDir2().
     */
    @get:JvmName("getFilesDir2")
    val getFilesDir2: String get() = filesDirLazy.value

    @JvmField
    val roomMusicDir = "$getFilesDir2/$folderName/room_music/"

    private fun computeDcimDir(): String {
        val context = ApplicationUtil.getInstance()
        // 外部存储不可用时退回到内部 files 目录
        val sdDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
        // getExternalFilesDir returns null when shared storage is unavailable, and then the
        // DCIM-based paths fall under filesDir instead.
        return if (sdDir != null)
            sdDir.absolutePath
        else
            context.filesDir.absolutePath
    }

}
