package com.garvolio.framework.album.easyalbum

import album.MediaFilter

/**
 * One receiver of album folders. With a filter, each folder holds only the items the filter
 * accepts, and folders left empty are dropped. Every delivery is a fresh list of fresh folders,
 * so a receiver may change what it gets. After cancel nothing more is delivered.
 */
class QueryController(
    private val onFolders: ((List<Folder>) -> Unit)?,
    private val filter: MediaFilter?,
    private val onError: ((Throwable) -> Unit)?
) {
    @Volatile
    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }

    fun deliverFolders(folders: List<Folder>) {
        if (isCancelled) return
        val copies = ArrayList<Folder>()
        for (folder in folders) {
            val media = folder.mediaList.filter { filter == null || filter.accept(it) }
            if (filter == null || media.isNotEmpty()) {
                copies.add(Folder(folder.name, ArrayList(media)))
            }
        }
        onFolders?.invoke(copies)
    }

    fun deliverError(error: Throwable) {
        if (isCancelled) return
        onError?.invoke(error)
    }
}
