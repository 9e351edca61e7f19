package com.garvolio.entrancepage

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger
import com.garvolio.basconfig.entity.MuaPhoneRegionEntity
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SpUtils
import com.garvolio.stub.backend.BackendStub
import com.garvolio.useropera.UserOperaApi
import com.hjq.toast.Toaster
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The app as MuaApp sets it up, for the tests of sign-in, profile set-up, the main screen, recharge and guilds: the
 * backend stand-in, the HTTP layer pointed at it through the debug base-URL preference, toasts, no session. And what
 * those tests read back: the latest toast, the route the app asked ARouter for, accounts made at the stand-in.
 */
class AppRig {
    lateinit var backend: BackendStub
    private val lostRoutes = mutableListOf<String>()
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun start() {
        backend = BackendStub.start(0)
        // SpUtils keeps the preferences of the first test's application: start each test without a session
        SpUtils.getInstance().clear()
        MuaHttpClient.setUid(0L)
        MuaHttpClient.setToken("")
        SpUtils.getInstance().putValue("test_domain_url", backend.baseUrl())
        MuaHttpClient.getInstance().init(app)
        MuaHttpClient.getInstance().setBaseUrl(SpUtils.getInstance().get("test_domain_url", "") as String)
        Toaster.init(app)
        // Until the route tables are registered (issue 12) ARouter reports a route it has no table for as lost
        ARouter.setLogger(object : DefaultLogger() {
            override fun warning(tag: String?, message: String?) {
                val path = message?.substringAfter("no route match the path [", "")?.substringBefore("]").orEmpty()
                if (path.isNotEmpty()) lostRoutes += path
            }
        })
    }

    fun stop() = backend.stop()

    /** Runs the main looper until [done] holds (answers from the stand-in arrive on other threads). */
    fun awaitThat(what: String, done: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!done() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting for: $what", done())
    }

    /** Lets the debounce interval of the app's buttons pass, so the next tap counts. */
    fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for a toast saying [text] (the app shows them through a post to the main thread). */
    fun awaitToast(text: String) = awaitThat("toast \"$text\" (latest: \"${latestToast()}\")") { latestToast() == text }

    /**
     * The screen the app opened last: once the route tables are registered, the started activity's class; until then
     * the route ARouter reported as lost.
     */
    fun openedScreen(from: Activity): String? {
        val started = shadowOf(from).nextStartedActivity
        return started?.component?.className ?: lostRoutes.lastOrNull()
    }

    fun assertOpened(from: Activity, path: String, screen: Class<*>) {
        val opened = openedScreen(from)
        assertTrue("opened $opened, not $path", opened == path || opened == screen.name)
    }

    /** A form POST to the stand-in, as the user's own session when [uid] is given. */
    fun post(path: String, vararg params: Pair<String, Any>, uid: Long = 0L, token: String = ""): JSONObject {
        val body = FormBody.Builder().apply { params.forEach { add(it.first, it.second.toString()) } }.build()
        val request = Request.Builder().url(backend.baseUrl() + path).post(body)
            .apply { if (uid != 0L) header("_uid_", uid.toString()).header("_token_", token) }.build()
        OkHttpClient().newCall(request).execute().use { return JSONObject(it.body!!.string()) }
    }

    /** The server configuration, as the splash loads it before sign-in (the phone regions among it). */
    fun loadConfig() {
        UserOperaApi.loadConfig()
        awaitThat("the server configuration") {
            SpUtils.getInstance().getList("region_area_list", MuaPhoneRegionEntity::class.java) != null
        }
    }

    /** The code in the text message the user would read: the stand-in hands the code it sent back in its answer. */
    fun smsCode(tel: String, areaCode: String) =
        post("/api/login/getSMSCode", "tel" to tel, "areaCode" to areaCode).getJSONObject("retObj").getString("code")

    fun emailCode(email: String) =
        post("/gateway/auth/anno/sendEmailCode", "email" to email).getJSONObject("retObj").getString("code")

    /** An account made at the stand-in by phone, and the user's session in the app, as a sign-in leaves it. */
    fun signUp(tel: String, areaCode: String = "1"): Session {
        val login = post("/api/login/phoneCodeLogin", "mobile" to tel, "code" to smsCode(tel, areaCode), "smsRegion" to areaCode)
            .getJSONObject("retObj")
        val session = Session(login.getJSONObject("userInfo").getLong("userId"), login.getString("user_token"))
        SpUtils.getInstance().commitValue("uid", session.uid)
        SpUtils.getInstance().commitValue("token", session.token)
        MuaHttpClient.setUid(session.uid)
        MuaHttpClient.setToken(session.token)
        return session
    }

    class Session(val uid: Long, val token: String)
}
