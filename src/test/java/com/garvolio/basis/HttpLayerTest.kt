package com.garvolio.basis

import android.os.Looper
import app.model2.LoginExpiredEvent
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.SpUtils
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.muacommon.model.MuaUserLogin
import com.garvolio.stub.backend.BackendStub
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.useropera.UserOperaApi
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's HTTP layer against the backend stand-in: the envelope, sign-in and the session codes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class HttpLayerTest {
    private lateinit var backend: BackendStub
    private val expired = mutableListOf<LoginExpiredEvent>()

    class Result<T> { var code = 0; var msg: String? = null; var obj: T? = null; var done = false }

    @Before
    fun start() {
        backend = BackendStub.start(0)
        // as MuaApp does in a debug build: the stored test URL becomes the base URL
        SpUtils.getInstance().putValue("test_domain_url", backend.baseUrl())
        MuaHttpClient.getInstance().init(RuntimeEnvironment.getApplication())
        MuaHttpClient.getInstance().setBaseUrl(SpUtils.getInstance().get("test_domain_url", "") as String)
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        backend.stop()
    }

    @Subscribe
    fun onExpired(event: LoginExpiredEvent) { expired += event }

    private fun <T> await(result: Result<T>): Result<T> {
        val end = System.currentTimeMillis() + 10_000
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer", result.done)
        return result
    }

    private fun <T> call(block: (ObjectCallback<T>) -> Unit): Result<T> {
        val result = Result<T>()
        block { code, msg, obj -> result.code = code; result.msg = msg; result.obj = obj; result.done = true }
        return await(result)
    }

    /** The text message the user would read: the stand-in hands the code it sent back in its answer. */
    private fun smsCode(tel: String): String {
        val body = FormBody.Builder().add("tel", tel).add("areaCode", "1").build()
        val request = Request.Builder().url(backend.baseUrl() + "/api/login/getSMSCode").post(body).build()
        OkHttpClient().newCall(request).execute().use {
            return JSONObject(it.body!!.string()).getJSONObject("retObj").getString("code")
        }
    }

    private fun phoneLogin(tel: String, code: String) = call<MuaUserLogin> {
        UserOperaApi.loginByPhoneCode("1.19.0", "130", code, tel, "", "", "", "1", it)
    }

    @Test
    fun phoneCodeSignInOpensASessionThatReadsTheProfile() {
        val sent = call<MuaHttpNone> { UserOperaApi.getSmsCode(0, "", 1, "5550100", "", "1", it) }
        assertEquals(1, sent.code)

        val login = phoneLogin("5550100", smsCode("5550100"))
        assertEquals(1, login.code)
        val user = login.obj!!
        assertTrue(user.isRegister)
        val uid = user.userInfo!!.userId
        assertNotEquals(0L, uid)

        MuaHttpClient.setUid(uid)
        MuaHttpClient.setToken(user.user_token)
        val profile = call<MuaUserInfoDetail> { UserCenterApi.getUserInfo(uid, it) }
        assertEquals(1, profile.code)
        assertEquals(uid, profile.obj!!.userId)
        assertTrue(expired.isEmpty())
    }

    @Test
    fun aWrongCodeFailsWithTheServersMessage() {
        smsCode("5550101")
        val login = phoneLogin("5550101", "000000x")
        assertNotEquals(1, login.code)
        assertEquals("The verification code is wrong or has expired", login.msg)
        assertEquals(null, login.obj)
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
