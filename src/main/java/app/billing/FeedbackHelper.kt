/*
 * Offers support helpers: a threshold for the rate-app prompt, an installed package's version
 * lookup, and a prefilled feedback email that falls back to a toast.
 */
package app.billing

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import com.lanteria.turkdroid.R

object FeedbackHelper {

    /** The rate-app row is offered once the worker has accepted a few HITs with the app. */
    fun shouldShowPrompt() = SessionPrefs.instance.acceptedHitsCount >= 10

    /**
     * Returns "missing" when the package manager cannot find the package.
     */
    fun getAppVersion(context: Context, packageName: String): String {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            packageInfo.versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            "missing"
        }
    }

    fun sendFeedbackEmail(context: Context, licenseError: String = "") {

        // A non-empty licenseError switches both the subject and the extra closing body line.
        val topic =
            if (licenseError.isNotEmpty()) "Turkdroid license error" else "Turkdroid feedback"
        val androidID =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // The body always ends with a newline; the license error line follows it only when one was
        // given.
        val info =
            ("Device ID: $androidID" +
                    "\nDevice model: ${Build.BRAND} ${Build.MODEL} (${Build.DEVICE})" +
                    "\nAndroid version: ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})" +
                    "\nApp version: 1.4.16 (41)" +
                    "\n" + (if (licenseError.isNotEmpty()) "License error: $licenseError" else ""))

        try {
            // An ACTION_VIEW intent on mailto: lets the system pick an email app, and EXTRA_EMAIL
            // takes an array of addresses.
            Intent(Intent.ACTION_VIEW, Uri.parse("mailto:")).run {
                putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@example.com"))
                putExtra(Intent.EXTRA_SUBJECT, topic)
                putExtra(Intent.EXTRA_TEXT, info)
                context.startActivity(this)
            }
        } catch (e: ActivityNotFoundException) {
            // startActivity throws this when no app handles mailto:, so the user sees a toast
            // instead.
            error("g", "Email app not found")
            Toast.makeText(context, R.string.email_client_not_found, Toast.LENGTH_LONG).show()
        }
    }
}
