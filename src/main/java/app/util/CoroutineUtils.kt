@file:JvmName("CoroutineUtils")

package app.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.ui.RefreshRunnable
import com.google.android.material.button.MaterialButton
import com.lanteria.turkdroid.R

/**
 * The app's own binding adapters, called by the data-binding classes.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun setRefreshing(layout: SwipeRefreshLayout, refreshing: Boolean) {
    layout.post(RefreshRunnable(layout, refreshing))
}

fun setRefreshColor(layout: SwipeRefreshLayout, color: Int) {
    layout.setColorSchemeColors(color)
}

fun setText(switcher: TextSwitcher, text: CharSequence?) {
    switcher.setText(text)
}

/**
 * Colours a button's text and icon; with no tint the button keeps its style's colours.
 */
fun setTint(button: MaterialButton, tint: ColorStateList?) {
    if (tint == null) return
    button.setTextColor(tint)
    button.iconTint = tint
}

/**
 * While loading, the button shows a spinner in its text colour and takes no clicks.
 */
fun setLoading(button: MaterialButton, loading: Boolean) {
    button.iconSize = button.textSize.toInt()
    button.icon = if (loading) progressDrawable(button, button.currentTextColor) else null
    button.isClickable = !loading
}

fun progressDrawable(view: View, color: Int): Drawable {
    val drawable = CircularProgressDrawable(view.context)
    drawable.setColorSchemeColors(color)
    drawable.setStyle(CircularProgressDrawable.DEFAULT)
    drawable.start()
    return drawable
}

/**
 * Colours a text by its score: 1 bad, 2 middling, 4 and above good, 0 no score.
 */
fun setScoreColor(view: TextView, score: Double) {
    val color = when {
        score >= 4 -> R.color.color_success
        score >= 2 -> R.color.color_warning
        score >= 1 -> R.color.color_error
        else -> R.color.text_color_secondary
    }
    view.setTextColor(ContextCompat.getColor(view.context, color))
}
