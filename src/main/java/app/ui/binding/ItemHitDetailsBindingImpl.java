/*
 * Pushes a hit's details state onto the panel's views through the data binding library's deferred
 * rebind cycle. setVariable stores one value, sets that value's bit in mDirtyFlags under the
 * object lock and requests a rebind. executeBindings later takes and clears all bits in one step,
 * recomputes only the values whose bits are set and writes only the matching views. Bit 0x40000
 * means rebind everything and appears in every mask that guards a view write, so the constructor's
 * invalidateAll call fills every view once. Bits from 0x80000 up are set only on executeBindings'
 * local copy, to record which branch a derived value took.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.lanteria.turkdroid.R;

import java.util.Locale;

import app.model.Hit;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.CoroutineUtils;

/**
 * Binds a hit's details panel; each bound variable owns one bit in mDirtyFlags, and
 * executeBindings pushes only the views whose bits are set.
 */
public class ItemHitDetailsBindingImpl extends ItemHitDetailsBinding {

    /**
     * Maps the requester info button's id to index 17 of the 18-slot array that mapBindings
     * returns, the slot the constructor reads as cancelButton.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The constructor's invalidateAll replaces this all-ones start value with 0x40000 before any
     * binding pass runs.
     */
    public long mDirtyFlags = -1L;
    /**
     * Views bound only by this subclass, each taken from a fixed index of the mapBindings array in
     * the constructor.
     */
    public final LinearLayout infoContainer;
    public final LinearLayout errorContainer;
    public final LinearLayout feedbackContainer;
    public final TextView hitCountView;
    public final TextView hintText;
    public final TextView durationView;
    public final TextView noteText;
    public final LinearLayout optionsContainer;
    public final View divider;
    public final TextView statusText;
    public final TextView descriptionText;

    static {
        sViewsWithIds.put(R.id.requester_info_button, 17);
    }

