package com.garvolio.userinfo

import aitask.AiPhotoTaskManager
import app.model.FaceRequest
import app.model.ItemListHolder
import app.model.PhotoTask
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.userinfo.viewmodel.MuaAiPhotoViewModel
import com.garvolio.userinfo.viewmodel.MuaDraftBoxViewModel
import creation.AiIdApi
import model.PhotoItem
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The AI photo job: choose a prompt, start a generation from an uploaded face photo, follow the tasks until they are
 * done, then find the pictures in the draft box and save one to the album. The generator is a plain stand-in that
 * hands the face photo back as the picture.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class AiDraftBoxTest {
    @get:Rule
    val s = AppRig()
    private val updates = mutableListOf<List<PhotoTask>>()

    @Subscribe
    fun onTasks(holder: ItemListHolder) {
        updates += holder.items!!
    }

    @Test
    fun generatedPhotosLandInTheDraftBoxAndOneIsSavedToTheAlbum() {
        val me = s.signUp("5551001")
        s.subscribe(this)
        val photos = MuaAiPhotoViewModel(s.app)
        val drafts = MuaDraftBoxViewModel(s.app)
        var prompts: List<app.model.PromptCategory>? = null
        photos.loadPromptList { prompts = it }
        s.awaitThat("the prompts") { prompts != null }
        val prompt = prompts!!.first().promptVos.first().eword

        var tasks: List<PhotoTask>? = null
        val face = s.backend.baseUrl() + "/oss/stub-bucket/face.png"
        photos.requestAiPhoto(FaceRequest().apply { batchCount = 2; faceImg = face; this.prompt = prompt; uid = me.uid }) { tasks = it }
        s.awaitThat("the tasks") { tasks != null }
        assertEquals(listOf(0, 0), tasks!!.map { it.status })
        var creating: List<Long>? = null
        AiIdApi.fetchAiIds { _, _, ids -> creating = ids }
        s.awaitThat("the ids still generating") { creating != null }
        assertEquals(tasks!!.map { it.id.toLong() }, creating)

        // followed until done; then nothing is generating
        AiPhotoTaskManager.startTask(tasks!!.joinToString(",") { it.id })
        s.awaitThat("the finished tasks") { updates.isNotEmpty() && !AiPhotoTaskManager.isRolling() }
        assertTrue(updates.last().all { it.status == 1 && it.photoUrl == face })
        creating = null
        AiIdApi.fetchAiIds { _, _, ids -> creating = ids }
        s.awaitThat("no ids generating") { creating?.isEmpty() == true }

        // the draft box holds both; one saved to the album leaves it
        var box: List<PhotoItem>? = null
        drafts.loadDraftList { box = it }
        s.awaitThat("the draft box") { box != null }
        assertEquals(updates.last().map { it.userAlbumId }.sorted(), box!!.map { it.id }.sorted())
        var saved = 0
        drafts.publishDraft(box!!.first().id) { saved = it }
        s.awaitThat("saved") { saved != 0 }
        box = null
        drafts.loadDraftList { box = it }
        s.awaitThat("the draft box again") { box != null }
        assertEquals(1, box!!.size)
    }
}
