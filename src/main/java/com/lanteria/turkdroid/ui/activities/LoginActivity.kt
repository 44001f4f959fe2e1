/*
 * Lets the user reach the main screen only when two conditions hold: an authenticated web session
 * on the worker site and a billing state that grants access. Authentication comes from one of two
 * sources. One is a stored cookie whose saved expiry time has not passed. The other is a WebView
 * login, detected by the page title, which then records a new expiry. Billing results arrive
 * through the view model's LiveData in StateObserver and ErrorObserver, which show dialogs or set
 * the subscribed flag. Both paths call launchMainActivity, which proceeds only once both flags are
 * true, so the two may complete in either order.
 */
package com.lanteria.turkdroid.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.billing.BillingManager
import app.billing.SessionPrefs
import app.billing.debug
import app.dashboard.BillingViewModel
import app.network.Api
import app.ui.ConfigWebView
import app.ui.binding.ActivityLoginBinding
import app.ui.listeners.BaseThemedActivity
import app.ui.listeners.ExitAppClickListener
import app.ui.listeners.FeedbackEmailClickListener
import app.ui.listeners.FirstAccessDismissListener
import app.ui.listeners.LoginPurchaseClickListener
import app.ui.listeners.OpenGmsSettingsListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanteria.turkdroid.R

class LoginActivity : BaseThemedActivity() {

    private lateinit var binding: ActivityLoginBinding
    /**
     * The dialogs are kept in fields so dismissDialogs can close them before the activity finishes
     * or is destroyed.
     */
    private var trialExpiredDialog: AlertDialog? = null
    private var pendingPurchaseDialog: AlertDialog? = null
    private var licenseErrorDialog: AlertDialog? = null
    /**
     * Stays null when a valid cookie skips the login; onBackPressed, onDestroy and
     * onSaveInstanceState all allow for that.
     */
    private var webView: ConfigWebView? = null

    /**
     * Set by the cookie check or the web login. The subscribed flag is set once the billing state
     * is neither EXPIRED nor PENDING.
     */
    private var authenticated: Boolean = false
    private var subscribed: Boolean = false

    val viewModel by viewModels<BillingViewModel>()
    private val analytics by lazy { FirebaseAnalytics.getInstance(this) }

    /**
     * Start the main activity if the user is authenticated and subscribed
     */
    private fun launchMainActivity(openFragmentId: Int) {
        // Called from both the login path and the billing observer, and only the call that finds
        // both flags true launches. Example: a valid cookie sets authenticated while subscribed is
        // still false, so nothing happens until StateObserver reports access.
        if (authenticated && subscribed) {
            this.analytics.logEvent("login", null)
            debug(TAG, "Login completed successfully, launching MainActivity")
            val intent = Intent(this, MainActivity::class.java)
            // Zero means no fragment was requested; it matches the default used when the extra is
            // read in onCreate.
            if (openFragmentId != 0) intent.putExtra("OPEN_FRAGMENT_ID", openFragmentId)
            this.startActivity(intent)
            // This finish is the override below, so open dialogs are dismissed before the activity
            // goes away.
            this.finish()
        }
    }

