package com.garvolio.framework.album.easyalbum

import album.MediaFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A filtered view of the album folders for one page. load registers it for the folders, which
 * AlbumRepository reads; subscribe receives every result. It stops when the page is destroyed.
 */
class AlbumQuery private constructor(private val owner: LifecycleOwner?) {

    private var filter: MediaFilter? = null
    private var defaultTag: String? = null
    private var controller: QueryController? = null
    private var result: AlbumQueryResult? = null
    private var callback: ((AlbumQueryResult) -> Unit)? = null

    fun filter(filter: MediaFilter): AlbumQuery {
        this.filter = filter
        return this
    }

    /**
     * The tag of the results when no filter is set; with a filter they carry the filter's tag.
     */
    fun setDefaultTag(tag: String): AlbumQuery {
        defaultTag = tag
        return this
    }

    /**
     * Call on the main thread.
     */
    fun load(): AlbumQuery {
        if (controller != null) return this
        val tag = filter?.tag() ?: defaultTag
        val queryController = QueryController({ folders ->
            val queryResult = AlbumQueryResult(tag, folders)
            result = queryResult
            callback?.invoke(queryResult)
        }, filter, null)
        controller = queryController
        owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                queryController.cancel()
                callback = null
            }
        })
        AlbumManager.register(BgListAdapter.instance, queryController)
        return this
    }

    /**
     * Gets the latest result at once if there is one, then every later one.
     */
    fun subscribe(callback: (AlbumQueryResult) -> Unit) {
        this.callback = callback
        result?.let { callback(it) }
    }

    companion object {
        @JvmStatic
        fun create(owner: LifecycleOwner?): AlbumQuery = AlbumQuery(owner)
    }
}