    public ItemHitDetailsBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the layout and fills slots 0 to 17 from the views' binding tags and
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }
    private ItemHitDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            );
        // Clears the tags of views that mapBindings placed by tag. cancelButton, found by id, is
        // not cleared.
        this.acceptButton.setTag(null);
        this.rejectButton.setTag(null);
        this.payButton.setTag(null);
        this.approveButton.setTag(null);
        this.titleText.setTag(null);
        this.infoContainer = (android.widget.LinearLayout) bindings[0];
        this.infoContainer.setTag(null);
        this.errorContainer = (android.widget.LinearLayout) bindings[1];
        this.errorContainer.setTag(null);
        this.feedbackContainer = (android.widget.LinearLayout) bindings[11];
        this.feedbackContainer.setTag(null);
        this.hitCountView = (android.widget.TextView) bindings[12];
        this.hitCountView.setTag(null);
        this.hintText = (android.widget.TextView) bindings[13];
        this.hintText.setTag(null);
        this.durationView = (android.widget.TextView) bindings[14];
        this.durationView.setTag(null);
        this.noteText = (android.widget.TextView) bindings[15];
        this.noteText.setTag(null);
        this.optionsContainer = (android.widget.LinearLayout) bindings[5];
        this.optionsContainer.setTag(null);
        this.divider = (android.view.View) bindings[7];
        this.divider.setTag(null);
        this.statusText = (android.widget.TextView) bindings[8];
        this.statusText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[9];
        this.descriptionText.setTag(null);
        this.recyclerView.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, where the library finds the
        // binding for that view.
        root.setTag(R.id.dataBinding, this);
        // Marks everything dirty and schedules the first pass, which writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so single-variable bits still pending are dropped. Nothing is
        // lost, because 0x40000 sits in every mask that guards a view write.
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including one set by setVariable after the last pass took its copy.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Each recognized id follows the same order: store the field, set its bit under the lock,
        // notify observers of that id, then request a rebind. A null for a boolean id fails on
        // unboxing, a value of the wrong type fails on its cast, and an unknown id changes nothing
        // and returns false.
        boolean variableSet = true;
        // Bits used by the masks below: 0x1 secondaryEnabled, 0x2 primaryText, 0x4 assignment, 0x8
        // headerText, 0x10 secondaryVisible, 0x20 tertiaryListener, 0x40 showFooter, 0x80
        // subtitleText, 0x100 primaryEnabled, 0x200 primaryListener, 0x400 showList, 0x800
        // primaryVisible, 0x1000 tertiaryText, 0x2000 tertiaryVisible, 0x4000 secondaryListener,
        // 0x8000 secondaryText, 0x10000 tertiaryEnabled and 0x20000 showProgress.
        if (7 == variableId) {
            this.mSecondaryEnabled = (java.lang.Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(7);
            super.requestRebind();
        }
        else if (6 == variableId) {
            this.mPrimaryText = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(6);
            super.requestRebind();
        }
        else if (35 == variableId) {
            this.mAssignment = (app.model.Hit) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(35);
            super.requestRebind();
        }
        else if (66 == variableId) {
            this.mHeaderText = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(66);
            super.requestRebind();
        }
        else if (8 == variableId) {
            this.mSecondaryVisible = (java.lang.Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(8);
            super.requestRebind();
        }
        else if (13 == variableId) {
            this.mTertiaryListener = (android.view.View.OnClickListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(13);
            super.requestRebind();
        }
        else if (59 == variableId) {
            this.mShowFooter = (java.lang.Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            notifyPropertyChanged(59);
            super.requestRebind();
        }
        else if (26 == variableId) {
            this.mSubtitleText = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            notifyPropertyChanged(26);
            super.requestRebind();
        }
        else if (3 == variableId) {
            this.mPrimaryEnabled = (java.lang.Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        }
        else if (5 == variableId) {
            this.mPrimaryListener = (android.view.View.OnClickListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
        }
        else if (34 == variableId) {
            this.mShowList = (java.lang.Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            notifyPropertyChanged(34);
            super.requestRebind();
        }
        else if (4 == variableId) {
            this.mPrimaryVisible = (java.lang.Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        }
        else if (14 == variableId) {
            this.mTertiaryText = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            notifyPropertyChanged(14);
            super.requestRebind();
        }
        else if (12 == variableId) {
            this.mTertiaryVisible = (java.lang.Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            notifyPropertyChanged(12);
            super.requestRebind();
        }
        else if (9 == variableId) {
            this.mSecondaryListener = (android.view.View.OnClickListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            notifyPropertyChanged(9);
            super.requestRebind();
        }
        else if (10 == variableId) {
            this.mSecondaryText = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            notifyPropertyChanged(10);
            super.requestRebind();
        }
        else if (11 == variableId) {
            this.mTertiaryEnabled = (java.lang.Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            notifyPropertyChanged(11);
            super.requestRebind();
        }
        else if (32 == variableId) {
            this.mShowProgress = (java.lang.Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            notifyPropertyChanged(32);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the constructor registers zero observed fields, so there is no
        // field change to map.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and clears the bits under the lock. A setVariable that lands after this sets its
        // bit again and triggers another pass, although the field reads below may already see its
        // new value.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        boolean secondaryEnabled = mSecondaryEnabled;
        java.lang.String primaryText = mPrimaryText;
        app.model.Hit hit = mAssignment;
        java.lang.String headerTextValue = mHeaderText;
        boolean secondaryVisible = mSecondaryVisible;
        android.view.View.OnClickListener tertiaryListener = mTertiaryListener;
        boolean showFooter = mShowFooter;
        java.lang.String subtitleTextValue = mSubtitleText;
        boolean primaryEnabled = mPrimaryEnabled;
        android.view.View.OnClickListener primaryListener = mPrimaryListener;
        boolean showList = mShowList;
        boolean primaryVisible = mPrimaryVisible;
        java.lang.String tertiaryText = mTertiaryText;
        boolean tertiaryVisible = mTertiaryVisible;
        android.view.View.OnClickListener secondaryListener = mSecondaryListener;
        java.lang.String secondaryText = mSecondaryText;
        boolean tertiaryEnabled = mTertiaryEnabled;
        boolean showProgress = mShowProgress;

        boolean subtitleMissing = false;
        boolean rejectButtonEnabled;
        // The reject button's enabled state is the inverse of secondaryEnabled, so true gives a
        // disabled button. When the mask misses, the false default is never written, because the
        // same mask guards setEnabled below.
        if ((dirtyFlags & 0x40001L) != 0L) {
            rejectButtonEnabled = !secondaryEnabled;
        } else {
            rejectButtonEnabled = false;
        }
        String dash = null;
        Object hitCount;
        boolean hitCountMissing;
        boolean hasHit;
        String descriptionLabel;
        String durationTextValue;
        // Runs on assignment, headerText, subtitleText or full-rebind bits. Otherwise the defaults
        // in the else branch are placeholders that no view write uses, since every write of these
        // values is guarded by a narrower mask.
        if ((dirtyFlags & 0x4008cL) != 0L) {
            // Duration and hit count are recomputed only for the assignment or full bit. A
            // headerText-only change leaves them null and unwritten.
            long assignmentDirty = dirtyFlags & 0x40004L;
            if (assignmentDirty != 0L) {
                Integer windowInSeconds;
                if (hit != null) {
                    windowInSeconds = hit.assignmentDurationInSeconds;
                    hitCount = hit.assignableHitsCount;
                } else {
                    windowInSeconds = null;
                    hitCount = null;
                }
                // Duration as "<m> min <s> sec ", or "-" when missing or zero
                if (windowInSeconds != null && windowInSeconds.intValue() != 0) {
                    // For example, 125 seconds gives mins 2 and secs 5, so "2 min 5 sec ". 60
                    // gives "1 min ", because a zero part is left out. The trailing space stays in
                    // the text.
                    int mins = windowInSeconds.intValue() / 60;
                    int secs = windowInSeconds.intValue() % 60;
                    durationTextValue = "";
                    if (mins != 0) {
                        durationTextValue = durationTextValue + String.format(Locale.US, "%d min ", mins);
                    }
                    if (secs != 0) {
                        durationTextValue = durationTextValue + String.format(Locale.US, "%d sec ", secs);
                    }
                } else {
                    durationTextValue = "-";
                }
                hitCountMissing = hitCount == null;
                if (assignmentDirty != 0L) {
                    dirtyFlags |= hitCountMissing ? 0x1000000L : 0x800000L;
                }
            } else {
                hitCountMissing = false;
                hitCount = null;
                durationTextValue = null;
            }
            // hasHit picks the source of the header and subtitle: the Hit's own title and
            // description when one is bound, the headerText and subtitleText variables when not.
            hasHit = hit != null;
            // 0x100000 means hitTitle must be read and 0x400000 means hitDescription must be read.
            // The 0x500000 block below tests both.
            if ((dirtyFlags & 0x4000cL) != 0L) {
                if (hasHit) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            if ((0x2040084L & dirtyFlags) != 0L) {
                if (hasHit) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x40004L) != 0L) {
                dirtyFlags |= hasHit ? 0x10000000L : 0x8000000L;
            }
            // The label reads R.string.description when a Hit is bound and R.string.feedback when
            // none is.
            descriptionLabel = (dirtyFlags & 0x40004L) != 0L
                    ? descriptionText.getResources().getString(hasHit ? R.string.description : R.string.feedback)
                    : null;
        } else {
            hitCountMissing = false;
            hasHit = false;
            descriptionLabel = null;
            durationTextValue = null;
            hitCount = null;
        }
        // The accept and pay buttons' enabled states are likewise the inverses of primaryEnabled
        // and tertiaryEnabled. optionsContainer shows when showList is false, and errorContainer
        // shows when showProgress is false.
        boolean acceptButtonEnabled = (0x40100L & dirtyFlags) != 0L ? !primaryEnabled : false;
        boolean actionsVisible = (dirtyFlags & 0x40400L) != 0L ? !showList : false;
        boolean payButtonEnabled = (dirtyFlags & 0x50000L) != 0L ? !tertiaryEnabled : false;
        boolean footerVisible = (dirtyFlags & 0x60000L) != 0L ? !showProgress : false;
        String hitDescription;
        String hitTitle;
        if ((dirtyFlags & 0x500000L) != 0L) {
            // A field is read only when its branch bit was set, which also requires hasHit, and
            // the null check guards it again.
            hitDescription = (dirtyFlags & 0x400000L) != 0L && hit != null ? hit.description : null;
            hitTitle = (dirtyFlags & 0x100000L) != 0L && hit != null ? hit.title : null;
        } else {
            hitTitle = null;
            hitDescription = null;
        }
        // For example, a count of 3 becomes "3", and a null count, including one from a null Hit,
        // becomes "-".
        String hitCountText = (dirtyFlags & 0x40004L) != 0L ? "" + String.valueOf(hitCountMissing ? "-" : hitCount) : null;
        // With a Hit bound, the header is its title, even when that title is null. Without one,
        // the header is headerText.
        String header = (dirtyFlags & 0x4000cL) != 0L ? (hasHit ? hitTitle : headerTextValue) : null;
        long subtitleDirty = dirtyFlags & 0x40084L;
        // The subtitle starts as subtitleText and is replaced by the Hit's description whenever a
        // Hit is bound. A null result becomes "-" in the next block. For example, a Hit with a
        // null description and subtitleText "x" still shows "-".
        if (subtitleDirty != 0L) {
            if (hasHit) {
                subtitleTextValue = hitDescription;
            }
            subtitleMissing = subtitleTextValue == null;
            if (subtitleDirty != 0L) {
                dirtyFlags |= subtitleMissing ? 0x4000000L : 0x2000000L;
            }
        } else {
            subtitleTextValue = null;
        }
        long subtitleBindDirty = dirtyFlags & 0x40084L;
        if (subtitleBindDirty != 0L) {
            if (subtitleMissing) {
                dash = "-";
                subtitleTextValue = dash;
            }
        } else {
            // Outside the subtitle mask, dash is still null and titleText is not written.
            subtitleTextValue = dash;
        }

        if ((dirtyFlags & 0x40002L) != 0L) {
            // From here each view write is guarded by the mask of its inputs. Setting only
            // primaryText, bit 0x2, reaches just this setText through mask 0x40002.
            TextViewBindingAdapter.setText(acceptButton, primaryText);
        }
        if ((dirtyFlags & 0x40200L) != 0L) {
            acceptButton.setOnClickListener(primaryListener);
        }
        if ((dirtyFlags & 0x40100L) != 0L) {
            acceptButton.setEnabled(acceptButtonEnabled);
        }
        if ((0x40800L & dirtyFlags) != 0L) {
            // primaryVisible goes to CoroutineUtils.setLoading, not to a visibility setter.
            // secondaryVisible and tertiaryVisible do the same for the reject and pay buttons.
            CoroutineUtils.setLoading(acceptButton, primaryVisible);
        }
        if ((0x48000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(rejectButton, secondaryText);
        }
        if ((0x44000L & dirtyFlags) != 0L) {
            rejectButton.setOnClickListener(secondaryListener);
        }
        if ((dirtyFlags & 0x40001L) != 0L) {
            rejectButton.setEnabled(rejectButtonEnabled);
        }
        if ((0x40010L & dirtyFlags) != 0L) {
            CoroutineUtils.setLoading(rejectButton, secondaryVisible);
        }
        if ((0x41000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(payButton, tertiaryText);
        }
        if ((0x40020L & dirtyFlags) != 0L) {
            payButton.setOnClickListener(tertiaryListener);
        }
        if ((dirtyFlags & 0x50000L) != 0L) {
            payButton.setEnabled(payButtonEnabled);
        }
        if ((0x42000L & dirtyFlags) != 0L) {
            CoroutineUtils.setLoading(payButton, tertiaryVisible);
        }
        if ((0x40000L & dirtyFlags) != 0L) {
            // Runs only on a full rebind, since no variable feeds it. The approve button gets the
            // color_error resource as a single-color tint.
            MaterialButton approveButton = this.approveButton;
            CoroutineUtils.setTint(approveButton,
                    ColorStateList.valueOf(ViewDataBinding.getColorFromResource(approveButton, R.color.color_error)));
        }
        if (subtitleBindDirty != 0L) {
            // The subtitle goes to titleText, while the header goes to statusText at the end.
            TextViewBindingAdapter.setText(titleText, subtitleTextValue);
        }
        if ((dirtyFlags & 0x60000L) != 0L) {
            CoroutineUtils.setVisible(errorContainer, footerVisible);
        }
        if ((dirtyFlags & 0x40004L) != 0L) {
            // The feedback container is visible only while a Hit is bound, and its count, duration
            // and label are refreshed with it.
            CoroutineUtils.setVisible(feedbackContainer, hasHit);
            TextViewBindingAdapter.setText(hitCountView, hitCountText);
            TextViewBindingAdapter.setText(durationView, durationTextValue);
            TextViewBindingAdapter.setText(descriptionText, descriptionLabel);
        }
        if ((0x40040L & dirtyFlags) != 0L) {
            // showFooter drives the visibility of three views at once: hintText, noteText and the
            // list.
            CoroutineUtils.setVisible(hintText, showFooter);
            CoroutineUtils.setVisible(noteText, showFooter);
            CoroutineUtils.setVisible(this.recyclerView, showFooter);
        }
        if ((0x40400L & dirtyFlags) != 0L) {
            CoroutineUtils.setVisible(optionsContainer, actionsVisible);
            // optionsContainer and divider take opposite visibility from the same showList value.
            CoroutineUtils.setVisible(divider, showList);
        }
        if ((dirtyFlags & 0x4000cL) != 0L) {
            TextViewBindingAdapter.setText(statusText, header);
        }
    }
}
