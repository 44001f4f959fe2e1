/*
 * Span that draws one fixed, caller-supplied drawable inline in text.
 */
package app.common.ui

import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

class IconSpan(private val drawable: Drawable) : DynamicDrawableSpan() {
    override fun getDrawable() = drawable;
}
