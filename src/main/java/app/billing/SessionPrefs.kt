/*
 * Keeps one shared SessionPrefs over the app's private default-named preferences; initInstance
 * must run before instance is read, or lateinit access throws.
 */
package app.billing

import android.content.Context

class SessionPrefs private constructor(context: Context) {
    val preferences = context.applicationContext.run {
        getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Saved with apply, so written asynchronously; expiry is one second before now, in epoch
     * milliseconds.
     */
    fun expireAuthCookie() {
        // Move the expiry into the past so the cookie counts as expired
        preferences.edit().putLong(
            "auth_cookie_expire_date",
            System.currentTimeMillis() - 1000
        ).apply()
    }

    /**
     * Reads 0 when never stored.
     */
    var acceptedHitsCount: Int
        get() = preferences.getInt("accepted_hits_count", 0)
        set(value) = preferences.edit().putInt("accepted_hits_count", value).apply()

    companion object {
        lateinit var instance: SessionPrefs
            private set

        fun initInstance(context: Context) {
            SessionPrefs(context).also { instance = it }
        }
    }
}
