package com.garvolio.framework.album.easyalbum

import album.ImageLoader
import android.provider.MediaStore
import com.garvolio.framework.utils.ApplicationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Reads the pictures and videos of the phone's media store and hands them, as one Folder per
 * media-store bucket, to a BgListAdapter. Each subscribe reads the store again.
 */
class AlbumRepository private constructor() {

    private var scope: CoroutineScope? = null
    private var comparator: Comparator<Folder>? = null

    /**
     * The loader the album's thumbnails are drawn with.
     */
    var loader: ImageLoader? = null
        private set

    /**
     * The scope the store is read in; without one the read runs on Dispatchers.IO.
     */
    fun subscribeOn(scope: CoroutineScope): AlbumRepository {
        this.scope = scope
        return this
    }

    fun setLoader(loader: ImageLoader): AlbumRepository {
        this.loader = loader
        return this
    }

    /**
     * Orders the folders handed on; without a comparator they keep the order of their newest item.
     */
    fun sortedWith(comparator: Comparator<Folder>): AlbumRepository {
        this.comparator = comparator
        return this
    }

    /**
     * Reads the store in the background. The adapter gets the folders, or the failure (for
     * example a missing storage permission).
     */
    fun subscribe(adapter: BgListAdapter) {
        val order = comparator
        (scope ?: CoroutineScope(Dispatchers.IO)).launch {
            val folders = try {
                queryFolders()
            } catch (e: Exception) {
                adapter.onFailed(e)
                return@launch
            }
            adapter.onLoaded(if (order == null) folders else folders.sortedWith(order))
        }
    }

    private fun queryFolders(): List<Folder> {
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        )
        val selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
        val selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )
        // Newest first, so each folder's first item is its latest one.
        val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
        val buckets = LinkedHashMap<String, MutableList<MediaData>>()
        ApplicationUtil.instance.contentResolver.query(
            MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, sortOrder
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(1) ?: continue
                val media = MediaData(
                    cursor.getLong(0), path, cursor.getString(2), cursor.getLong(3),
                    cursor.getLong(4), cursor.getLong(5)
                )
                // A row without a bucket name is put in the folder named after its directory.
                val bucket = cursor.getString(6) ?: File(path).parentFile?.name ?: ""
                buckets.getOrPut(bucket) { ArrayList() }.add(media)
            }
        }
        return buckets.map { Folder(it.key, it.value) }
    }

    companion object {
        private val instance = AlbumRepository()

        @JvmStatic
        fun getInstance(): AlbumRepository = instance
    }
}
