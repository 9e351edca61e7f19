/*
 * Starts album folder loading while isLoaded is false: the repository runs on an IO coroutine
 * scope, loads images through GlideImageLoader, sorts folders by name and feeds
 * BgListAdapter.instance.
 */
package com.garvolio.mediatools.utlis

import com.garvolio.framework.album.easyalbum.AlbumRepository
import com.garvolio.framework.album.easyalbum.BgListAdapter
import com.garvolio.framework.album.easyalbum.GlideImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object AlbumLoader{
    var isLoaded = false
    fun loadFolders() {
        if (isLoaded) {
            return
        }

        // Set before the chain is built, so a second call returns at once even while the first
        // load is still running.
        isLoaded = true
        AlbumRepository.getInstance()
            .subscribeOn(
                CoroutineScope(
                    Dispatchers.IO
                )
            )
            .setLoader(GlideImageLoader)
            .sortedWith(Comparator { a, b -> a.name.compareTo(b.name) })
            .subscribe(BgListAdapter.instance)
    }
}
