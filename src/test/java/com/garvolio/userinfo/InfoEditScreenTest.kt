/*
 * Drives the profile editor under Robolectric as the router opens it: a bare host activity asks
 * the router, and the intent its shadow records is launched as the editor. One test compares the
 * photo adapter's image size with the display width less 108 dp, split three ways. The other walks
 * the location row through the country list, then the city list, and waits for the picked city's
 * text in that row. The helpers texts and clickable search a row's view tree, so the tests need
 * not know the row's layout.
 */
package com.garvolio.userinfo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.AppRig
import com.garvolio.entance.activity.MuaCityRegionActivity
import com.garvolio.entance.activity.MuaCountryIpRegionActivity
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

/**
 * The profile editor as the Me page opens it: its photo grid is sized from the screen the activity is shown on, and
 * the city picked from its location row shows in that row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class InfoEditScreenTest {
    @get:Rule
    val rig = AppRig()

    /** The profile editor, as the router opens it from another screen. */
    private fun openEditor(): MuaInfoEditActivity {
        // An empty AppCompatActivity serves only as the screen the router starts from, so its
        // shadow can hand over the intent the router sends.
        val from = rig.launch(AppCompatActivity::class.java)
        UserRouter.INSTANCE.openInfoEdit(from, null)
        // The editor gets exactly the intent the router built, so any extras the router adds reach
        // it.
        return rig.launch(MuaInfoEditActivity::class.java, shadowOf(from).nextStartedActivity)
    }

    @Test
    fun theEditorOpensWithThreePhotosToARow() {
        rig.signUp("5550901", "Edna")
        val editor = openEditor()
        val photos = editor.findViewById<RecyclerView>(R.id.rvImages)
        rig.awaitThat("the photo grid") { photos.adapter != null }
        // The width comes from the display the editor is shown on. For example, at 1080 px wide
        // and density 3, 108 dp is 324 px, so the expected size is (1080 - 324) / 3 = 252.0.
        val width = editor.display!!.let { d -> android.util.DisplayMetrics().also { d.getMetrics(it) }.widthPixels }
        assertEquals((width - ScreenUtils.dp2px(108)) / 3.0f, (photos.adapter as EditInfoImageAdapter).imageSize)
    }

    @Test
    fun aCityPickedFromTheLocationRowShowsInIt() {
        rig.signUp("5550902", "Lena")
        val editor = openEditor()
        val rows = editor.findViewById<RecyclerView>(R.id.rvBaseInfo)
        // Idles the looper and finds the row again on each call, because the list can rebind its
        // children. first throws NoSuchElementException if no child shows the location label.
        fun location(): View {
            rig.pause()
            return (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { texts(it).contains(editor.getString(R.string.bean_location)) }
        }
        // Waits until more than three rows are laid out before the location row is searched for.
        rig.awaitThat("the profile's rows") { rows.childCount > 3 }
        // The row itself may not take taps; clickable returns the first view in it that has a
        // click listener.
        rig.tap(clickable(location())!!)

        // the country, then its city, as the location row opens them
        val countries = rig.launch(MuaCountryIpRegionActivity::class.java, shadowOf(editor).nextStartedActivity)
        // These ids come from the entance module's R class, which holds the region screens'
        // layouts.
        val countryList = countries.findViewById<RecyclerView>(com.garvolio.entance.R.id.rv_country_region)
        rig.awaitThat("the countries") { (countryList.adapter?.itemCount ?: 0) > 1 }
        rig.pause()
        // Position 1 is picked; waiting for more than one item makes sure it exists.
        rig.tap(countryList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(com.garvolio.entance.R.id.ll_root))
        val cities = rig.launch(MuaCityRegionActivity::class.java, shadowOf(countries).nextStartedActivity)
        val cityList = cities.findViewById<RecyclerView>(com.garvolio.entance.R.id.rv_city_region)
        // The city at position 2 needs more than two items.
        rig.awaitThat("the cities") { (cityList.adapter?.itemCount ?: 0) > 2 }
        rig.pause()
        rig.tap(cityList.findViewHolderForAdapterPosition(2)!!.itemView.findViewById(com.garvolio.entance.R.id.ll_root))
        // tvOther on the city screen is tapped after the pick to send the choice back.
        rig.tap(cities.findViewById(com.garvolio.basis.R.id.tvOther))

        // location() finds the row again on each check, since its text changes only once the
        // editor receives the pick.
        rig.awaitThat("the city in the location row") { texts(location()).contains("United Kingdom City 3") }
    }

    /**
     * Depth-first, collecting the text of every TextView in the tree, EditTexts and Buttons
     * included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The view of a row that takes its taps. */
    private fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
}
