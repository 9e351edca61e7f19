/*
 * Drives the moments editor, the poster and the comment dialog through the AppRig rule, then
 * checks each outcome twice: on screen (publish button alpha, counters, toasts) and on the server
 * through MuaMomentsApi. Each test signs up its own user before publishing. A later signUp makes
 * the following calls act as a different user, which is how the ownership refusal is reached.
 * Edits are staged by committing a MuaAppDynamicDTO under "moment_edit_data" before the editor is
 * launched in edit state. The poster's progress is read from MomentPosterManager.progressFlow,
 * where these tests treat -1 as failure.
 */
package com.garvolio.moments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.AppRig
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.moments.MomentsJobsTest.Companion.photo
import com.garvolio.moments.MomentsJobsTest.Companion.publish
import com.garvolio.moments.activity.MuaMomentsEditActivity
import com.garvolio.moments.adapter.PicEditAdapter
import com.garvolio.moments.entity.MuaAppDynamicDTO
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.moments.fragment.MuaMomentsPicTextDetailFragment
import com.garvolio.moments.manager.MomentPosterManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The rules posting and commenting rest on: what a post needs, edits, and the poster's failure paths. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class MomentsRulesTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rig; it supplies
     * launch, signUp, call, list, awaitThat and awaitToast.
     */
    @get:Rule
    val s = AppRig()
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aNewPostNeedsATitleTextOfAtMost999CharactersAndAPhoto() {
        val editor = s.launch(MuaMomentsEditActivity::class.java)
        val publish = editor.findViewById<View>(com.garvolio.basis.R.id.tvBgOther)
        val title = editor.findViewById<EditText>(R.id.et_title)
        val content = editor.findViewById<EditText>(R.id.et_content)
        val count = editor.findViewById<TextView>(R.id.tv_content_count)
        // These tests read an alpha of 0.2 on the publish view as disabled and 1 as enabled. It
        // only reaches 1 once a title, a text and a photo are all present.
        assertEquals(0.2f, publish.alpha)
        title.setText("Sunday")
        content.setText("A walk by the sea")
        assertEquals("no photo yet", 0.2f, publish.alpha)
        // Feeds the editor a picker result as if a photo had been chosen; the request code and the
        // "key_pic_list" extra are what this editor accepts.
        shadowOf(editor).callOnActivityResult(1004, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("key_pic_list", arrayListOf(photo("walk.png").absolutePath)))
        assertEquals(1f, publish.alpha)

        // 1000 characters is one over the limit: the counter appears as "1000/999" and publishing
        // is disabled again.
        content.setText("x".repeat(1000))
        assertEquals(0.2f, publish.alpha)
        assertEquals(View.VISIBLE, count.visibility)
        assertEquals("1000/999", count.text.toString())
        // Clicking while invalid must leave the editor open, since a sent post would finish it.
        publish.performClick()
        assertFalse("an invalid post is not sent", editor.isFinishing)
        // Exactly 999 characters is allowed, and the counter hides again.
        content.setText("x".repeat(999))
        assertEquals(1f, publish.alpha)
        assertEquals(View.GONE, count.visibility)
        title.setText("")
        assertEquals(0.2f, publish.alpha)
    }

    @Test
    fun anEditKeepsItsUploadedPhotosUntilTheLastIsRemoved() {
        s.signUp("5550330")
        val id = publish(s, "Trip", "Mountains")
        val saved = s.call<MuaMomentsEntity> { MuaMomentsApi.getMomentInfo(this, id, it) }.obj!!
        // The editor reads its edit data from SharedPrefs, so it must be committed before launch;
        // resourceType 2 marks a photo post here.
        SharedPrefsUtil.getInstance().commitObject("moment_edit_data", MuaAppDynamicDTO().apply {
            this.id = id; title = saved.title; text = saved.text; resourceType = 2; resourceUrl = saved.resourceUrl
        })
        val editor = s.launch(MuaMomentsEditActivity::class.java,
            Intent().putExtra("key_is_edit_state", true))
        val publish = editor.findViewById<View>(com.garvolio.basis.R.id.tvBgOther)
        assertEquals("the uploaded photo counts as media", 1f, publish.alpha)

        // the photo grid's delete icon on the one uploaded photo (row 0 is the add button)
        val grid = editor.findViewById<RecyclerView>(R.id.rv_root).adapter as PicEditAdapter
        // Row 0 is an empty-string placeholder for the add button, so the uploaded photo sits at
        // index 1.
        assertEquals(listOf("", saved.resourceUrl), grid.getData())
        // Removing the only photo leaves no media, which disables publishing even though the title
        // and text remain.
        grid.getListener()!!.onDelete(1, saved.resourceUrl!!)
        assertEquals(0.2f, publish.alpha)
    }

    @Test
    fun anEditOfAVideoPostKeepsItsUploadedVideo() {
        s.signUp("5550335")
        val id = publish(s, "Surf", "Waves", video = true)
        val saved = s.call<MuaMomentsEntity> { MuaMomentsApi.getMomentInfo(this, id, it) }.obj!!
        SharedPrefsUtil.getInstance().commitObject("moment_edit_data", MuaAppDynamicDTO().apply {
            // resourceType 1 marks a video post, carrying both the video URL and its cover in
            // resourceIcon.
            this.id = id; title = saved.title; text = saved.text; resourceType = 1
            resourceUrl = saved.resourceUrl; resourceIcon = saved.resourceIcon
        })
        val editor = s.launch(MuaMomentsEditActivity::class.java,
            Intent().putExtra("key_is_edit_state", true))
        editor.findViewById<EditText>(R.id.et_title).setText("Surf again")
        // only the title changes: no new video or cover is picked
        editor.findViewById<View>(com.garvolio.basis.R.id.tvBgOther).performClick()
        // Finishing only means the post was accepted locally; the server update arrives later,
        // hence the wait on the title.
        assertTrue(editor.isFinishing)
        s.awaitThat("the edit") { s.call<MuaMomentsEntity> { MuaMomentsApi.getMomentInfo(this, id, it) }.obj?.title == "Surf again" }
        assertEquals(saved.resourceUrl, s.call<MuaMomentsEntity> { MuaMomentsApi.getMomentInfo(this, id, it) }.obj!!.resourceUrl)
    }

    @Test
    fun aPostFailsWhenItsPhotoIsGoneOrTheServerRefusesTheEdit() {
        val me = s.signUp("5550340").uid
        val progress = mutableListOf<Int>()
        // Collection starts before any post is sent, so the -1 from each failure is recorded in
        // progress.
        val scope = MainScope()
        scope.launch { MomentPosterManager.progressFlow.collect { progress += it } }

        // the picked photo is gone by the time the post is sent: nothing to upload, so no post
        val gone = File(context.cacheDir, "gone.png")
        // The file is never created, so the photo path points at nothing; false sends this as a
        // new post.
        MomentPosterManager.postDynamic(MuaAppDynamicDTO().apply {
            title = "Gone"; text = "photo"; resourceType = 2; tmpPicList = arrayListOf(gone.absolutePath)
        }, false)
        s.awaitThat("the failure") { progress.lastOrNull() == -1 }
        // The failed upload must leave this user with no moments at all.
        assertTrue(s.list<MuaMomentsEntity> { MuaMomentsApi.getMomentsByUserId(this, me, null, it) }.obj!!.isEmpty())

        // an edit that keeps its photos goes straight to the server; another user's moment is refused
        val id = publish(s, "Mine", "kept")
        // Switching to a second user makes the following edit target a moment this user does not
        // own.
        s.signUp("5550341")
        progress.clear()
        // true sends this as an edit whose resourceUrl is already a server URL, so no upload
        // precedes the request.
        MomentPosterManager.postDynamic(MuaAppDynamicDTO().apply {
            this.id = id; title = "Taken"; text = "over"; resourceType = 2; resourceUrl = s.backend.baseUrl() + "/static/photo.png"
        }, true)
        s.awaitThat("the refusal") { progress.lastOrNull() == -1 }
        // Cancelling once the failure is seen stops the collector from outliving the test.
        scope.cancel()
        s.awaitToast("You can only change your own posts")
        assertEquals("Mine", s.call<MuaMomentsEntity> { MuaMomentsApi.getMomentInfo(this, id, it) }.obj!!.title)
    }

    @Test
    fun aBlankCommentIsNotSent() {
        val author = s.signUp("5550350").uid
        val id = publish(s, "Quiet", "day")
        s.signUp("5550351")
        val detail = s.host(MuaMomentsPicTextDetailFragment().apply {
            arguments = Bundle().apply { putLong("userId", author); putLong("momentsId", id) }
        })
        // The detail loads the moment asynchronously; the comment dialog is only opened once the
        // input view holds it.
        s.awaitThat("the moment") { detail.momentsInputView?.momentsEntity != null }
        detail.momentsInputView!!.inputTV!!.performClick()
        val input = detail.commentInputDialog!!
        // Spaces alone count as a blank comment.
        input.findViewById<EditText>(R.id.et_input).setText("   ")
        input.findViewById<View>(R.id.tv_send).performClick()
        s.awaitToast(context.getString(com.garvolio.resource.R.string.comment_can_not_empty))
        // Gives a wrongly sent comment time to reach the server before the count is checked.
        Thread.sleep(300)
        assertEquals(0, s.call<MuaMomentsEntity> { MuaMomentsApi.getMomentInfo(this, id, it) }.obj!!.commentNum)
        assertEquals("0", detail.requireView().findViewById<TextView>(R.id.tv_comment_count).text.toString())
    }
}
