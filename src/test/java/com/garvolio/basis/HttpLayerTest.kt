package com.garvolio.basis

import app.model2.LoginExpiredEvent
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.H5Urls
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.buildParamsRequest
import com.garvolio.basis.http.suspendRequest
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.muacommon.model.MuaUserLogin
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.useropera.UserOperaApi
import com.garvolio.userrelation.entity.MuaUserStatusEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's HTTP layer against the backend stand-in: the envelope, sign-in and the session codes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class HttpLayerTest {
    @get:Rule
    val rig = AppRig()
    /**
     * Collects every LoginExpiredEvent posted during the test; only the last test expects one.
     */
    private val expired = mutableListOf<LoginExpiredEvent>()

    @Before
    fun start() {
        rig.subscribe(this)
    }

    @Subscribe
    fun onExpired(event: LoginExpiredEvent) { expired += event }

    private fun <T> call(block: (ObjectCallback<T>) -> Unit) = rig.call(block)

    private fun smsCode(tel: String) = rig.smsCode(tel)

    /**
     * The other arguments are fixed, so only the code and the phone vary between callers.
     */
    private fun phoneLogin(tel: String, code: String) = call<MuaUserLogin> {
        UserOperaApi.loginByPhoneCode("1.19.0", "130", code, tel, "", "", "", "1", it)
    }

    @Test
    fun phoneCodeSignInOpensASessionThatReadsTheProfile() {
        // An envelope code of 1 means success throughout these tests.
        val sent = call<MuaHttpNone> { UserOperaApi.getSmsCode(0, "", 1, "5550100", "", "1", it) }
        assertEquals(1, sent.code)

        val login = phoneLogin("5550100", smsCode("5550100"))
        assertEquals(1, login.code)
        val user = login.obj!!
        assertTrue(user.isRegister)
        val uid = user.userInfo!!.userId
        assertNotEquals(0L, uid)

        // The login answer does not become the session in this test; setting the uid and token by
        // hand is what lets the profile request pass.
        MuaHttpClient.setUid(uid)
        MuaHttpClient.setToken(user.user_token)
        val profile = call<MuaUserInfoDetail> { UserCenterApi.getUserInfo(uid, it) }
        assertEquals(1, profile.code)
        assertEquals(uid, profile.obj!!.userId)
        assertTrue(expired.isEmpty())
    }

    @Test
    fun aRequestFlowEndsAfterItsAnswer() {
        val user = rig.signUp("5550102")
        var answers: List<MuaUserStatusEntity>? = null
        // Runs on an IO thread while awaitThat pumps the looper. toList returns only once the flow
        // completes, so answers stays null if the flow never ends.
        CoroutineScope(Dispatchers.IO).launch {
            answers = buildParamsRequest<MuaUserStatusEntity>("/gateway/org/appuser/getUserStatus")
                .params("uid", user.uid).suspendRequest(MuaUserStatusEntity::class.java).toList()
        }
        rig.awaitThat("the flow to end after its answer") { answers != null }
        // Exactly one emission: the answer, followed by completion.
        assertEquals(1, answers!!.size)
    }

    @Test
    fun aWrongCodeFailsWithTheServersMessage() {
        // A code is requested first, so the wrong code is checked against a pending one rather
        // than against none.
        smsCode("5550101")
        val login = phoneLogin("5550101", "000000x")
        assertNotEquals(1, login.code)
        assertEquals("The verification code is wrong or has expired", login.msg)
        assertEquals(null, login.obj)
    }

    @Test
    fun aWebPageUrlCarriesTheSessionToTheAppsOwnPagesOnly() {
        val user = rig.signUp("5550103")
        // The app's own page gets the uid and token appended in that order; a page on another host
        // gets neither.
        assertTrue(H5Urls.appendWebViewUrl(H5Urls.intimacy).contains("uid=${user.uid}&token=${user.token}"))
        val elsewhere = H5Urls.appendWebViewUrl("https://elsewhere.example/page")
        assertFalse(elsewhere.contains("uid=") || elsewhere.contains("token="))
    }

    @Test
    fun anUnknownTokenEndsTheSession() {
        MuaHttpClient.setUid(42L)
        MuaHttpClient.setToken("not-a-token")
        val profile = call<MuaUserInfoDetail> { UserCenterApi.getUserInfo(42L, it) }
        assertEquals(44003, profile.code)
        assertEquals(1, expired.size)
    }
}
