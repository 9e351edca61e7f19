package com.garvolio.entance

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basis.utils.SpUtils
import com.garvolio.entance.activity.MuaCityRegionActivity
import com.garvolio.entance.activity.MuaCountryIpRegionActivity
import com.garvolio.entance.activity.MuaSetInfoActivity
import com.garvolio.entance.activity.MuaTopicSelectActivity
import com.garvolio.basis.AppRig
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.views.application.MuaCommonApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.garvolio.resource.R as Res

/**
 * Profile set-up after sign-up, each screen on its own: name, birthday and sex (checked in that order) before the
 * main screen, country then city, topics up to the allowed count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MuaCommonApplication::class)
class ProfileSetUpTest {
    @get:Rule
    val rig = AppRig()

    private fun text(id: Int) = rig.app.getString(id)


    private fun profile(uid: Long): MuaUserInfoDetail {
        var profile: MuaUserInfoDetail? = null
        UserCenterApi.getUserInfo(uid) { _, _, detail -> profile = detail }
        rig.awaitThat("the profile") { profile != null }
        return profile!!
    }

    /** The row at [position] of the screen's list, once it has been laid out. */
    private fun RecyclerView.row(position: Int): View {
        // The adapter may be filled but not yet laid out; running the clock first makes the holder
        // exist before !! reads it.
        rig.pause()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun nameThenSexAreAskedForBeforeTheProfileIsSavedAndTheMainScreenOpens() {
        val user = rig.signUp("5550130")
        // as the sign-in leaves it for the set-up screen
        SpUtils.getInstance().commitObject("currentLoginUser", profile(user.uid))
        val intent = Intent(rig.app, MuaSetInfoActivity::class.java).putExtra("key_types", true)
        val screen = rig.launch(MuaSetInfoActivity::class.java, intent)
        rig.pause()
        val name = screen.findViewById<EditText>(R.id.et_name)
        val next = screen.findViewById<TextView>(R.id.btn_next)
        assertEquals("User${user.uid}", name.text.toString())
        assertEquals("2005-06-05", screen.findViewById<TextView>(R.id.tv_birthday).text.toString())

        // A name of spaces still enables the button; the check happens on tap, so the blank name
        // is rejected there.
        name.setText("   ")
        assertTrue(next.isEnabled)
        rig.tap(next)
        rig.awaitToast(text(Res.string.complete_select_name))
        name.setText("Mia")
        rig.tap(next)
        rig.awaitToast(text(Res.string.complete_select_sex))
        // Neither rejected tap saved anything, so the sex is still 0.
        assertEquals(0, profile(user.uid).sex)

        // Choosing this option is what makes the saved sex 2, as checked below.
        rig.tap(screen.findViewById(R.id.rl_girl_select))
        rig.tap(next)
        rig.awaitThat("the saved profile") { profile(user.uid).username == "Mia" }
        val saved = profile(user.uid)
        assertEquals(2, saved.sex)
        assertEquals("2005-06-05", saved.birthday)
        // The local cache is updated as well as the server.
        val cached = SpUtils.getInstance().getObject("currentLoginUser", MuaUserInfoDetail::class.java)
        assertEquals("Mia", cached.username)
        assertEquals(2, cached.sex)
        // The main screen is started only after the save.
        rig.assertOpened(screen, MuaMainActivity::class.java)
    }

    @Test
    fun aCountryWithCitiesGoesOnToTheCityWhichIsSaved() {
        val user = rig.signUp("5550131")
        val countries = rig.launch(MuaCountryIpRegionActivity::class.java)
        val countryList = countries.findViewById<RecyclerView>(R.id.rv_country_region)
        rig.awaitThat("the countries") { (countryList.adapter?.itemCount ?: 0) > 0 }
        // Finishing before any country is chosen shows the unchecked tip.
        rig.tap(countries.findViewById(com.garvolio.basis.R.id.tvOther))
        rig.awaitToast(text(Res.string.location_un_checked_tip))
        // Row 1 starts the city screen, and the country screen stays open so that it can close
        // along with the city screen later.
        rig.tap(countryList.row(1).findViewById(R.id.ll_root))
        rig.assertOpened(countries, MuaCityRegionActivity::class.java)
        assertFalse(countries.isFinishing)

        // The city screen is launched by hand with id 2, because Robolectric only records the
        // started intent and does not run it.
        val intent = Intent(rig.app, MuaCityRegionActivity::class.java).putExtra("key_country_region_id", 2L)
        val cities = rig.launch(MuaCityRegionActivity::class.java, intent)
        val cityList = cities.findViewById<RecyclerView>(R.id.rv_city_region)
        rig.awaitThat("the cities") { (cityList.adapter?.itemCount ?: 0) > 0 }
        val finish = cities.findViewById<TextView>(com.garvolio.basis.R.id.tvOther)
        rig.tap(finish)
        rig.awaitToast(text(Res.string.location_un_checked_tip))
        rig.tap(cityList.row(2).findViewById(R.id.ll_root))
        rig.tap(finish)
        rig.awaitThat("the city saved") { cities.isFinishing }
        assertEquals("GB3", profile(user.uid).address)
        // the country screen closes with the city screen
        assertTrue(countries.isFinishing)
    }

    @Test
    fun topicsStopAtTheAllowedCountAndComeBackInTheListsOrder() {
        rig.signUp("5550132")
        // Caps the choices at two.
        val intent = Intent(rig.app, MuaTopicSelectActivity::class.java).putExtra("key_max_topic_count", 2)
        val screen = rig.launch(MuaTopicSelectActivity::class.java, intent)
        val list = screen.findViewById<RecyclerView>(R.id.rv_topic_list)
        rig.awaitThat("the topics") { (list.adapter?.itemCount ?: 0) >= 4 }

        // Rows 3 and 1 are chosen; the tap on row 0 goes over the cap, so it only shows the toast.
        for (position in listOf(3, 1, 0)) rig.tap(list.row(position).findViewById(R.id.cl_root))
        rig.awaitToast(rig.app.getString(Res.string.you_can_select_a_maximum_of_topics, 2))
        // a chosen topic can always be let go, which frees a place
        rig.tap(list.row(3).findViewById(R.id.cl_root))
        // The choices are now rows 1 and 2, whose ids the result below lists as 2 and 3.
        rig.tap(list.row(2).findViewById(R.id.cl_root))

        rig.tap(screen.findViewById(com.garvolio.basis.R.id.tvOther))
        // Finishing sets RESULT_OK and puts the chosen list under key_topic_list.
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val topics = result.getSerializableExtra("key_topic_list") as ArrayList<MuaTopicEntity>
        assertEquals(listOf(2L, 3L), topics.map { it.id })
        assertTrue(screen.isFinishing)
    }
}