    override fun finish() {
        this.dismissDialogs()
        super.finish()
        // Called right after super.finish so the fade replaces the default exit animation.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun finishAffinity() {
        this.dismissDialogs()
        super.finishAffinity()
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onBackPressed() {
        val webView = this.webView
        // Back first steps through the login page history, and only closes the activity when there
        // is no earlier page.
        if (webView != null && webView.canGoBack()) webView.goBack()
        else super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        this.binding.progressBar.isVisible = false

        // Intent extra
        val openFragmentId = this.intent.extras?.getInt("OPEN_FRAGMENT_ID") ?: 0

        // Setup observers for subscription status
        this.viewModel.purchaseState.observe(this, StateObserver(openFragmentId))
        // The observers are registered before the cookie check, so billing results are handled on
        // both paths, including the early return below.
        this.viewModel.licenseErrors.observe(this, ErrorObserver())

        // Check if user has a valid session cookie, and skip the login if so
        val cookies = CookieManager.getInstance().getCookie("https://worker.mturk.com/")
        // The expiry is read only when a cookie exists; 0 is the default and counts as no recorded
        // login.
        val cookieExpireDate = if (cookies != null) SessionPrefs.instance.preferences.getLong("auth_cookie_expire_date", 0L) else 0L
        // Example: a cookie with a saved expiry still in the future initialises the API client
        // from that cookie and skips the WebView entirely. A missing cookie, a missing expiry or a
        // past expiry falls through to the web login.
        if (cookies != null && cookieExpireDate != 0L && System.currentTimeMillis() < cookieExpireDate) {
            debug(TAG, "Login without webview")
            Api.initClient(cookies)
            this.authenticated = true
            launchMainActivity(openFragmentId)
            // Returning here leaves webView null, and no login page is loaded.
            return
        } else {
            binding.progressBar.isVisible = true
        }

        // Configure WebView to handle Amazon login
        this.webView = ConfigWebView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The WebView is kept hidden until a page other than the finished login is shown or an
            // error occurs, so meanwhile only the progress bar is visible.
            isVisible = false
            setBackgroundColor(Color.TRANSPARENT)
        }
        binding.frameLayout.addView(webView)
        webView!!.settings.apply {
            userAgentString = "Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.61 Safari/537.36"
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        webView!!.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView, url: String) {
                if ("file:///android_asset/no_connection.html" == view.url && "https://worker.mturk.com/" == url)
                    // queryPurchases makes the view model run the billing check again, so the
                    // observers can fire afresh on a retry from the offline page.
                    this@LoginActivity.viewModel.queryPurchases() // the no-connection page is loading the login page again
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // evaluateJavascript hands back the result JSON-encoded, which is why the
                // comparison includes the surrounding quotes.
                view.evaluateJavascript("javascript:document.getElementsByTagName('title')[0].text") { title ->
                    if ("\"Amazon Mechanical Turk\"" == title) { //login done
                        // The cookies are flushed to persistent storage first, so that the expiry
                        // recorded next matches cookies that will still exist on a later launch.
                        // The expiry is the current time plus a fixed offset in milliseconds.
                        CookieManager.getInstance().flush()
                        //Store the fact that a user logged in recently
                        SessionPrefs.instance.preferences.edit().putLong(
                            "auth_cookie_expire_date",
                            System.currentTimeMillis() + 43200000
                        ).apply()
                        debug(TAG, "Login with webview")
                        Api.initClient(CookieManager.getInstance().getCookie("https://worker.mturk.com/"))
                        this@LoginActivity.authenticated = true
                        launchMainActivity(openFragmentId)
                    } else { //Login page loaded
                        // Any other title, such as the sign-in form, is shown on a white
                        // background.
                        view.setBackgroundColor(Color.WHITE)
                        view.isVisible = true
                    }
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                view.isVisible = true
                super.onReceivedError(view, request, error)
                // Only a failure of the main page loads the offline asset page; a failed
                // subresource only reveals the WebView. The night-mode flag goes in the query
                // string so that page can follow the current theme.
                if (request.isForMainFrame) {
                    val configuration: Configuration = resources.configuration
                    val nightMode: Boolean = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    view.loadUrl("file:///android_asset/no_connection.html?dark=${nightMode}")
                }
            }
        }

        // Load login page or restore the existing page
        val webviewSavedState = savedInstanceState?.getBundle(WEBVIEW_STATE_KEY)
        // An empty bundle counts as nothing to restore, and the site's start page is loaded
        // instead.
        if (webviewSavedState != null && !webviewSavedState.isEmpty) webView!!.restoreState(webviewSavedState)
        else webView!!.loadUrl("https://worker.mturk.com/")
    }

    override fun onDestroy() {
        this.dismissDialogs()
        // The WebView is detached from its parent before destroy is called on it.
        binding.frameLayout.removeAllViews()
        this.webView?.destroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val webViewBundle = Bundle()
        // When webView is null an empty bundle is still stored, and onCreate ignores it on
        // restore.
        this.webView?.saveState(webViewBundle)
        outState.putBundle(WEBVIEW_STATE_KEY, webViewBundle)
        super.onSaveInstanceState(outState)
    }

