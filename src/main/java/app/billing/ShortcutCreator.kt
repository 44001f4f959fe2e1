package app.billing

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.activities.LoginActivity

internal object ShortcutCreator {
    /**
     * Create a shortcut that opens the LoginActivity with the specified fragment.
     *
     * @param context The context of the creation.
     * @param id The ID of the shortcut to create.
     * @param label The label of the shortcut to create.
     * @param icon The icon of the shortcut to create.
     * @param rank The rank of the shortcut to create.
     * @param fragmentId The ID of the fragment that will be loaded when the shortcut is used
     * @return The created shortcut.
     */
    fun createShortcut(
        context: Context,
        rank: Int,
        id: String,
        @StringRes label: Int,
        @DrawableRes icon: Int,
        @IdRes fragmentId: Int
    ): ShortcutInfo {
        val intent = Intent(context, LoginActivity::class.java).also {
            // Shortcut intents must carry an action, otherwise setIntent throws.
            it.action = Intent.ACTION_MAIN
            // The key is a plain string, so the receiving side must read exactly
            // "OPEN_FRAGMENT_ID".
            it.putExtra("OPEN_FRAGMENT_ID", fragmentId)
        }

        val shortcutInfo = ShortcutInfo.Builder(context, id)
            .setRank(rank)
            .setShortLabel(context.getString(label))

        // Throws if either drawable resource cannot be loaded.
        val foreground = context.getDrawable(icon)!!
        val background = context.getDrawable(R.drawable.ic_shortcut_background)!!
        // Constructor order is background first, then foreground on top.
        val iconDrawable = AdaptiveIconDrawable(background, foreground)

        // Sized from the drawable's intrinsic size; createBitmap throws if either dimension is not
        // positive.
        val bitmap = Bitmap.createBitmap(iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        iconDrawable.run {
            // Bounds must be set before drawing, since a drawable with empty bounds draws nothing.
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }

        // As an adaptive bitmap, the launcher applies its own mask shape.
        val adaptiveIcon = Icon.createWithAdaptiveBitmap(bitmap)

        return shortcutInfo
            .setIcon(adaptiveIcon)
            .setIntent(intent)
            .build()
    }
}
