package com.garvolio.basis

import com.garvolio.basconfig.entity.MuaPhoneRegionEntity
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.muacommon.model.MuaUserInfoDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.garvolio.resource.R as Res

/**
 * The app's preferences (SpUtils, which most callers name SharedPrefsUtil): the server configuration the splash
 * stores for the jobs after it, and the rules of reading back what was stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class PreferencesRulesTest {
    @get:Rule
    val rig = AppRig()
    private val prefs get() = SharedPrefsUtil.getInstance()

    @Test
    fun theServerConfigurationIsStoredForTheScreensThatReadIt() {
        // before it comes: the coin unit of the app's own strings, and the review build's limits
        assertEquals(rig.app.getString(Res.string.money_unit), prefs.coinUnit)
        assertFalse(prefs.isOutReview)

        rig.loadConfig()
        assertEquals("coins", prefs.coinUnit)
        val regions = prefs.getList("region_area_list", MuaPhoneRegionEntity::class.java)
        assertEquals("1", regions.first().smsRegionCode)
        assertEquals("Contact customer service to reset your password", prefs.get("foget_password_tips", ""))
        // a build the server does not hold for review shows everything
        assertEquals(false, prefs.get("key_is_version_review", true))
        assertTrue(prefs.isOutReview)
        prefs.commitValue("key_is_version_review", true)
        assertFalse(prefs.isOutReview)
    }

    @Test
    fun aValueOfAnotherTypeOrBrokenJsonReadsAsTheDefault() {
        // a uid stored as an int is dropped: the session reads none rather than failing
        prefs.commitValue("uid", 42)
        prefs.commitValue("token", "t")
        MuaHttpClient.setUid(0L)
        assertEquals(0L, MuaHttpClient.getUid())
        assertFalse(MuaHttpClient.isLoggedIn())
        assertEquals(0, prefs.get("uid", 0))

        prefs.commitValue("region_area_list", "[{broken")
        assertNull(prefs.getList("region_area_list", MuaPhoneRegionEntity::class.java))
        assertNull(prefs.getList("never_stored", MuaPhoneRegionEntity::class.java))
        prefs.commitValue("currentLoginUser", "{broken")
        assertNull(prefs.getObject("currentLoginUser", MuaUserInfoDetail::class.java))

        // nothing to store keeps what is there
        prefs.commitObject("currentLoginUser", MuaUserInfoDetail().apply { username = "Mia" })
        prefs.commitObject("currentLoginUser", null)
        assertFalse(prefs.commitValue("currentLoginUser", null))
        assertEquals("Mia", prefs.getObject("currentLoginUser", MuaUserInfoDetail::class.java).username)
    }

    @Test
    fun theDeviceIdIsMadeOnceAndAStoredOneIsKept() {
        val made = prefs.orCreateUuid
        assertTrue(made.isNotEmpty())
        assertEquals(made, prefs.get("randomUUID", ""))
        assertEquals(made, prefs.orCreateUuid)
        prefs.commitValue("randomUUID", "device-7")
        assertEquals("device-7", prefs.orCreateUuid)
    }
}
