/*
 * Drives the moments feature through AppRig: tests sign users up, host fragments or launch
 * activities, and check both the screens and the server's answers read back through MuaMomentsApi.
 * The companion's publish saves a moment through the API and returns the newest id, postFromEditor
 * fills the editor and hands it a photo as the album's result, and photo writes a 40x30 PNG that
 * the size checks rely on. PhoneMedia stands for the media store in the video test; its files list
 * is held in a companion object and so outlives one test, which is why that test clears it first.
 * The tests rely on the latest signUp or actAs to choose who acts.
 */
package com.garvolio.moments

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.PermissionUtil
import com.garvolio.mediatools.activity.MuaAlbumSelectActivity
import com.garvolio.mediatools.fragment.MuaAlbumListFragment
import com.garvolio.mediatools.utlis.AlbumLoader
import com.garvolio.moments.activity.MuaMomentsEditActivity
import com.garvolio.moments.adapter.CommentAdapter
import com.garvolio.moments.entity.MuaAppDynamicDTO
import com.garvolio.moments.entity.MuaCommentEntity
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.moments.fragment.MuaMomentsFragment
import com.garvolio.moments.fragment.MuaMomentsListFragment
import com.garvolio.moments.fragment.MuaMomentsTabsFragment
import com.garvolio.moments.fragment.MuaMomentsPicTextDetailFragment
import com.garvolio.moments.fragment.MuaMomentsVideoDetailFragment
import com.garvolio.entance.activity.MuaTopicSelectActivity
import com.garvolio.moments.manager.MomentPosterManager
import com.garvolio.startup.MuaApp
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaAttentionEntity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import moments.provider.MomentsProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Moments against the backend stand-in: a post from the editor reaching the author's feed, a video chosen in the
 * album the editor's add tile opens posted as a video moment, likes and
 * comments on the detail page with their counts, a follow of the author from it, a moment deleted from
 * its more dialog, the feed's paging, an admin's posting limit, and the Follow tab's red point a
 * follower sees when the user he follows posts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class MomentsJobsTest {
    @get:Rule
    val s = AppRig()

    @Test
    fun aMomentPostedFromTheEditorShowsInTheAuthorsFeed() {
        // The feed is the newly signed-up user's own list, so it starts empty.
        val uid = s.signUp("5550300").uid
        // The provider's fragment is cast to the list fragment to reach its adapter and refresh
        // view.
        val feed = s.host(MomentsProvider().createMomentsFragment(uid, false) as MuaMomentsListFragment)
        // A GONE refresh layout is taken as the feed having finished its first, empty load.
        s.awaitThat("the empty feed") { feed.refreshSRL?.visibility == View.GONE }
        assertEquals(0, feed.adapter!!.itemCount)

        // Progress values are collected on the main scope from before the post, so none emitted
        // during upload is missed.
        val progress = mutableListOf<Int>()
        val scope = MainScope()
        scope.launch { MomentPosterManager.progressFlow.collect { progress += it } }
        // After Post, the editor is expected to be finishing.
        assertTrue(postFromEditor(s, "Sunday", "A walk by the sea", "sea.png").isFinishing)

        // The wait also stops on -1, so a failed upload ends it early and the assertion below
        // reports it.
        s.awaitThat("the post to be saved", 20) { progress.lastOrNull() == 100 || progress.lastOrNull() == -1 }
        // The collector is cancelled so it does not outlive the test.
        scope.cancel()
        assertEquals(100, progress.last())
        s.awaitThat("the feed to reload") { feed.adapter!!.itemCount == 1 }
        val moment = feed.adapter!!.getData()[0]!!
        assertEquals("Sunday", moment.title)
        assertEquals("A walk by the sea", moment.text)
        assertEquals(uid, moment.userId)
        // the photo went up to the upload store; its URL and size came back with the moment
        val url = moment.getResourceUrlList()!!.single()
        // The URL is also the failure message, showing what was returned.
        assertTrue(url, url.startsWith(s.backend.baseUrl() + "/oss/"))
        // The upload is fetched back over HTTP; use closes the response.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
            assertTrue(it.body!!.bytes().isNotEmpty())
        }
        // Spaces are removed so the match does not depend on JSON spacing; 40 and 30 are the sizes
        // photo() draws.
        val size = moment.imageSizes!!.replace(" ", "")
        assertTrue(size, size.contains("\"imageWith\":40") && size.contains("\"imageHeight\":30"))
    }

    @Test
    fun likesAndCommentsOnTheDetailPageCountUp() {
        val author = s.signUp("5550310").uid
        val momentId = publish(s, "Pets", "My cat")
        // A second user signs up and becomes the one who likes and comments.
        s.signUp("5550311")
        val detail = s.host(detailPage(author, momentId))
        val likes = detail.requireView().findViewById<TextView>(R.id.tv_liked_count)
        val comments = detail.requireView().findViewById<TextView>(R.id.tv_comment_count)
        s.awaitThat("the moment") { detail.momentsInputView?.momentsEntity != null }
        assertEquals("0", likes.text.toString())

        detail.momentsInputView!!.likedIV!!.performClick()
        s.awaitThat("the like") { likes.text.toString() == "1" }
        // The count is checked on the server as well as on the screen.
        assertEquals(1, moment(momentId).zanNum)
        // The 650 ms pause keeps the second click on the like icon from being taken as part of the
        // first.
        Thread.sleep(650)
        detail.momentsInputView!!.likedIV!!.performClick()
        s.awaitThat("the like to be taken back") { likes.text.toString() == "0" }
        assertEquals(0, moment(momentId).zanNum)

        detail.momentsInputView!!.inputTV!!.performClick()
        // The input dialog is the fragment's commentInputDialog, expected to be visible after
        // tapping the input text.
        val input = detail.commentInputDialog!!
        assertEquals(View.VISIBLE, input.visibility)
        input.findViewById<EditText>(R.id.et_input).setText("So cute")
        input.findViewById<View>(R.id.tv_send).performClick()
        s.awaitThat("the comment") { comments.text.toString() == "1" }
        assertEquals(listOf("So cute"), commentRows(detail).map { it.text })

        // the author answers; the comment then shows with its reply and the moment counts both
        s.actAs(author)
        val commentId = commentRows(detail)[0].id
        assertEquals(1, s.call<MuaCommentEntity> { MuaCommentApi.addSecondLevelComment(this, commentId, "", "Thanks", 1, it) }.code)
        // The moment's count includes the reply, so one comment plus one reply is 2.
        assertEquals(2, moment(momentId).commentNum)
        // A fresh detail page is hosted so the rows come from a new load.
        val again = s.host(detailPage(author, momentId))
        s.awaitThat("the comments") { commentRows(again).size == 2 }
        val rows = commentRows(again)
        assertEquals(listOf("So cute", "Thanks"), rows.map { it.text })
        assertEquals(1, rows[0].commentNum)
        // The reply's parentCommentId links it to the first comment.
        assertEquals(rows[0].id, rows[1].parentCommentId)
        assertEquals("2", again.requireView().findViewById<TextView>(R.id.tv_comment_count).text.toString())
    }

    @Test
    fun reloadingTheDetailPageShowsACommentPostedMeanwhile() {
        val author = s.signUp("5550315").uid
        val momentId = publish(s, "Pets", "My dog")
        // One comment exists before the page opens, so the reload has a known starting state.
        assertEquals(1, s.call<MuaCommentEntity> { MuaCommentApi.addFirstLevelComment(this, momentId, "", "Good boy", it) }.code)
        val detail = s.host(detailPage(author, momentId))
        s.awaitThat("the comment") { commentRows(detail).size == 1 }

        assertEquals(1, s.call<MuaCommentEntity> { MuaCommentApi.addFirstLevelComment(this, momentId, "", "Very good boy", it) }.code)
        detail.reloadData()
        // Newest first: the comment made after opening must come before the older one.
        s.awaitThat("the reloaded comments") { commentRows(detail).map { it.text } == listOf("Very good boy", "Good boy") }
    }

    @Test
    fun theFeedPagesByTheLastIdUntilAPageComesBackEmpty() {
        val uid = s.signUp("5550320").uid
        // Twenty-five moments, published in order, so ids.reversed() is the feed's newest-first
        // order.
        val ids = (1..25).map { publish(s, "Day $it", "Entry $it") }
        val feed = s.host(MomentsProvider().createMomentsFragment(uid, false) as MuaMomentsListFragment)
        s.awaitThat("the first page") { feed.adapter!!.itemCount == 20 }
        // The first page holds 20, the newest 20 ids.
        assertEquals(ids.reversed().take(20), feed.adapter!!.getData().map { it!!.id })

        // loadListData(false) asks for the next page, which holds the remaining 5.
        feed.loadListData(false)
        s.awaitThat("the second page") { feed.adapter!!.itemCount == 25 }
        assertEquals(ids.reversed(), feed.adapter!!.getData().map { it!!.id })

        // past the last moment the page is empty: nothing is added and loading ends
        feed.isLoadingList = true
        feed.loadListData(false)
        s.awaitThat("the empty page") { !feed.isLoadingList }
        // The empty page must leave the 25 items unchanged.
        assertEquals(ids.reversed(), feed.adapter!!.getData().map { it!!.id })
    }

    @Test
    fun theAuthorDeletesAMomentFromItsMoreDialog() {
        val author = s.signUp("5550330").uid
        val id = publish(s, "Old news", "To be taken down")
        val detail = s.host(detailPage(author, id))
        val more = detail.requireView().findViewById<View>(R.id.iv_more)
        // The more view is waited for until shown, since the author bar is filled only after the
        // moment loads.
        s.awaitThat("the moment's author bar") { more.isShown }
        s.tap(more)
        // The dialog is found by its tag in the fragment's child manager.
        val dialog = detail.childFragmentManager.findFragmentByTag("MuaMomentsMoreDialog") as DialogFragment
        s.tap(dialog.requireDialog().findViewById(R.id.tv_delete))
        s.awaitToast(RuntimeEnvironment.getApplication().getString(com.garvolio.resource.R.string.has_delete_a_moments))
        // The author's list on the server must be empty after the delete.
        assertEquals(0, s.list<MuaMomentsEntity> { MuaMomentsApi.getMomentsByUserId(this, null, null, it) }.obj!!.size)
    }

    @Test
    fun followingTheAuthorFromAMomentsDetailReachesTheServer() {
        val author = s.signUp("5550390").uid
        val id = publish(s, "Hills", "A long walk")
        // The follower is a second user, as one cannot follow oneself.
        s.signUp("5550391")
        val detail = s.host(detailPage(author, id))
        s.awaitThat("the moment") { detail.userInfoView?.momentsEntity != null }
        s.tap(detail.requireView().findViewById(R.id.tv_attention))
        // The follow is checked on the server through the moment's isFollow field.
        s.awaitThat("the follow to reach the stand-in") { moment(id).isFollow }
    }

    @Test
    fun theFindPageListsTheMomentsOfItsFirstTopic() {
        s.signUp("5550340")
        // Two moments tagged with topic id 1 and one untagged moment, so the topic page must show
        // exactly two.
        val daily = listOf(publish(s, "Sunrise", "Early", MuaTopicEntity(id = 1L, labelName = "Daily life")),
            publish(s, "Lunch", "Noodles", MuaTopicEntity(id = 1L, labelName = "Daily life")))
        publish(s, "Untagged", "Elsewhere")
        // The Find page is viewed by another user.
        s.signUp("5550341")
        val moments = s.host(MuaMomentsFragment())
        s.awaitThat("the Find page's first topic") { topicPage(moments, "1")?.adapter?.itemCount == 2 }
        // The topic page lists its moments newest first.
        assertEquals(daily.reversed(), topicPage(moments, "1")!!.adapter!!.getData().map { it!!.id })
    }

    @Test
    fun aVideoMomentOpensItsDetailPageAndItsComments() {
        val author = s.signUp("5550350").uid
        val id = publish(s, "Waves", "Surfing at dawn", video = true)
        // The video detail fragment takes the same userId and momentsId arguments as the picture
        // one.
        val detail = s.host(MuaMomentsVideoDetailFragment().apply {
            arguments = Bundle().apply { putLong("userId", author); putLong("momentsId", id) }
        })
        s.awaitThat("the video moment") { detail.momentsInputView?.momentsEntity?.isVideoResource == true }
        s.tap(detail.momentsInputView!!.commentIV!!)
        // Tapping the comment icon must expand the comments panel.
        assertTrue(detail.isExpanded())
    }

    @Test
    fun aVideoChosenFromTheEditorsAddTilePostsAVideoMoment() {
        s.signUp("5550400")
        // A 4,096-byte clip whose bytes follow their index, so the upload can be compared byte for
        // byte.
        val clip = File(s.app.cacheDir, "surf.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        // The list is cleared because it is shared through the companion across tests.
        PhoneMedia.files.apply { clear(); add(clip) }
        // The provider is registered under the media store authority so the album reads
        // PhoneMedia.
        Robolectric.setupContentProvider(PhoneMedia::class.java, MediaStore.AUTHORITY)
        // the album reads the phone's media once a process; this test's phone is a new one
        AlbumLoader.isLoaded = false
        // the clip as the phone's media classes read it: a 30 fps video, its first frame 40x30
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.path),
            MediaFormat.createVideoFormat("video/avc", 40, 30).apply { setInteger(MediaFormat.KEY_FRAME_RATE, 30) }, ByteArray(0))
        // A 40x30 frame at time 0 is what the metadata retriever returns for the clip.
        ShadowMediaMetadataRetriever.addFrame(s.app, Uri.fromFile(clip), 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        // Every permission PermissionUtil asks for is granted up front, so the add tile goes
        // straight on.
        shadowOf(s.app).grantPermissions(*PermissionUtil.getPermissions())
        val editor = s.launch(MuaMomentsEditActivity::class.java)
        editor.findViewById<EditText>(R.id.et_title).setText("Surf")
        editor.findViewById<EditText>(R.id.et_content).setText("Waves at dawn")
        s.tap(editor.findViewById(R.id.iv_add))

        // the album the add tile opens offers the clip; it is chosen and handed back
        val opened = shadowOf(editor).nextStartedActivityForResult
        val album = s.launch(MuaAlbumSelectActivity::class.java, opened.intent)
        // The first album fragment is used, without filtering by media type.
        val all = album.supportFragmentManager.fragments.filterIsInstance<MuaAlbumListFragment>().first()
        s.awaitThat("the clip in the album") { all.adapter?.getData()?.any { it.path == clip.path } == true }
        // Scrolling to 0 and settling gives the first row a view holder; the clip is expected to
        // be that row.
        all.recyclerView!!.scrollToPosition(0)
        s.settle()
        s.tap(all.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(com.garvolio.mediatools.R.id.iv_check))
        s.tap(album.findViewById(com.garvolio.mediatools.R.id.tv_finish))
        // The album's result code and intent are handed back to the editor as its activity result.
        shadowOf(editor).receiveResult(opened.intent, shadowOf(album).resultCode, shadowOf(album).resultIntent)
        // A visible video edit view shows that the editor took the clip as a video.
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.mmvev_video_edit).visibility)

        // tvBgOther is the editor's Post control, as postFromEditor also uses it.
        editor.findViewById<View>(com.garvolio.basis.R.id.tvBgOther).performClick()
        // The list is polled for up to 20 until the upload and save finish.
        s.awaitThat("the video moment", 20) { s.list<MuaMomentsEntity> { MuaMomentsApi.getMomentsByUserId(this, null, null, it) }.obj!!.isNotEmpty() }
        val posted = s.list<MuaMomentsEntity> { MuaMomentsApi.getMomentsByUserId(this, null, null, it) }.obj!!.single()
        assertTrue(posted.isVideoResource)
        // The uploaded video must equal the clip's bytes exactly.
        OkHttpClient().newCall(Request.Builder().url(posted.resourceUrl!!).build()).execute().use {
            assertTrue(it.body!!.bytes().contentEquals(clip.readBytes()))
        }
        // The icon is also expected under the upload path, with its value as the failure message.
        assertTrue(posted.resourceIcon!!, posted.resourceIcon!!.startsWith(s.backend.baseUrl() + "/oss/"))
    }

    @Test
    fun aTopicChosenInThePickerGoesOutWithThePost() {
        s.signUp("5550360")
        val editor = s.launch(MuaMomentsEditActivity::class.java)
        val flow = editor.findViewById<RecyclerView>(R.id.rv_topic_flow)
        // The topic flow's first child is the add-topic item, opening the picker.
        s.awaitThat("the add-topic item") { flow.childCount > 0 }
        s.tap(flow.getChildAt(0).findViewById(R.id.tv_topic))
        // The picker's intent is captured and launched as its own activity.
        val opened = shadowOf(editor).nextStartedActivityForResult
        val picker = s.launch(MuaTopicSelectActivity::class.java, opened.intent)
        val rows = picker.findViewById<RecyclerView>(R.id.rv_topic_list)
        s.awaitThat("the topics") { rows.childCount > 1 }
        // The row at index 1 is chosen, which the final assertion expects to carry topic id 2.
        s.tap(rows.getChildAt(1))
        // tvOther confirms the picker, which sets its result.
        s.tap(picker.findViewById(com.garvolio.basis.R.id.tvOther))
        shadowOf(editor).receiveResult(opened.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        editor.findViewById<EditText>(R.id.et_title).setText("Lunch")
        editor.findViewById<EditText>(R.id.et_content).setText("Noodles again")
        // Request code 1004 with a "key_pic_list" of file paths is how the editor receives picked
        // photos.
        shadowOf(editor).callOnActivityResult(1004, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("key_pic_list", arrayListOf(photo("noodles.png").absolutePath)))
        editor.findViewById<View>(com.garvolio.basis.R.id.tvBgOther).performClick()
        s.awaitThat("the post", 20) { s.list<MuaMomentsEntity> { MuaMomentsApi.getMomentsByUserId(this, null, null, it) }.obj!!.isNotEmpty() }
        val posted = s.list<MuaMomentsEntity> { MuaMomentsApi.getMomentsByUserId(this, null, null, it) }.obj!!.single()
        assertEquals(listOf(2L), posted.labelConfigs!!.map { it.id })
    }

    @Test
    fun anAdminLimitsAUsersMomentsFromTheLongPressPopupAndHisPostIsRefused() {
        val author = s.signUp("5550370").uid
        publish(s, "Hello", "Before the limit")
        val admin = s.signUp("5550371").uid
        // The system property makes the new user an admin on the backend; finally clears it even
        // on failure, so later tests do not run with it.
        System.setProperty("backend.superAdmins", admin.toString())
        try {
            val feed = s.host(MomentsProvider().createMomentsFragment(author, false) as MuaMomentsListFragment)
            // One row means the author's single moment has loaded.
            s.awaitThat("the author's moment") { feed.recyclerView!!.childCount == 1 }
            // The long press goes to the row's cl_root view, which opens the admin popup.
            feed.recyclerView!!.getChildAt(0).findViewById<View>(R.id.cl_root).performLongClick()
            s.awaitThat("the admin popup") { shadowOf(s.app).latestPopupWindow?.isShowing == true }
            s.tap(shadowOf(s.app).latestPopupWindow.contentView.findViewById(R.id.tv_limit_publish))
            val days = feed.requireActivity().supportFragmentManager.findFragmentByTag("MuaDaysSelectDialog") as DialogFragment
            // The three-day option is chosen and confirmed, then the final confirmation dialog is
            // accepted.
            s.tap(days.requireDialog().findViewById(com.garvolio.views.R.id.tv_3_day))
            s.tap(days.requireDialog().findViewById(com.garvolio.views.R.id.tv_confirm))
            s.tap(ShadowDialog.getLatestDialog().findViewById(com.garvolio.basis.R.id.tv_confirm))
            // The answer is checked by the toast's ending, since its start carries the user's
            // name.
            s.awaitThat("the limit's answer") { s.latestToast()?.endsWith("is limited from posting") == true }
        } finally {
            System.clearProperty("backend.superAdmins")
        }

        // Back as the author, a post through the editor must now be refused.
        s.actAs(author)
        postFromEditor(s, "Hello again", "After the limit", "late.png")
        s.awaitToast("An admin has limited your posting here for now")
        // The author still has only the moment from before the limit.
        assertEquals(1, s.list<MuaMomentsEntity> { MuaMomentsApi.getMomentsByUserId(this, null, null, it) }.obj!!.size)
    }

    @Test
    @Config(application = MuaApp::class)
    fun whenAnnPostsBobWhoFollowsHerSeesTheFollowTabsRedPoint() {
        val ann = s.signUp("5550380").uid
        val bob = s.signUp("5550381").uid
        // Bob, signed up last, follows Ann through the API.
        assertEquals(1, s.call<MuaAttentionEntity> { UserCenterApi.setAttention(this, 1, ann, it) }.code)
        // enter opens the app's main activity as Bob, which the class-level application is
        // overridden to MuaApp for.
        val main = s.enter(bob).get()
        val redPoint = main.findViewById<View>(R.id.v_new_attention_red_point)
        // settle lets the first load finish, so GONE is the settled state rather than the initial
        // one.
        s.settle()
        assertEquals(View.GONE, redPoint.visibility)

        // Ann posts while Bob's main screen stays open, and the red point must appear there.
        s.actAs(ann)
        publish(s, "Evening", "Sunset at the pier")
        s.actAs(bob)
        s.awaitThat("the Follow tab's red point") { redPoint.visibility == View.VISIBLE }

        // Bob turns to the Follow tab: its list loads and the point goes
        main.findViewById<ViewPager>(R.id.vp_tab_pages).currentItem = 0
        s.awaitThat("the red point to clear") { redPoint.visibility == View.GONE }
    }

    /**
     * Walks from the Find page to its first tabs fragment, then to the list page with the given
     * labelKey; isResumed picks the page on screen when several are kept, and null means it is not
     * there yet.
     */
    private fun topicPage(moments: MuaMomentsFragment, labelKey: String): MuaMomentsListFragment? =
        moments.childFragmentManager.fragments.filterIsInstance<MuaMomentsTabsFragment>().firstOrNull()
            ?.childFragmentManager?.fragments?.filterIsInstance<MuaMomentsListFragment>()
            ?.firstOrNull { it.arguments?.getString("labelKey") == labelKey && it.isResumed }

    /**
     * Reads the moment from the server, so counts and the follow flag reflect what was saved.
     */
    private fun moment(id: Long): MuaMomentsEntity = s.call<MuaMomentsEntity> { MuaMomentsApi.getMomentInfo(this, id, it) }.obj!!

    private fun detailPage(author: Long, momentId: Long) = MuaMomentsPicTextDetailFragment().apply {
        arguments = Bundle().apply { putLong("userId", author); putLong("momentsId", momentId) }
    }

    /**
     * toList copies the adapter's data, so the returned rows do not change as the adapter updates.
     */
    private fun commentRows(detail: MuaMomentsPicTextDetailFragment): List<MuaCommentEntity> {
        val list = detail.commentListView!!.findViewById<RecyclerView>(R.id.rv_comment)
        return (list.adapter as CommentAdapter).getData().toList()
    }

    /** The phone's media store: the files put in it and the pictures the app saves to it, each row's id its place. */
    class PhoneMedia : ContentProvider() {
        override fun onCreate() = true
        /**
         * projection!! means a query must name its columns.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection!!).apply {
                // A last segment of "file" returns every row; a numeric one returns the row at
                // that place, so ".../2" gives the second file.
                for ((i, f) in files.withIndex()) if (uri.lastPathSegment == "file" || uri.lastPathSegment == "${i + 1}")
                    addRow(projection.map { column -> when (column) {
                        MediaStore.MediaColumns._ID -> i + 1L
                        MediaStore.MediaColumns.DATA -> f.absolutePath
                        // The MIME type follows the file's extension: mp4 is a video, anything
                        // else a JPEG.
                        MediaStore.MediaColumns.MIME_TYPE -> if (f.extension == "mp4") "video/mp4" else "image/jpeg"
                        MediaStore.Video.VideoColumns.DURATION -> 10_000L
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME -> "Camera"
                        else -> f.length()
                    } })
            }
        /**
         * Each insert adds a cache-dir file named by DISPLAY_NAME and returns its place as the id,
         * so the first insert gets id 1.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            files.add(File(context!!.cacheDir, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)))
            return ContentUris.withAppendedId(uri, files.size.toLong())
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        /**
         * Held in a companion, so the list is shared by every instance the test registers.
         */
        companion object { val files = mutableListOf<File>() }
    }

    companion object {
        /** Saves a moment of the current user as the poster does once its photo is up; returns its id. */
        fun publish(s: AppRig, title: String, text: String, topic: MuaTopicEntity? = null, video: Boolean = false): Long {
            // resourceType is 1 for a video and 2 for a photo, and the URL points at a fixed file
            // on the backend.
            val dto = MuaAppDynamicDTO().apply {
                this.title = title
                this.text = text
                resourceType = if (video) 1 else 2
                resourceUrl = s.backend.baseUrl() + if (video) "/static/video.mp4" else "/static/photo.png"
                labelConfigs = topic?.let { arrayListOf(it) }
            }
            // A code other than 1 fails the test at the save.
            assertEquals(1, s.call<MuaHttpNone> { MuaMomentsApi.saveDynamic(dto, it) }.code)
            // The first entry of the user's list is taken as the new moment, since the list comes
            // back newest first.
            return s.list<MuaMomentsEntity> { MuaMomentsApi.getMomentsByUserId(this, null, null, it) }.obj!!.first().id!!
        }

        /** Writes a moment in the editor with a photo the album hands back, and taps Post. */
        fun postFromEditor(s: AppRig, title: String, text: String, photoName: String): MuaMomentsEditActivity {
            val editor = s.launch(MuaMomentsEditActivity::class.java)
            editor.findViewById<EditText>(R.id.et_title).setText(title)
            editor.findViewById<EditText>(R.id.et_content).setText(text)
            // The photo is handed in as the album's result under request code 1004, without
            // opening the album.
            shadowOf(editor).callOnActivityResult(1004, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("key_pic_list", arrayListOf(photo(photoName).absolutePath)))
            // Post is tapped at once; callers wait for the outcome themselves.
            editor.findViewById<View>(com.garvolio.basis.R.id.tvBgOther).performClick()
            return editor
        }

        /** A real PNG file, as the album hands back. */
        fun photo(name: String): File {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
            // A 40x30 RGB PNG is written, the size the moment's imageSizes and the photo-size test
            // expect.
            ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)
            return file
        }
    }
}
