package com.garvolio.moments

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.SpUtils
import com.garvolio.muacommon.model.MuaUserLogin
import com.garvolio.stub.backend.BackendStub
import com.garvolio.useropera.UserOperaApi
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the moments, radio and notices tests share: the backend stand-in started in-process with the
 * app's HTTP layer pointed at it as MuaApp does, sessions signed in by phone code, answers and
 * screens awaited by idling the main looper, and fragments hosted in an activity.
 */
class BackendSession {
    class Result<T> { var code = 0; var msg: String? = null; var obj: T? = null; var done = false }

    val backend: BackendStub = BackendStub.start(0)
    private val tokens = mutableMapOf<Long, String>()

    init {
        // as MuaApp does in a debug build: the stored test URL becomes the base URL
        SpUtils.getInstance().putValue("test_domain_url", backend.baseUrl())
        MuaHttpClient.getInstance().init(RuntimeEnvironment.getApplication())
        MuaHttpClient.getInstance().setBaseUrl(SpUtils.getInstance().get("test_domain_url", "") as String)
    }

    fun stop() = backend.stop()

    fun waitFor(what: String, seconds: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun <T> call(block: (ObjectCallback<T>) -> Unit): Result<T> {
        val result = Result<T>()
        block { code, msg, obj -> result.code = code; result.msg = msg; result.obj = obj; result.done = true }
        waitFor("an answer") { result.done }
        return result
    }

    fun <T> list(block: (ListCallback<T>) -> Unit): Result<List<T>> {
        val result = Result<List<T>>()
        block { code, msg, obj -> result.code = code; result.msg = msg; result.obj = obj; result.done = true }
        waitFor("an answer") { result.done }
        return result
    }

    /** Signs in by phone code (the code the text message would carry) and makes that session current. */
    fun signIn(tel: String): Long {
        val body = FormBody.Builder().add("tel", tel).add("areaCode", "1").build()
        val request = Request.Builder().url(backend.baseUrl() + "/api/login/getSMSCode").post(body).build()
        val code = OkHttpClient().newCall(request).execute().use {
            JSONObject(it.body!!.string()).getJSONObject("retObj").getString("code")
        }
        val login = call<MuaUserLogin> { UserOperaApi.loginByPhoneCode("1.19.0", "130", code, tel, "", "", "", "1", it) }
        assertEquals(1, login.code)
        val uid = login.obj!!.userInfo!!.userId
        tokens[uid] = login.obj!!.user_token!!
        switchTo(uid)
        return uid
    }

    /** Makes an earlier signed-in session current again. */
    fun switchTo(uid: Long) {
        MuaHttpClient.setUid(uid)
        MuaHttpClient.setToken(tokens.getValue(uid))
    }

    fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }
}
