package com.lanteria.turkdroid.ui.activities

import android.app.Dialog
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import java.time.Duration
import app.network.Api
import app.network.ApiProvider
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper and its clock until [get] gives a value (network and database work runs on other threads). */
fun <T : Any> until(get: () -> T?): T {
    // Up to 400 rounds of 25 ms looper time and a 25 ms sleep: about 10 s on the looper clock and
    // 10 s of real time.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        get()?.let { return it }
        // idleFor only moves the looper's clock, so the sleep gives the other threads real time.
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

/** Points the worker site and the trial server at [server] and signs in with [cookie], as a start does. */
fun connect(server: MockWebServer, cookie: String = "session=worker-1", trial: MockWebServer = server) {
    // A fixed ANDROID_ID, which the settings test reads back from the clipboard.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    // The site URLs are read from system properties, which disconnect clears after each test.
    System.setProperty("mturk.url", server.url("/").toString())
    System.setProperty("trial.url", trial.url("/").toString())
    ApiProvider.init(RuntimeEnvironment.getApplication().cacheDir)
    Api.initClient(cookie)
}

/** The texts of the shown text views under this view, in layout order. */
fun View.texts(): List<String> = when {
    // A hidden view hides its whole subtree, so neither it nor its children are counted.
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The shown button under this view whose text is [label]. */
fun View.button(label: String): Button? = when {
    visibility != View.VISIBLE -> null
    this is Button && text == label -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).button(label) }
    else -> null
}

/**
 * Clears what connect set, so one test's server URL never reaches the next test.
 */
fun disconnect() {
    System.clearProperty("mturk.url")
    System.clearProperty("trial.url")
}

/** The title of the latest dialog once one is showing. */
fun dialogTitle(): String = until { ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing) }
    .findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
