/*
 * Checks the picture selector and the album selector against PhoneMedia, a content provider
 * registered under the media store authority that serves thirteen fixed rows. Before each test,
 * start registers the provider and sets up Toaster and ARouter. pictureSelector opens the picker
 * with a limit and waits for its grid; tapRow and picks drive it, and the album tests reach the
 * pages as MuaAlbumListFragment instances and tap their check views. Every tap and confirm first
 * waits 610 ms of real time, and idle advances the main looper, so the screens see separate clicks
 * and run their posted work.
 */
package com.garvolio.mediatools

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.mediatools.activity.MuaAlbumSelectActivity
import com.garvolio.mediatools.activity.MuaPicSelectActivity
import com.garvolio.mediatools.bean.MuaPicBean
import com.garvolio.mediatools.fragment.MuaAlbumListFragment
import com.garvolio.provider.config.MediaFilter
import com.garvolio.resource.R as Res
import com.hjq.toast.Toaster
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The pickers' selection limits: the picture selector (pick order, its limit, one pick replaced) and the album
 * selector (nine pictures or one video, never both), over a phone media store of ten pictures, a GIF and two videos.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class MediaPickerTest {
    /**
     * The Robolectric application, used for intents, strings and setup.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The phone's media store, as Android's media provider answers it (id, path, type, length in ms). */
    class PhoneMedia : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            // A URI with an "images" segment gets pictures only: ids 1 to 11 (ten JPEGs and the
            // GIF), with both videos dropped.
            val picturesOnly = uri.pathSegments.contains("images")
            // With no projection, the id, path and MIME type columns are returned.
            val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE)
            val cursor = MatrixCursor(columns)
            for ((id, mime, duration) in MEDIA) {
                if (picturesOnly && !mime.startsWith("image/")) continue
                // A selection starting with the MIME type column is treated as a list of allowed
                // types in args; for example args of ["video/mp4"] keep only ids 12 and 13. args!!
                // fails if such a selection comes without arguments.
                if (selection?.startsWith(MediaStore.MediaColumns.MIME_TYPE) == true && mime !in args!!) continue
                // Each requested column is filled by name; any column not matched below is null.
                cursor.addRow(columns.map { column ->
                    when (column) {
                        MediaStore.MediaColumns._ID -> id
                        MediaStore.MediaColumns.DATA -> path(id)
                        MediaStore.MediaColumns.MIME_TYPE -> mime
                        MediaStore.MediaColumns.SIZE -> 1000L
                        MediaStore.Video.VideoColumns.DURATION -> duration
                        // The modified date falls as the id rises, so id 1 has the largest value
                        // (1,699,999,999) and id 13 the smallest.
                        MediaStore.MediaColumns.DATE_MODIFIED -> 1_700_000_000L - id
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME -> "Camera"
                        else -> null
                    }
                })
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Ids 1 to 10 are JPEGs, 11 is a GIF, and 12 and 13 are MP4s of 10 s and 20 s; the
             * third value is the duration in ms, 0 for pictures.
             */
            val MEDIA = (1L..10L).map { Triple(it, "image/jpeg", 0L) } +
                listOf(Triple(11L, "image/gif", 0L), Triple(12L, "video/mp4", 10_000L), Triple(13L, "video/mp4", 20_000L))

            /**
             * The path is derived from the id, so tests can rebuild the expected path of any row.
             */
            fun path(id: Long) = "/sdcard/DCIM/Camera/media$id"
        }
    }

    @Before
    fun start() {
        // Registering under MediaStore.AUTHORITY makes the app's media store queries land on
        // PhoneMedia.
        Robolectric.setupContentProvider(PhoneMedia::class.java, MediaStore.AUTHORITY)
        Toaster.init(app)
        // the screens' base class injects their route arguments through ARouter
        ARouter.init(app)
    }

    /**
     * Moves the main looper's clock forward by millis (20 by default) and runs whatever became
     * due.
     */
    private fun idle(millis: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Polls up to 500 times, each round advancing the looper 20 ms and sleeping 10 ms of real
     * time, then fails with the name of what was awaited.
     */
    private fun until(what: String, condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("waited in vain for $what")
    }

    /** Taps a view of a grid row, after the debounce interval (on the wall clock) has passed. */
    private fun tapRow(grid: RecyclerView, index: Int, viewId: Int) {
        Thread.sleep(610)
        // Scrolling first gives the row a view holder; the !! below fails if it still has none.
        grid.scrollToPosition(index)
        idle()
        grid.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(viewId).performClick()
        idle()
    }

    private fun pictureSelector(limit: Int): Activity {
        // The selection limit reaches the screen under PICTURE_CHOOSE_NUM_KEY.
        val intent = Intent(app, MuaPicSelectActivity::class.java).putExtra(MuaPicSelectActivity.PICTURE_CHOOSE_NUM_KEY, limit)
        val activity = Robolectric.buildActivity(MuaPicSelectActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The grid is taken as loaded once it has any child view.
        until("the pictures") { grid.childCount > 0 }
        return activity
    }

    private fun picks(activity: Activity): List<MuaPicBean> {
        // The confirm tap gets the same 610 ms spacing as the row taps before it.
        Thread.sleep(610)
        activity.findViewById<View>(R.id.tvConfirm).performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picks come back as parcelables under "key_pic_list"; the !! fails if the result has
        // none.
        return shadowOf(activity).resultIntent.getParcelableArrayListExtra("key_pic_list")!!
    }

    @Test
    fun picturesArePickedInOrderUpToTheLimit() {
        val activity = pictureSelector(2)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Ten items: of the eleven picture rows, the GIF is not shown.
        assertEquals(10, grid.adapter!!.itemCount)
        tapRow(grid, 0, R.id.tvChoice)
        tapRow(grid, 1, R.id.tvChoice)
        tapRow(grid, 2, R.id.tvChoice)
        // The third pick at a limit of 2 is refused, with the toast formatted with the limit.
        assertEquals(String.format(app.getString(Res.string.pic_select_max_num), 2), ShadowToast.getTextOfLatestToast())

        // dropping the first pick moves the second up, which makes room for another
        tapRow(grid, 0, R.id.tvChoice)
        tapRow(grid, 2, R.id.tvChoice)
        assertEquals(listOf(PhoneMedia.path(2) to 1, PhoneMedia.path(3) to 2), picks(activity).map { it.path to it.num })
    }

    @Test
    fun aSinglePickIsReplacedByTheNextOne() {
        val activity = pictureSelector(1)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        tapRow(grid, 0, R.id.tvChoice)
        // With a limit of 1, the second tap replaces the first pick instead of being refused.
        tapRow(grid, 1, R.id.tvChoice)
        assertEquals(listOf(PhoneMedia.path(2)), picks(activity).map { it.path })
    }

    @Test
    fun aPageShownBeforeAnyFolderIsChosenListsNothing() {
        // No intent is given, so the album opens with the activity's defaults.
        val activity = Robolectric.buildActivity(MuaAlbumSelectActivity::class.java).setup().get()
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<MuaAlbumListFragment>()
        // The pages are read once at least one of them has loaded items.
        until("the album") { pages.any { (it.adapter?.itemCount ?: 0) > 0 } }
        // no folder is chosen yet when a page is refreshed, for one on each media filter
        pages.forEach { page ->
            page.updateView(null)
            idle()
            assertEquals(page.mediaOptionType, 0, page.adapter!!.itemCount)
        }
    }

    @Test
    fun theAlbumTakesNinePicturesOrOneVideoNeverBoth() {
        val activity = Robolectric.buildActivity(MuaAlbumSelectActivity::class.java).setup().get()
        // Only the page whose mediaOptionType equals MediaFilter.ALL's text is used; first throws
        // if there is none.
        val all = activity.supportFragmentManager.fragments.filterIsInstance<MuaAlbumListFragment>()
            .first { it.mediaOptionType == MediaFilter.ALL.text }
        until("the album") { (all.adapter?.itemCount ?: 0) > 0 }
        // GIFs are not offered
        assertEquals((1L..10L) + listOf(12L, 13L), all.adapter!!.getData().map { it.id })
        val grid = all.recyclerView!!
        // tap finds the row by media id, so the test does not depend on positions in the adapter.
        fun tap(id: Long) = tapRow(grid, all.adapter!!.getData().indexOfFirst { it.id == id }, R.id.iv_check)
        fun chosen() = all.selectedList!!.map { it.id }
        val finish = activity.findViewById<TextView>(R.id.tv_finish)

        tap(1)
        // The finish label carries the count of chosen items in brackets.
        assertEquals(app.getString(Res.string.finish) + "(1)", finish.text.toString())
        // one picture gives way to a video, one video to another, and a video to a picture
        tap(12)
        assertEquals(listOf(12L), chosen())
        tap(13)
        assertEquals(listOf(13L), chosen())
        tap(1)
        assertEquals(listOf(1L), chosen())

        (2L..9L).forEach { tap(it) }
        tap(10)
        assertEquals((1L..9L).toList(), chosen())
        assertEquals(app.getString(Res.string.you_can_select_a_maximum_of_images, 9), ShadowToast.getTextOfLatestToast())
        // At nine pictures a video is refused with its own toast, and the selection stays as it
        // was.
        tap(12)
        assertEquals((1L..9L).toList(), chosen())
        assertEquals(app.getString(Res.string.the_image_has_been_selected), ShadowToast.getTextOfLatestToast())
        // at the limit a chosen picture can still be dropped
        tap(1)
        assertEquals((2L..9L).toList(), chosen())

        // Finishing waits out the same 610 ms as the taps.
        Thread.sleep(610)
        finish.performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result is a string list of file URIs; for id 2 that is Uri.fromFile of
        // "/sdcard/DCIM/Camera/media2".
        assertEquals((2L..9L).map { Uri.fromFile(java.io.File(PhoneMedia.path(it))).toString() },
            shadowOf(activity).resultIntent.getStringArrayListExtra("key_pic_list"))
    }
}
