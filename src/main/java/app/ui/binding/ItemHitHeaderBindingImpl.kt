/*
 * Implements the hit header binding with one dirty bit per bindable value, so the next
 * executeBindings pass pushes only changed values into the views. Each setter stores its value,
 * sets its bit under the object lock, notifies listeners and requests a rebind. executeBindings
 * takes and clears the bits under the same lock and writes to the views outside it. Bit 0x400
 * means a full rebind and is part of every mask, so invalidateAll, run from init, refreshes every
 * view.
 */
package app.ui.binding

import android.content.res.ColorStateList
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.util.setLoading
import app.util.setScoreColor
import app.util.setText
import app.util.setTint
import com.google.android.material.button.MaterialButton

/**
 * The bindings array comes from mapBindings in the secondary constructor: slot 0 is the root
 * LinearLayout, 1 the details TextView, 2 the switcher, 3 the secondary TextView, 4 titleView and
 * 5 the button.
 */
class ItemHitHeaderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : ItemHitHeaderBinding(
    bindingComponent,
    root,
    0,
    bindings[5] as MaterialButton,
    bindings[3] as TextView,
    bindings[2] as TextSwitcher,
    bindings[4] as TextView,
) {
    /**
     * Bits: 0x1 status text, 0x2 title, 0x4 suffix, 0x8 secondary text, 0x10 click listener, 0x20
     * details text, 0x40 expanded, 0x80 tint, 0x100 score, 0x200 enabled, 0x400 all; every bit is
     * set until init calls invalidateAll.
     */
    private var mDirtyFlags = -1L
    private val mboundView0: LinearLayout
    private val detailsTextView: TextView

    // Score bound before the latest change, used to colour the outgoing view of the switcher
    private var previousScore: Double = 0.0

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            bindingComponent,
            root,
            6,
            null,
            null
        ),
    )

    override fun setSecondaryText(secondaryText: String?) {
        this.mSecondaryText = secondaryText
        // Every setter below follows this sequence: store the value, set its bit under the lock
        // that executeBindings also takes, then notify observers of the property id and request a
        // rebind.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0008L
        }
        notifyPropertyChanged(19)
        super.requestRebind()
    }

    override fun setTitle(title: String?) {
        this.mTitle = title
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0002L
        }
        notifyPropertyChanged(62)
        super.requestRebind()
    }

    override fun setSuffix(suffix: String?) {
        this.mSuffix = suffix
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0004L
        }
        notifyPropertyChanged(64)
        super.requestRebind()
    }

    override fun setDetailsText(details: String?) {
        this.mDetailsText = details
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0020L
        }
        notifyPropertyChanged(65)
        super.requestRebind()
    }

    override fun setOnClick(clickListener: View.OnClickListener?) {
        this.mClickListener = clickListener
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0010L
        }
        notifyPropertyChanged(18)
        super.requestRebind()
    }

    override fun setStatusText(text: String?) {
        this.mStatusText = text
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0001L
        }
        notifyPropertyChanged(61)
        super.requestRebind()
    }

    override fun setExpanded(expanded: Boolean) {
        this.mExpanded = expanded
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0040L
        }
        notifyPropertyChanged(16)
        super.requestRebind()
    }

    override fun setTint(tint: ColorStateList?) {
        this.mTint = tint
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0080L
        }
        notifyPropertyChanged(15)
        super.requestRebind()
    }

    override fun setScore(score: Double) {
        this.mScore = score
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0100L
        }
        notifyPropertyChanged(63)
        super.requestRebind()
    }

    override fun setEnabled(enabled: Boolean) {
        this.mEnabled = enabled
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x0200L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Copies and clears the bits under the lock, so a setter that runs during the pass sets its
     * bit for the following pass instead of losing it.
     */
    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val statusText = mStatusText
        val suffix = mSuffix
        val secondaryText = mSecondaryText
        val detailsText = mDetailsText
        val clickListener = mClickListener
        val title = mTitle
        val expanded = mExpanded
        val tint = mTint
        val score = mScore
        val enabled = mEnabled
        // Each mask pairs a value's own bit with 0x400, so a full rebind writes every view;
        // dirtyFlags 0x0008, for example, writes only the secondary text.
        val hasStatusText = dirtyFlags and 0x0401L != 0L
        val hasSuffix = dirtyFlags and 0x0404L != 0L
        val hasSecondaryText = dirtyFlags and 0x0408L != 0L
        val hasDetailsText = dirtyFlags and 0x0420L != 0L
        val hasClickListener = dirtyFlags and 0x0410L != 0L
        val hasTitle = dirtyFlags and 0x0402L != 0L

        val hasExpanded = dirtyFlags and 0x0440L != 0L
        // The button is enabled only while the row is not expanded; when hasExpanded is false the
        // value is not used.
        val applyEnabled = if (hasExpanded) !expanded else false

        val hasTint = dirtyFlags and 0x0480L != 0L
        val hasScore = dirtyFlags and 0x0500L != 0L
        val hasEnabled = dirtyFlags and 0x0600L != 0L
        if (hasStatusText) TextViewBindingAdapter.setText(applyButton, statusText)
        if (hasClickListener) applyButton.setOnClickListener(clickListener)
        if (hasExpanded) applyButton.isEnabled = applyEnabled
        if (hasTint) setTint(applyButton, tint)
        // The enabled value goes to setLoading, while the button's own enabled state follows
        // expanded above.
        if (hasEnabled) setLoading(applyButton, enabled)
        if (hasDetailsText) TextViewBindingAdapter.setText(detailsTextView, detailsText)
        if (hasSecondaryText) TextViewBindingAdapter.setText(secondaryTextView, secondaryText)
        // Fade animations for the score switcher are set once, on the first binding
        if (dirtyFlags and 0x0400L != 0L) {
            statusSwitcher.setInAnimation(AnimationUtils.loadAnimation(root.context, android.R.anim.fade_in))
            statusSwitcher.setOutAnimation(AnimationUtils.loadAnimation(root.context, android.R.anim.fade_out))
        }
        // The title is shown in the switcher, and the suffix, below, in titleView.
        if (hasTitle) setText(statusSwitcher, title)
        if (hasScore) {
            // Both children are cast to TextView, so any other child type throws here. After a
            // score of 0.4, setScore(0.9) colours the next view for 0.4 and the current view for
            // 0.9.
            val previousView = statusSwitcher.nextView as TextView
            setScoreColor(previousView, previousScore)
            val currentView = statusSwitcher.currentView as TextView
            setScoreColor(currentView, score)
        }
        if (hasSuffix) TextViewBindingAdapter.setText(titleView, suffix)
        // Updated only after both colours are applied, so the next pass colours the outgoing view
        // with this score; before any score is bound it is 0.0.
        if (hasScore) previousScore = score
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x0400L
        }
        super.requestRebind()
    }

    /**
     * Zero local fields were declared, so no observed field can report a change.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Routes generic variable ids to the typed setters and returns false for unknown ids; a null
     * for the Boolean or Double ids fails the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            61 -> setStatusText(variable as String?)
            64 -> setSuffix(variable as String?)
            19 -> setSecondaryText(variable as String?)
            65 -> setDetailsText(variable as String?)
            18 -> setOnClick(variable as View.OnClickListener?)
            62 -> setTitle(variable as String?)
            16 -> setExpanded(variable as Boolean)
            15 -> setTint(variable as ColorStateList?)
            63 -> setScore(variable as Double)
            17 -> setEnabled(variable as Boolean)
            else -> return false
        }
        return true
    }

    /**
     * Runs after the property initialisers above. Clearing the tags keeps them from being read as
     * binding tags again, the root tag lets the binding be found from its view, and invalidateAll
     * queues the first full bind.
     */
    init {
        applyButton.setTag(null)
        mboundView0 = bindings[0] as LinearLayout
        mboundView0.tag = null
        detailsTextView = bindings[1] as TextView
        detailsTextView.setTag(null)
        secondaryTextView.setTag(null)
        statusSwitcher.setTag(null)
        titleView.setTag(null)
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }
}
