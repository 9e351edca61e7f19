package com.garvolio.framework.album.easyalbum

import android.os.Handler
import android.os.Looper

/**
 * Carries the folders read in the background to the QueryControllers registered through
 * AlbumManager, on the main thread. It keeps the last folders (or failure), so a controller
 * registered later gets them at once.
 */
class BgListAdapter private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val controllers = ArrayList<QueryController>()
    private var folders: List<Folder>? = null
    private var failure: Throwable? = null

    fun onLoaded(folders: List<Folder>) {
        mainHandler.post {
            this.folders = folders
            failure = null
            ArrayList(controllers).forEach { it.deliverFolders(folders) }
        }
    }

    fun onFailed(error: Throwable) {
        mainHandler.post {
            failure = error
            ArrayList(controllers).forEach { it.deliverError(error) }
        }
    }

    /**
     * Call on the main thread.
     */
    fun add(controller: QueryController) {
        controllers.add(controller)
        val loaded = folders
        val error = failure
        if (loaded != null) {
            controller.deliverFolders(loaded)
        } else if (error != null) {
            controller.deliverError(error)
        }
    }

    companion object {
        @JvmStatic
        val instance = BgListAdapter()

        /**
         * Call on the main thread. Drops every registered controller; the last folders are kept
         * for the next ones.
         */
        @JvmStatic
        fun clear() {
            instance.controllers.clear()
        }
    }
}
