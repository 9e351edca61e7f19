package com.garvolio.userinfo

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.AppRig
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.provider.router.UserRouter
import com.garvolio.userinfo.activity.MuaInfoEditActivity
import com.garvolio.userinfo.adapter.EditInfoImageAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile editor as the Me page opens it: its photo grid is sized from the screen the activity is shown on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class InfoEditScreenTest {
    @get:Rule
    val rig = AppRig()

    @Test
    fun theEditorOpensWithThreePhotosToARow() {
        rig.signUp("5550901", "Edna")
        val from = rig.launch(AppCompatActivity::class.java)
        UserRouter.INSTANCE.openInfoEdit(from, null)
        val editor = rig.launch(MuaInfoEditActivity::class.java, shadowOf(from).nextStartedActivity)
        val photos = editor.findViewById<RecyclerView>(R.id.rvImages)
        rig.awaitThat("the photo grid") { photos.adapter != null }
        val width = editor.display!!.let { d -> android.util.DisplayMetrics().also { d.getMetrics(it) }.widthPixels }
        assertEquals((width - ScreenUtils.dp2px(108)) / 3.0f, (photos.adapter as EditInfoImageAdapter).imageSize)
    }
}
