/*
 * Binds a qualification item from its model and a selected flag. Each setter stores its value, ORs
 * in a dirty bit and requests a rebind, and executeBindings takes and clears the bits under the
 * lock. When the model or reset bit is set, it rebuilds the title, subtitle, tooltip, icon, tint
 * and enabled state from the model. After any change, it swaps the button icon for a progress
 * drawable while selected, keeping the old icon in the button's tag until deselection.
 */
package app.ui.binding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.TooltipCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.util.progressDrawable
import com.google.android.material.card.MaterialCardView
import app.model.Qualification
import com.lanteria.turkdroid.R

/**
 * The mapped array holds the card at slot 0, the button at 1, the title at 2 and the subtitle at
 * 3.
 */
class ItemQualificationBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : ItemQualificationBinding(bindingComponent, root, 0, bindings[1] as AppCompatImageButton) {
    /**
     * Bit 0x1 marks the model, 0x2 the selected flag, and 0x4 is the reset bit from invalidateAll.
     */
    private var mDirtyFlags = -1L
    private val cardView: MaterialCardView = bindings[0] as MaterialCardView
    private val titleView: TextView = bindings[2] as TextView
    private val subtitleView: TextView = bindings[3] as TextView

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            bindingComponent,
            root,
            4,
            null,
            null
        ),
    )

    init {
        cardView.setTag(null)
        titleView.setTag(null)
        subtitleView.setTag(null)
        // Clearing the button's tag matters because executeBindings treats a non-null tag as a
        // saved icon to restore.
        button.setTag(null)
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }

    override fun setModel(q: Qualification?) {
        this.mModel = q
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0001L
        }
        notifyPropertyChanged(48)
        super.requestRebind()
    }

    override fun setSelected(selected: Boolean) {
        this.mSelected = selected
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0002L
        }
        notifyPropertyChanged(55)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags.also { mDirtyFlags = 0 }
        }
        val q = mModel
        val selected = mSelected
        // Runs when the model bit or the reset bit is set; a change to selected alone skips it.
        val hasSubtitle = dirtyFlags and 0x0005L != 0L
        if (hasSubtitle) {
            val name: String?
            var subtitle: String?
            val unpackedValues: String?
            val comparatorResId: Int
            val hasTest: Boolean
            val requestable: Boolean
            if (q != null) {
                val v = q.callerValue
                // An integer value wins, e.g. 95 gives "95". Otherwise a country "US" with
                // subdivision "CA" gives "US-CA", and a country without a subdivision gives just
                // the country. With neither, subtitle stays null and is later replaced by the none
                // string.
                subtitle = v.integerValue?.toString()
                    ?: v.localeValue.country?.let { country ->
                        country + (v.localeValue.subdivision?.let { "-$it" } ?: "")
                    }
                // Values are joined with ", ", so [1, 2] becomes "1, 2"; an empty list gives null,
                // which the title formatting turns into an empty string.
                unpackedValues = if (q.qualificationValues.isNotEmpty()) {
                    q.qualificationValues.joinToString(", ")
                } else {
                    null
                }
                // Any comparator string not listed falls back to the unknown_comparator resource.
                comparatorResId = when (q.comparator) {
                    "LessThan" -> R.string.l_than
                    "LessThanOrEqualTo" -> R.string.le_than
                    "GreaterThan" -> R.string.g_than
                    "DoesNotExist" -> R.string.has_not_been_granted
                    "In" -> R.string.is_one_of
                    "GreaterThanOrEqualTo" -> R.string.ge_than
                    "NotIn" -> R.string.is_not_one_of
                    "EqualTo" -> R.string.equal
                    "Exists" -> R.string.has_been_granted
                    else -> R.string.unknown_comparator
                }
                val details = q.details
                name = details.name
                requestable = details.requestable
                hasTest = details.hasTest
            } else {
                hasTest = false
                unpackedValues = null
                subtitle = null
                requestable = false
                // With no model the resource id is 0 and the title stays empty.
                comparatorResId = 0
                name = null
            }
            val comparatorText = if (q != null) root.context.getString(comparatorResId) else ""
            // The tint is the primary colour for requestable qualifications and the error colour
            // otherwise.
            val tint = ViewDataBinding.getColorFromResource(
                button,
                if (requestable) R.color.color_primary else R.color.color_error
            )
            // The same text serves as tooltip and content description.
            val buttonText = if (hasTest) {
                button.resources.getString(R.string.take_test)
            } else {
                button.resources.getString(R.string.request_qualification)
            }
            val hasDefaultValue = subtitle == null
            val hasDefaultQualificationValues = unpackedValues == null
            if (hasDefaultValue) {
                subtitle = subtitleView.resources.getString(R.string.none)
            }
            // The comparator text is a format taking the qualification name and its values
            val title = String.format(
                comparatorText,
                name,
                if (hasDefaultQualificationValues) "" else unpackedValues
            )
            // Requestability is checked first, so a non-requestable qualification shows the close
            // icon even when it has a test.
            val buttonIcon = if (!requestable) {
                AppCompatResources.getDrawable(button.context, R.drawable.ic_close)
            } else if (hasTest) {
                AppCompatResources.getDrawable(button.context, R.drawable.ic_task)
            } else {
                AppCompatResources.getDrawable(button.context, R.drawable.ic_open_link)
            }
            TextViewBindingAdapter.setText(titleView, title)
            TextViewBindingAdapter.setText(subtitleView, subtitle)
            TooltipCompat.setTooltipText(button, buttonText)
            button.setImageDrawable(buttonIcon)
            // The button stays disabled for non-requestable qualifications.
            button.setEnabled(requestable)
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                button.setContentDescription(buttonText)
            }
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                button.setImageTintList(ColorStateList.valueOf(tint))
            }
        }
        // Mask 0x7 matches any change. This block runs after the first one, so when the model and
        // selection change together, the freshly set icon is the one saved to the tag and the
        // progress drawable takes the tint just applied.
        if (dirtyFlags and 0x0007L != 0L) {
            // While selected the icon is swapped out and kept in the tag to be restored later
            if (selected) {
                button.setClickable(false)
                button.setTag(button.drawable)
                button.setImageDrawable(
                    progressDrawable(button, button.imageTintList!!.defaultColor)
                )
            } else {
                button.setClickable(true)
                // Nothing is restored if the button was never selected; once restored, the tag is
                // cleared.
                if (button.tag != null) {
                    button.setImageDrawable(button.tag as Drawable)
                    button.setTag(null)
                }
            }
        }
    }

    /**
     * 0x4 lies in both masks 0x5 and 0x7, so a full invalidation reruns both blocks.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x0004L
        }
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            48 -> setModel(variable as Qualification?)
            // The cast to a non-null Boolean throws on a null value.
            55 -> setSelected(variable as Boolean)
            else -> return false
        }
        return true
    }
}
