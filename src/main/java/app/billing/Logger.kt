/*
 * Sends messages to logcat and copies those above debug level into the Crashlytics log, so they
 * appear with crash reports. The four level helpers go through logAtLevel. logException also
 * reports the throwable as a non-fatal exception and prints its stack trace.
 */
package app.billing

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun debug(tag: String, message: String) {
    logAtLevel(Log.DEBUG, tag, message)
}

fun info(tag: String, message: String) {
    logAtLevel(Log.INFO, tag, message)
}

fun warn(tag: String, message: String) {
    logAtLevel(Log.WARN, tag, message)
}

fun error(tag: String, message: String) {
    logAtLevel(Log.ERROR, tag, message)
}

fun logException(tag: String, message: String, throwable: Throwable) {
    recordLog(Log.ERROR, tag, message)
    FirebaseCrashlytics.getInstance().recordException(throwable)
    Log.println(Log.ERROR, tag, "$message\n${Log.getStackTraceString(throwable)}")
}

fun logAtLevel(level: Int, tag: String, message: String) {
    // Only messages above debug level are kept in the crash report log
    if (level > Log.DEBUG) recordLog(level, tag, message)
    Log.println(level, tag, message)
}

fun recordLog(level: Int, tag: String, message: String) {
    // Shadows the numeric level with a one-letter code, so Log.WARN with tag "Pay" becomes "W/Pay:
    // message"; unknown levels print '?'.
    val level = when (level) {
        Log.VERBOSE -> 'V'
        Log.DEBUG -> 'D'
        Log.INFO -> 'I'
        Log.WARN -> 'W'
        Log.ERROR -> 'E'
        else -> '?'
    }
    FirebaseCrashlytics.getInstance().log("$level/$tag: $message")
}
