/*
 * Builds and shows common UI pieces: snackbars from SnackbarMessage descriptions, an
 * account-status dialog, and view intents for the Play Store or a web address. A snackbar is
 * returned unshown, so the caller must call show(); the dialog and intent helpers act at once. The
 * account button and the Play Store web fallback both go through openUrl, which shows a toast
 * instead of throwing when no activity can handle the link.
 */
package app.common.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.billing.error
import app.billing.logException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.lanteria.turkdroid.R

private const val LOG_TAG = "h";
private const val URL_ACCOUNT = "https://worker.mturk.com/account/";
private const val URL_PLAY_STORE_WEB = "https://play.google.com/store/apps/details?id=";
/**
 * Scheme opened by an installed store app; openPlayStore can fall back to the web address above
 * when nothing resolves it.
 */
private const val URL_PLAY_STORE_APP = "market://details?id=";

object UiHelper {
    fun showSnackbar(view: View, message: SnackbarMessage): Snackbar {
        val snackbar = Snackbar.make(view, message.textRes, message.duration)
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        // A custom background is applied only when a color resource is set, and the action text is
        // then recolored to the on-primary color as well.
        if (message.backgroundColorRes != -1) {
            val textColor = ContextCompat.getColor(view.context, R.color.color_on_primary);
            ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(textColor);
            val colors = ColorStateList.valueOf(ContextCompat.getColor(view.context, message.backgroundColorRes));
            snackbar.view.backgroundTintList = colors;
        }
        val actionListener = message.actionListener
        // An action is added only when both a text resource and a listener are present; if either
        // is missing, the snackbar has no action.
        if (message.actionTextRes != -1 && actionListener != null) {
            snackbar.setAction(message.actionTextRes, actionListener)
        }
        return snackbar
    }

    /* Show a dialog that asks the user to check their account on MTurk. */
    fun showAccountDialog(context: Context) {
        val dialog = MaterialAlertDialogBuilder(context);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.account_not_complete_title);
        val messageStr = context.getString(R.string.account_not_complete_content);
        // The flags overload of Html.fromHtml exists only from API 24; older versions use the
        // single-argument form.
        val message = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(messageStr, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(messageStr);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.ok, DismissClickListener);
        // The null listener is replaced after show(), and a listener set directly on the button
        // skips the default dismiss, so the dialog stays open while the account page opens.
        dialog.setNegativeButton(R.string.check_account_status, null);
        val alertDialog = dialog.show();
        // getButton returns the button only once the dialog is shown, so this must follow show().
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { openUrl(context, URL_ACCOUNT) };
        val textView = alertDialog.findViewById<TextView>(android.R.id.message);
        // Makes links in the HTML message clickable; the message view is looked up after show(),
        // when it exists.
        textView!!.movementMethod = LinkMovementMethod.getInstance();
    }

    /* Open the PlayStore to the given app. */
    fun openPlayStore(context: Context, packageName: String, fallbackToWeb: Boolean) {
        try {
            val playStoreAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse(URL_PLAY_STORE_APP + packageName));
            context.startActivity(playStoreAppIntent);
        } catch (e: ActivityNotFoundException) {
            logException(LOG_TAG, "Play Store not found", e);
            if (fallbackToWeb) {
                openUrl(context, URL_PLAY_STORE_WEB + packageName);
            } else {
                Toast.makeText(context, R.string.play_store_not_found, Toast.LENGTH_LONG).show()
            }
        }
    }

    /* Open a given URL in the default browser. */
    fun openUrl(context: Context, url: String) {
        try {
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(webIntent);
        } catch (exception: ActivityNotFoundException) {
            // The failure is logged and reported with a toast instead of being rethrown to the
            // caller.
            error(LOG_TAG, "Cannot find an activity for Intent.ACTION_VIEW");
            Toast.makeText(context, R.string.browser_not_found, Toast.LENGTH_LONG).show()
        }
    }
}
