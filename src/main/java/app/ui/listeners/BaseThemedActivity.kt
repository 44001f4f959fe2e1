/*
 * Base activity that applies the black theme from the black_theme preference and maps the toolbar
 * home button to back. It rebuilds itself on resume if the preference no longer matches the theme
 * in force. It also keeps the API client alive across recreation: onSaveInstanceState stores the
 * cookie under AUTH_COOKIE_KEY, and onCreate reads it back.
 */
package app.ui.listeners

import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatActivity
import app.billing.SessionPrefs
import app.billing.debug
import app.billing.error
import app.network.Api
import app.network.ApiProvider
import com.lanteria.turkdroid.R

abstract class BaseThemedActivity : AppCompatActivity() {

    companion object {
        private val TAG = BaseThemedActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate so that the theme is in force when the
        // activity builds its views.
        if (SessionPrefs.instance.preferences.getBoolean("black_theme", false)) {
            setTheme(R.style.AppTheme_Black)
        }
        super.onCreate(savedInstanceState)

        // Only a recreated activity receives a bundle. If the bundle lacks the cookie, an error is
        // logged and the client is left untouched.
        savedInstanceState?.run {
            getString("AUTH_COOKIE_KEY")?.let {
                Api.initClient(it)
                debug(TAG, "Api state reinitialized correctly")
            } ?: run {
                error(TAG, "Cannot restore Api state, AUTH_COOKIE_KEY value is null")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        val blackTheme = TypedValue()
        theme.resolveAttribute(R.attr.isBlackTheme, blackTheme, true)

        val blackThemeApplied = blackTheme.data == -1
        // When the preference changed after this activity chose its theme, recreate() reruns
        // onCreate so the theme matches.
        if (SessionPrefs.instance.preferences.getBoolean("black_theme", false) != blackThemeApplied) {
            recreate()
        }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("AUTH_COOKIE_KEY", ApiProvider.cookie)
        super.onSaveInstanceState(outState)
    }

    /** The colour resource that the theme attribute [attr] points at. */
    fun resolveColor(@AttrRes attr: Int): Int = TypedValue().also { theme.resolveAttribute(attr, it, true) }.resourceId

}
