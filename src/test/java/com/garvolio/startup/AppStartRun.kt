package com.garvolio.startup

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.garvolio.stub.backend.BackendStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start (README): `mvn -B -pl app -am test -Dstart`. Starts the backend stand-in, points the app's debug base-URL
 * preference at it, lets Robolectric create the application the manifest names (MuaApp) and launches the launcher
 * activity as Android would, then follows the activities the app starts. For each screen it prints the visible
 * texts (and the latest toast and dialog) and writes a PNG under the build directory.
 *
 * The application is created lazily (@LazyApplication), so the preferences are in place before MuaApp.onCreate
 * reads them: they are written as the SharedPreferences file ("SharedPreferences") in the app's data directory.
 * Properties: start.port (the backend's port, 0 = any free one), start.seconds (how long to follow, default 60),
 * start.out (where the PNGs go; the profile passes the build directory).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartRun {
    private val out = File(System.getProperty("start.out", "target"))
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @Test
    fun start() {
        val backend = BackendStub.start(Integer.getInteger("start.port", 0))
        try {
            println("backend stand-in: " + backend.baseUrl())
            writeDebugPreferences(backend.baseUrl())

            val app: Application = RuntimeEnvironment.getApplication()
            println("application: " + app.javaClass.name)
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("the manifest names no launcher activity")
            open(launcher)
            follow(Integer.getInteger("start.seconds", 60) * 1000L)
        } finally {
            printLog()
            backend.stop()
        }
    }

    /** isDebugEnv and test_domain_url, in the preferences file SpUtils and MuaApp read ("SharedPreferences"). */
    private fun writeDebugPreferences(baseUrl: String) {
        val packageName = "com.muavoice.chat"
        val dir = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("$packageName-dataDir").toFile(), "shared_prefs")
        dir.mkdirs()
        File(dir, "SharedPreferences.xml").writeText(
            "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n" +
                "    <boolean name=\"isDebugEnv\" value=\"true\" />\n" +
                "    <string name=\"test_domain_url\">$baseUrl</string>\n</map>\n"
        )
    }

    /** Starts the activity the intent names, as Android does: the one on screen pauses, the new one comes up, the old one stops. */
    private fun open(intent: Intent) {
        val name = intent.component?.className ?: error("no activity for $intent")
        println()
        println("== screen ${screens.size + 1}: $name  (${intent.action ?: ""} ${intent.data ?: ""} flags=0x${Integer.toHexString(intent.flags)})")
        @Suppress("UNCHECKED_CAST")
        val type = try {
            Class.forName(name) as Class<Activity>
        } catch (e: ClassNotFoundException) {
            println("   not in the build: $name")
            return
        }
        val previous = screens.lastOrNull()
        previous?.takeIf { !it.get().isFinishing }?.pause()
        screens += Robolectric.buildActivity(type, intent).setup()
        previous?.let { if (it.get().isFinishing) it.pause().stop().destroy() else it.stop() }
    }

    /** Runs the main looper (and its clock) while the app works, opening each activity it starts; stops when nothing happens for 3 s. */
    private fun follow(millis: Long) {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + millis
        var lastChange = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                screens.lastOrNull()?.let { show(it.get()) }
                open(next)
                lastChange = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - lastChange > 3000) {
                break
            } else {
                Thread.sleep(50)   // the HTTP answers come on OkHttp's threads
            }
        }
        screens.lastOrNull()?.let { show(it.get()) } ?: println("no screen came up")
    }

    /** Prints what the screen shows and writes it as a PNG. */
    private fun show(activity: Activity) {
        println("-- ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        val texts = mutableListOf<String>()
        visibleTexts(activity.window.decorView, texts)
        texts.forEach { println("   $it") }
        if (texts.isEmpty()) println("   (no text)")
        ShadowToast.getTextOfLatestToast()?.let { println("   toast: $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            val dialogTexts = mutableListOf<String>()
            visibleTexts(dialog, dialogTexts)
            println("   dialog: " + dialogTexts.joinToString(" | "))
        }
        val file = File(out, "start-${screens.indexOfFirst { it.get() === activity } + 1}-${activity.javaClass.simpleName}.png")
        writePng(activity.window.decorView, file)
        println("   png: ${file.absolutePath}")
    }

    private fun visibleTexts(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString()?.trim().orEmpty()
            if (text.isNotEmpty()) texts += text.replace('\n', ' ')
            else if (view is EditText && !view.hint.isNullOrBlank()) texts += "[${view.hint}]"
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), texts)
    }

    private fun writePng(root: View, file: File) {
        if (root.width == 0 || root.height == 0) {
            val metrics = root.resources.displayMetrics
            root.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The app's warnings and errors while it ran. */
    private fun printLog() {
        val lines = ShadowLog.getLogs().filter { it.type >= Log.WARN }
        if (lines.isEmpty()) return
        println()
        println("app log, warnings and errors (${lines.size}):")
        lines.take(40).forEach { println("   ${if (it.type == Log.WARN) "W" else "E"}/${it.tag}: ${it.msg?.lineSequence()?.firstOrNull()}" + (it.throwable?.let { t -> "  ($t)" } ?: "")) }
        if (lines.size > 40) println("   ...")
    }
}
