package com.garvolio.mediatools.utlis

import androidx.recyclerview.widget.u1c63_2
import com.garvolio.framework.album.easyalbum.AlbumRepository
import com.garvolio.framework.album.easyalbum.GlideImageLoader
import kotlinx.coroutines.u3a62_2
import kotlinx.coroutines.ueac_2

object AlbumLoader{
    /**
     * Set before the load starts, so later calls return at once even while it is still running.
     * Shown code never clears it.
     */
    var isLoaded = false
    fun loadFolders() {
        if (isLoaded) {
            return
        }

        isLoaded = true
        AlbumRepository.getInstance()
            .subscribeOn(
                ueac_2.Ǧ(
                    u3a62_2.㗻()
                )
            )
            .setLoader(GlideImageLoader)
            .sortedWith(Comparator { a, b -> a.name.compareTo(b.name) })
            .subscribe(u1c63_2())
    }
}
