package com.garvolio.userinfo

import aitask.AiPhotoTaskManager
import app.model.FaceRequest
import app.model.ItemListHolder
import app.model.PhotoTask
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.basis.AppRig
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.startup.MuaApp
import com.garvolio.userinfo.viewmodel.MuaAiPhotoViewModel
import com.garvolio.userinfo.viewmodel.MuaDraftBoxViewModel
import creation.AiIdApi
import model.PhotoItem
import org.greenrobot.eventbus.Subscribe
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garvolio.mediatools.bean.MuaPicBean
import com.garvolio.userinfo.activity.MuaAiPhotoCreateActivity
import com.garvolio.userinfo.activity.MuaAiPhotoMyActivity
import com.garvolio.userinfo.activity.MuaDraftBoxActivity
import com.garvolio.userinfo.activity.MuaPhotoCreatingActivity
import com.garvolio.userinfo.fragment.MuaBaseUserInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The AI photo job: choose a prompt, start a generation from an uploaded face photo, follow the tasks until they are
 * done, then find the pictures in the draft box and save one to the album. The generator is a plain stand-in that
 * hands the face photo back as the picture.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaApp::class)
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

        // followed (a query every few seconds on the looper's clock) until done; then nothing is generating
        AiPhotoTaskManager.startTask(tasks!!.joinToString(",") { it.id })
        s.awaitThat("the finished tasks") { s.pause(); updates.isNotEmpty() && !AiPhotoTaskManager.isRolling() }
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

    /** The screen that [from] started, opened as Android would; it must be a [type]. */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return s.launch(type, intent)
    }

    /** The main screen of a host with greetings set (as the sign-in stores it): its Me tab has the AI control. */
    private fun hostsMain(tel: String): MuaMainActivity {
        s.signUp(tel)
        SharedPrefsUtil.getInstance().putValue("key_has_script_set", 1)
        return s.launch(MuaMainActivity::class.java)
    }

    /** The Me tab shown again (after another tab): its AI control reads [status]. */
    private fun meTabReads(main: MuaMainActivity, status: Int) {
        for (tab in listOf(0, 4)) { s.tap(main.findViewById<android.view.ViewGroup>(R.id.tab_group).getChildAt(tab)); s.pause() }
        val control = main.findViewById<TextView>(R.id.tv_create_status)
        s.awaitThat("the Me tab's AI control reading ${s.app.getString(status)}") { control.isShown && control.text.toString() == s.app.getString(status) }
    }

    /** Two pictures started from the add tile, with a face photo picked from the album and the first prompt word. */
    private fun startCreation(): MuaPhotoCreatingActivity {
        val mine = s.launch(MuaAiPhotoMyActivity::class.java)
        val grid = mine.findViewById<RecyclerView>(R.id.rl_ai_photo)
        s.awaitThat("the add tile") { s.pause(); grid.childCount == 1 }
        s.tap(grid.getChildAt(0))
        val create = opened(mine, MuaAiPhotoCreateActivity::class.java)

        // the face photo picked from the album, then uploaded
        shadowOf(s.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", Manifest.permission.CAMERA)
        s.tap(create.findViewById(R.id.iv_open_album))
        val album = shadowOf(create).nextStartedActivityForResult.intent
        val face = File(s.app.cacheDir, "face.png")
        face.outputStream().use { Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(create).receiveResult(album, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("key_pic_list", arrayListOf(MuaPicBean(face.absolutePath, 1))))
        s.tap(create.findViewById(R.id.tv_next_step))
        s.awaitThat("the prompt words") { s.pause(); create.findViewById<View>(R.id.cl_step2_layout).visibility == View.VISIBLE }
        s.awaitThat("the first category's words") { s.pause(); create.findViewById<android.view.ViewGroup>(R.id.fl_tags_container).childCount > 0 }
        s.tap(create.findViewById<android.view.ViewGroup>(R.id.fl_tags_container).getChildAt(0).findViewById<TextView>(R.id.tv_tags_name))
        s.tap(create.findViewById(R.id.btn_create_ai_photo))
        s.awaitThat("the creating screen") { s.pause(); create.isFinishing }
        return opened(create, MuaPhotoCreatingActivity::class.java)
    }

    @Test
    fun theAddTileMakesAPhotoThatIsShownAsBeingMadeUntilItIsDone() {
        val main = hostsMain("5551002")
        val creating = startCreation()

        // being made: the two pictures are generating and nothing is offered yet
        var ids: List<Long>? = null
        AiIdApi.fetchAiIds { _, _, list -> ids = list }
        s.awaitThat("the ids generating") { ids != null }
        assertEquals(2, ids!!.size)
        assertEquals(View.GONE, creating.findViewById<View>(R.id.btn_submit_photo).visibility)
        meTabReads(main, com.garvolio.resource.R.string.photo_create_status_ing)
        // done: both shown, to be kept
        s.awaitThat("the made pictures", 20) { s.pause(); creating.findViewById<View>(R.id.btn_submit_photo).visibility == View.VISIBLE }
        assertEquals(2, creating.findViewById<ViewPager2>(R.id.vp_images).adapter!!.itemCount)
        assertTrue(!AiPhotoTaskManager.isRolling())
        // left with the system back, not its own icon: the Me tab, shown again, reads it done
        creating.onBackPressed()
        meTabReads(main, com.garvolio.resource.R.string.photo_create_status_complete)
    }

    @Test
    fun aCreationMinimisedThatFinishesBeforeTheMeTabIsShownAgainReadsCompleteAndOpensTheDraftBox() {
        val main = hostsMain("5551003")
        s.tap(main.findViewById<android.view.ViewGroup>(R.id.tab_group).getChildAt(4))
        // minimised with the creating screen's own icon; both pictures are made before the Me tab is shown again
        s.tap(startCreation().findViewById(com.garvolio.basis.R.id.ivBack))
        s.awaitThat("the made pictures", 20) { s.pause(); !AiPhotoTaskManager.isRolling() }
        meTabReads(main, com.garvolio.resource.R.string.photo_create_status_complete)
        shadowOf(s.app).clearNextStartedActivities()
        s.tap(main.findViewById<View>(R.id.muamcfv_ai_min_create).findViewById(R.id.ll_root))
        opened(main, MuaDraftBoxActivity::class.java)
    }

    @Test
    fun aSecondCreationMinimisedAfterOneWasDoneOpensTheCreatingScreenFromTheMeTab() {
        val main = hostsMain("5551004")
        s.tap(main.findViewById<android.view.ViewGroup>(R.id.tab_group).getChildAt(4))
        s.tap(startCreation().findViewById(com.garvolio.basis.R.id.ivBack))
        s.awaitThat("the made pictures", 20) { s.pause(); !AiPhotoTaskManager.isRolling() }
        meTabReads(main, com.garvolio.resource.R.string.photo_create_status_complete)
        // a second creation, minimised while its pictures are being made: the Me tab's control leads back to it
        s.tap(startCreation().findViewById(com.garvolio.basis.R.id.ivBack))
        meTabReads(main, com.garvolio.resource.R.string.photo_create_status_ing)
        shadowOf(s.app).clearNextStartedActivities()
        s.tap(main.findViewById<View>(R.id.muamcfv_ai_min_create).findViewById(R.id.ll_root))
        opened(main, MuaPhotoCreatingActivity::class.java)
        s.awaitThat("the second creation's pictures", 20) { s.pause(); !AiPhotoTaskManager.isRolling() }
    }

    @Test
    fun myPhotosShownAgainFromTheBackStackStillOfferTheAddTile() {
        s.signUp("5551005")
        val mine = s.launch(MuaAiPhotoMyActivity::class.java)
        val grid = mine.findViewById<RecyclerView>(R.id.rl_ai_photo)
        s.awaitThat("the add tile") { s.pause(); grid.childCount == 1 }
        // another page over it in the back stack, then back: the page keeps its fragment and makes its view again
        mine.supportFragmentManager.beginTransaction().replace(R.id.fl_ai_photo_root, Fragment()).addToBackStack(null).commit()
        s.pause()
        mine.supportFragmentManager.popBackStack()
        s.awaitThat("the add tile again") { s.pause(); mine.findViewById<RecyclerView>(R.id.rl_ai_photo)?.childCount == 1 }
    }

    @Test
    fun myPhotosMadeAgainOnARotationAreStillShownAsMine() {
        s.signUp("5551006")
        val mine = s.open(MuaAiPhotoMyActivity::class.java)
        s.awaitThat("the add tile") { s.pause(); mine.get().findViewById<RecyclerView>(R.id.rl_ai_photo).childCount == 1 }
        // made again as on a rotation: the page the system brings back is still the user's own, with no room left below
        mine.recreate()
        s.pause()
        val pages = mine.get().supportFragmentManager.fragments.filterIsInstance<MuaBaseUserInfoFragment>()
        assertTrue(pages.isNotEmpty())
        pages.forEach { assertEquals(0, it.requireView().paddingBottom) }
    }
}
