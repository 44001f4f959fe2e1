package app.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.webkit.WebView

/**
 * The sign-in WebView. On Android 5 it is built on a context with a plain configuration: the
 * night mode that AppCompat puts on the activity's configuration breaks WebView's own resources there.
 */
class ConfigWebView(context: Context) : WebView(
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) context.createConfigurationContext(Configuration()) else context
)
