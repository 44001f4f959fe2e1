/*
 * Starts the app the way a user does, under Robolectric (its host here); README "Start" runs it.
 * Not a test (CI runs none of it): it starts the worker site and trial server stand-in
 * (stubs/server), points mturk.url and trial.url at it, lets Robolectric create the application
 * from the app's manifest, launches the launcher activity as a tap on the icon does, lets the
 * licence gate answer and saves a PNG of each screen reached into the folder given as argument.
 */
package stubs.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.provider.Settings
import android.view.View
import java.io.File
import kotlin.system.exitProcess
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    companion object {
        /** Before the application is created, as its start reads the two addresses. */
        @JvmStatic
        @BeforeClass
        fun serve() {
            val url = WorkerSite().start().url("/").toString()
            System.setProperty("mturk.url", url)
            System.setProperty("trial.url", url)
            println("Worker site and trial server at $url")
        }
    }

    private val folder = File(System.getProperty("start.pictures", "target/start")).apply { mkdirs() }

    /** Saves the windows, the later ones centred over the first and the screen dimmed under them. */
    private fun save(name: String, vararg windows: View) {
        val screen = windows[0]
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        for (window in windows.drop(1)) {
            canvas.drawColor(Color.argb(0x99, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - window.width) / 2f, (screen.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val file = File(folder, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // A device has an id, which the licence gate reads; Robolectric's has none of its own
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "start-device")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch
        ).setup().get()
        save("1-${activity.javaClass.simpleName}", activity.window.decorView)

        // The gate answers once billing and the trial server have replied
        val dialog = (1..400).firstNotNullOfOrNull {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: null.also { Thread.sleep(25) }
        } ?: error("no dialog from the licence gate")
        save("2-${activity.javaClass.simpleName}-dialog", activity.window.decorView, dialog.window!!.decorView)
    }
}

fun main(args: Array<String>) {
    args.firstOrNull()?.let { System.setProperty("start.pictures", it) }
    val result = JUnitCore.runClasses(Start::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
