package com.garvolio.basis

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.basconfig.entity.MuaPhoneRegionEntity
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.GlobalFlags
import com.garvolio.basis.utils.SpUtils
import com.garvolio.framework.utils.getClickInterval
import com.garvolio.framework.utils.getLastClickTime
import com.garvolio.stub.backend.BackendStub
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.useropera.UserOperaApi
import com.hjq.toast.Toaster
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.RongCoreClient
import kotlinx.coroutines.cancel
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The one rig of the tests that reach the backend stand-in, a JUnit rule (@get:Rule val rig = AppRig()). Each test
 * (before/after around it) gets the app as MuaApp sets it up in a debug build: its own stand-in, the HTTP layer pointed at it through the debug base-URL preference
 * (which the IM client reads too), routing, toasts and the IM client, and no session. A user opens the app as a
 * launch with a saved session does ([enter]): the main screen, which connects the IM client. Robolectric makes a new application for each
 * test, but the app's singletons stay for the whole JVM (SpUtils keeps the first application's preferences, the HTTP
 * layer its cached session, GlobalFlags the loaded configuration): before wipes them as the app itself does
 * (SpUtils.clear, and a sign-in's first step: session and IM connection dropped) and as a new process has them (no
 * configuration loaded); after closes the screens, lets their coroutines end and drops the EventBus subscribers the
 * test opened (a test's own coroutines are cancelled before).
 */
class AppRig : ExternalResource() {
    class Session(val uid: Long, val token: String, val name: String)

    class Result<T> { var code = 0; var msg: String? = null; var obj: T? = null; var done = false }

    lateinit var backend: BackendStub
    val app: Application get() = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<out Activity>>()
    private val subscribers = mutableListOf<Any>()
    private val sessions = mutableMapOf<Long, Session>()
    private var mainScreen: ActivityController<MuaMainActivity>? = null
    @Volatile private var imStatus: ConnectionStatus? = null
    private val imListener = ConnectionStatusListener { imStatus = it }

    override fun before() {
        backend = BackendStub.start(0)
        SpUtils.getInstance().clear()
        GlobalFlags.enabled = false
        MuaHttpClient.setUid(0L)
        MuaHttpClient.setToken("")
        IMUtil.disconnect2()
        SpUtils.getInstance().putValue("isDebugEnv", true)
        SpUtils.getInstance().putValue("test_domain_url", backend.baseUrl())
        app.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit()
            .putBoolean("isDebugEnv", true).putString("test_domain_url", backend.baseUrl()).commit()
        MuaHttpClient.getInstance().init(app)
        MuaHttpClient.getInstance().setBaseUrl(SpUtils.getInstance().get("test_domain_url", "") as String)
        ARouter.init(app)
        // ARouter initialises once per JVM and keeps that first app: screens it starts without a context start here
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        Toaster.init(app)
        IMUtil.resetInitFlag()
        IMUtil.init(app, false, "", "")
        RongCoreClient.addConnectionStatusListener(imListener)
    }

    override fun after() {
        // closed, so that they stop listening to the app's events and their loops (the main screen's heartbeat) end
        screens.asReversed().forEach { close(it) }
        subscribers.forEach { EventBus.getDefault().unregister(it) }
        // the cancelled coroutines end on the main thread: one left suspended in a share state's flow (these live
        // for the JVM) would hold that flow's every later emit
        shadowOf(Looper.getMainLooper()).idle()
        RongCoreClient.removeConnectionStatusListener(imListener)
        IMUtil.disconnect2()
        mainScreen = null
        backend.stop()
    }

    /** Registers [subscriber] with the app's EventBus until the test ends. */
    fun subscribe(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
        subscribers += subscriber
    }

    /** Starts a screen as Android would with [intent]; it is closed when the test ends, if not before. */
    fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): ActivityController<T> {
        val controller = Robolectric.buildActivity(screen, intent).setup()
        screens += controller
        return controller
    }

    fun <T : Activity> launch(screen: Class<T>, intent: Intent? = null): T = open(screen, intent).get()

    fun close(screen: ActivityController<out Activity>) {
        if (!screen.get().isDestroyed) screen.pause().stop().destroy()
        // as the platform does on destroy: a screen's coroutines (the room's command listeners) end with it
        (screen.get() as? LifecycleOwner)?.lifecycleScope?.cancel()
    }

    /** Shows [fragment] in a screen of its own. */
    fun <F : Fragment> host(fragment: F): F {
        launch(AppCompatActivity::class.java).supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /** Runs the main looper until [done] holds (answers from the stand-in arrive on other threads). */
    fun awaitThat(what: String, seconds: Long = 15, done: () -> Boolean) {
        val end = System.nanoTime() + seconds * 1_000_000_000L
        while (!done() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting for: $what", done())
    }

    /** Runs the main looper for [millis] of real time, so that what other threads answer meanwhile arrives. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Lets the main looper's clock run on (delayed posts, layout passes). */
    fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    /** Taps [view] as a user would: once its debounce interval (in real time, as the app reads it) has passed. */
    fun tap(view: View) {
        val wait = view.getLastClickTime() + view.getClickInterval() - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        view.performClick()
        pause()
    }

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for a toast saying [text] (the app shows them through a post to the main thread). */
    fun awaitToast(text: String) = awaitThat("toast \"$text\" (latest: \"${latestToast()}\")") { latestToast() == text }

    /** The app opened [screen] last from [from] (ARouter starts it as an activity). */
    fun assertOpened(from: Activity, screen: Class<out Activity>) =
        assertEquals(screen.name, shadowOf(from).nextStartedActivity?.component?.className)

    /** Calls the app's API and waits for its answer. */
    fun <T> call(block: (ObjectCallback<T>) -> Unit): Result<T> {
        val result = Result<T>()
        block { code, msg, obj -> result.code = code; result.msg = msg; result.obj = obj; result.done = true }
        awaitThat("an answer") { result.done }
        return result
    }

    fun <T> list(block: (ListCallback<T>) -> Unit): Result<List<T>> {
        val result = Result<List<T>>()
        block { code, msg, obj -> result.code = code; result.msg = msg; result.obj = obj; result.done = true }
        awaitThat("an answer") { result.done }
        return result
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
    fun smsCode(tel: String, areaCode: String = "1") =
        post("/api/login/getSMSCode", "tel" to tel, "areaCode" to areaCode).getJSONObject("retObj").getString("code")

    fun emailCode(email: String) =
        post("/gateway/auth/anno/sendEmailCode", "email" to email).getJSONObject("retObj").getString("code")

    /**
     * An account signed in at the stand-in by phone (made at the first sign-in) and its session in the app, as a
     * sign-in leaves it; with [name], the account then takes that name as the name screen saves it.
     */
    fun signUp(tel: String, name: String? = null): Session {
        val login = post("/api/login/phoneCodeLogin", "mobile" to tel, "code" to smsCode(tel), "smsRegion" to "1")
            .getJSONObject("retObj")
        val user = login.getJSONObject("userInfo")
        val session = Session(user.getLong("userId"), login.getString("user_token"), name ?: user.optString("username"))
        sessions[session.uid] = session
        actAs(session.uid)
        if (name != null) {
            val named = call<MuaHttpNone> { UserCenterApi.updateUserInfo(null, null, -1, null, null, -1, null, name, null, null, -1, it) }
            assertEquals(1, named.code)
        }
        return session
    }

    /**
     * The app opened by [uid] (signed in earlier) as a launch with its saved session opens it: the main screen, which
     * connects the IM client for that user; returns once connected. The main screen of the user before closes.
     */
    fun enter(uid: Long): ActivityController<MuaMainActivity> {
        mainScreen?.let { close(it) }
        actAs(uid)
        imStatus = null
        val main = open(MuaMainActivity::class.java)
        mainScreen = main
        awaitIm()
        return main
    }

    /** Waits for the IM client to be connected (the app connects it on its own). */
    fun awaitIm() = awaitThat("the IM connection") { imStatus == ConnectionStatus.CONNECTED }

    /** Makes an account signed in earlier the app's session again (the IM connection stays as it is). */
    fun actAs(uid: Long) {
        val session = sessions.getValue(uid)
        SpUtils.getInstance().commitValue("uid", session.uid)
        SpUtils.getInstance().commitValue("token", session.token)
        MuaHttpClient.setUid(session.uid)
        MuaHttpClient.setToken(session.token)
    }
}
