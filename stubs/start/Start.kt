/*
 * The start program named in the README's "Start" (not a test: CI doesn't run it). Its main starts
 * the worker site and trial server stand-in (stubs/server), points `mturk.url` and `trial.url` at
 * it and runs [Start] under Robolectric, which creates the application the manifest names. [Start]
 * opens the launcher activity as a tap on the icon does and lets the licence gate run (the billing
 * stand-in answers unpaid, the trial server refuses), saving a PNG of each screen reached, dialog
 * windows drawn on top, into the folder given as argument. It ends at the gate's dialog.
 */
package stubs.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.WorkerSite

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen
class Start {
    private val folder = File(System.getProperty("start.pictures")!!)

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // A device has an id; the gate asks the trial server about it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "start-device")
        // The launcher's tap: the package's MAIN/LAUNCHER activity, resolved by the package manager.
        val tap = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.resolveActivity(tap, 0)!!.activityInfo
        tap.setClassName(launcher.packageName, launcher.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launcher.name) as Class<Activity>, tap).setup().get()
        val name = activity.javaClass.simpleName
        save("1-$name", activity.window.decorView)
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing) }
        save("2-$name-dialog", activity.window.decorView, dialog.window!!.decorView)
    }

    /** Runs the main looper until [found] gives a value, while the network answers. */
    private fun <T> await(found: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no screen came")
    }

    /** Draws the windows, each at its place and dimming what is behind it as it asks, into name.png. */
    private fun save(name: String, vararg windows: View) {
        val bitmap = Bitmap.createBitmap(windows[0].width, windows[0].height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows) {
            val params = window.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            // Placed as the window manager places it: by its gravity on the screen.
            val frame = Rect()
            Gravity.apply(params.gravity, window.width, window.height, Rect(0, 0, bitmap.width, bitmap.height), frame)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val file = File(folder, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved $file")
    }
}

fun main(args: Array<String>) {
    val server = WorkerSite().start()
    val url = server.url("/").toString()
    System.setProperty("mturk.url", url)
    System.setProperty("trial.url", url)
    println("Worker site and trial server at $url")
    val folder = File(args[0]).apply { mkdirs() }
    System.setProperty("start.pictures", folder.absolutePath)
    val result = JUnitCore.runClasses(Start::class.java)
    result.failures.forEach { println(it.trace) }
    server.shutdown()
    println("Pictures of the screens in $folder")
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