    /**
     * Dismiss open dialogs that have a currently held window.
     */
    private fun dismissDialogs() {
        // takeIf skips dialogs that were never created or are no longer on screen.
        this.trialExpiredDialog?.takeIf { it.isShowing }?.dismiss()
        this.pendingPurchaseDialog?.takeIf { it.isShowing }?.dismiss()
        this.licenseErrorDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** Shows the licence error; its buttons reach the activity through [loginActivity]. */
    inner class ErrorObserver : Observer<BillingManager.ErrorSource> {
        /**
         * Exposes the outer activity to the listener classes that are handed this observer.
         */
        val loginActivity get() = this@LoginActivity

        override fun onChanged(errorSource: BillingManager.ErrorSource) {
            // setCancelable(false) means the dialog can only be closed through its buttons.
            this@LoginActivity.licenseErrorDialog = MaterialAlertDialogBuilder(this@LoginActivity).apply {
                setCancelable(false)
                setTitle(R.string.license_error_title)
                // The positive and negative listeners are left null here and attached after show.
                // getButton returns the buttons only once the dialog is shown, and a listener set
                // straight on a button stops the dialog closing on that click.
                setPositiveButton(R.string.update_play_services, null)
                setNeutralButton(R.string.close, ExitAppClickListener(this@ErrorObserver))
                setNegativeButton(R.string.contact_us, null)
                setMessage(getString(R.string.license_error_content_extended, errorSource, this@LoginActivity.viewModel.androidId))
            }.show()
            this@LoginActivity.licenseErrorDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(OpenGmsSettingsListener(this))
            this@LoginActivity.licenseErrorDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(FeedbackEmailClickListener(this, errorSource))
        }
    }

    inner class StateObserver<T>(val openFragmentId: Int) : Observer<T> {
        val loginActivity get() = this@LoginActivity

        override fun onChanged(t: T) {
            val access = t as BillingManager.AccessStatus
            when (access.type) {
                // EXPIRED keeps the user here behind a purchase prompt, PENDING replaces that
                // prompt with a wait notice, and every other state grants access.
                BillingManager.AccessState.EXPIRED -> {
                    this@LoginActivity.trialExpiredDialog = MaterialAlertDialogBuilder(this@LoginActivity).apply {
                        setCancelable(false)
                        setTitle(R.string.trial_expired_title)
                        setMessage(getString(R.string.trial_expired_content, this@LoginActivity.viewModel.androidId))
                        setPositiveButton(R.string.unlock_full_version, null) //will be overriden later
                        setNegativeButton(R.string.close) { _, _ -> this@LoginActivity.finishAffinity() }
                    }.show()
                    // The purchase listener is given this observer and reaches the activity
                    // through loginActivity.
                    this@LoginActivity.trialExpiredDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(LoginPurchaseClickListener(this@StateObserver))
                }
                BillingManager.AccessState.PENDING -> {
                    this@LoginActivity.trialExpiredDialog?.dismiss()
                    this@LoginActivity.pendingPurchaseDialog = MaterialAlertDialogBuilder(this@LoginActivity).apply {
                        setCancelable(false)
                        setTitle(R.string.pending_purchase_title)
                        setMessage(getString(R.string.pending_purchase_content, this@LoginActivity.viewModel.androidId))
                        setPositiveButton(R.string.close) { _, _ -> this@LoginActivity.finishAffinity() }
                    }.show()
                }
                else -> {
                    this@LoginActivity.trialExpiredDialog?.dismiss() // dismiss the trial expired dialog
                    // The trial notice appears only when the first_access preference is absent or
                    // true and the state is FREE_TRIAL. Its dismissal is handled by
                    // FirstAccessDismissListener.
                    if (SessionPrefs.instance.preferences.getBoolean("first_access", true)
                        && access.type == BillingManager.AccessState.FREE_TRIAL
                    ) {
                        MaterialAlertDialogBuilder(this@LoginActivity).apply {
                            setTitle(R.string.trial_info_title)
                            setMessage(R.string.trial_info_content)
                            setPositiveButton(R.string.ok, null)
                            setOnDismissListener(FirstAccessDismissListener)
                        }.show()
                    }
                    // Example: if the cookie path has already set authenticated, this call starts
                    // MainActivity and finishes this activity.
                    this@LoginActivity.subscribed = true
                    launchMainActivity(this.openFragmentId)
                }
            }
        }
    }

    //Tags and keys
    companion object {
        /**
         * Used as the log tag for the debug messages above.
         */
        private val TAG = LoginActivity::class.java.simpleName
        private const val WEBVIEW_STATE_KEY = "WEBVIEW_STATE_KEY"
    }
}
