package com.garvolio.framework.album.easyalbum

/**
 * Connects QueryControllers to the adapter that carries the album folders.
 */
object AlbumManager {

    /**
     * Call on the main thread. The controller gets the folders already loaded, if any, and every
     * later load until it is cancelled or the adapter is cleared.
     */
    @JvmStatic
    fun register(adapter: BgListAdapter, controller: QueryController) {
        adapter.add(controller)
    }
}
