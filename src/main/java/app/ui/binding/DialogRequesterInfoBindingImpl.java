/*
 * Fills the requester info dialog from its title and RequesterInfo values using ViewDataBinding's
 * dirty-bit scheme. The setters and the toolbar change callback only OR a bit into mDirtyFlags and
 * ask for a rebind. executeBindings later takes and clears those bits under the lock, reads the
 * current values and writes only the views whose bits are set. The bits are 0x1 for a toolbar
 * change, 0x2 for the requester, 0x4 for the title and 0x8 for a full invalidation. The
 * constructor sets 0x8, so the first pass fills every view, and the included toolbar binding is
 * invalidated, queried and executed along with this one.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.lanteria.turkdroid.R;

import app.common.ui.FormattersKt;
import app.model.RequesterInfo;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.CoroutineUtils;

public class DialogRequesterInfoBindingImpl extends DialogRequesterInfoBinding {

    /**
     * Slot 1, the LinearLayout, includes toolbar_bottom_sheet_dialog, and its binding lands at
     * index 8 of the ten-entry bindings array that mapBindings fills.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout mboundView0;
    public final LinearLayout mboundView1;
    public final TextView titleText;
    public final TextView activityLevelView;
    public final TextView approvalRateView;
    public final TextView paymentTimeView;
    public final TextView tosCountView;

    static {
        sIncludes.setIncludes(1, new String[] {"toolbar_bottom_sheet_dialog"}, new int[] {8}, new int[] {R.layout.toolbar_bottom_sheet_dialog});
        sViewsWithIds = new SparseIntArray();
        // show_reviews_button is found by id rather than by tag, and is stored at index 9.
        sViewsWithIds.put(R.id.show_reviews_button, 9);
    }

    public DialogRequesterInfoBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogRequesterInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (ToolbarBottomSheetDialogBinding) bindings[8]
            );
        // Each bound view's tag is cleared once mapBindings has placed the view in the bindings
        // array.
        this.requestButton.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.activityLevelView = (android.widget.TextView) bindings[3];
        this.activityLevelView.setTag(null);
        this.approvalRateView = (android.widget.TextView) bindings[4];
        this.approvalRateView.setTag(null);
        this.paymentTimeView = (android.widget.TextView) bindings[5];
        this.paymentTimeView.setTag(null);
        this.tosCountView = (android.widget.TextView) bindings[6];
        this.tosCountView.setTag(null);
        // Tagging the root lets the data-binding library find this binding again from the root
        // view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The toolbar is a separate binding, so a full invalidation has to be passed on to it
        // explicitly.
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts, because that work runs as part of this
        // binding's pass.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 36 and 40 are the same ids that the setters pass to notifyPropertyChanged. Any other id
        // returns false.
        if (36 == variableId) {
            setRequester((app.model.RequesterInfo) variable);
        }
        else if (40 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRequester(app.model.RequesterInfo Requester) {
        this.requester = Requester;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((ToolbarBottomSheetDialogBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks 0x1. That bit is in none of the masks that executeBindings reads, so it
     * only keeps hasPendingBindings true until the next pass clears it.
     */
    private boolean onChangeHeader(ToolbarBottomSheetDialogBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Because the bits are taken and cleared under the lock, a setter called during this pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        app.model.RequesterInfo Requester = this.requester;
        java.lang.String Title = this.title;

        boolean paymentTimeMissing = false;
        String activityText = null;
        // 0xa combines the requester bit 0x2 with the invalidate bit 0x8, so the requester views
        // refresh on either. For example, after only setTitle the flags are 0x4, this mask yields
        // 0, and those views keep their current text.
        long requesterDirty = dirtyFlags & 0xaL;
        String requesterActivity;
        String rawApprovalRate;
        boolean isNull;
        boolean approvalRateMissing;
        String tosCountText;
        String paymentTimeValue;
        double approvalRateValue;
        if (requesterDirty != 0L) {
            int tosCount;
            // A null requester is handled like one whose fields are all missing, with the count
            // set to 0.
            if (Requester != null) {
                requesterActivity = Requester.activityLevel;
                rawApprovalRate = Requester.approvalRate;
                paymentTimeValue = Requester.paymentTime;
                tosCount = Requester.tosCount;
            } else {
                requesterActivity = null;
                rawApprovalRate = null;
                paymentTimeValue = null;
                tosCount = 0;
            }
            isNull = requesterActivity == null;
            approvalRateMissing = rawApprovalRate == null;
            // Called even when the rate is null, so approvalScore receives null whenever the
            // requester or its rate is missing.
            approvalRateValue = FormattersKt.approvalScore(rawApprovalRate);
            if (paymentTimeValue == null) {
                paymentTimeMissing = true;
            }
            // With a null requester, tosCount falls back to 0, so the count view shows "0" rather
            // than staying empty.
            tosCountText = Integer.toString(tosCount);
            if (requesterDirty != 0L) {
                dirtyFlags |= isNull ? 0x20L : 0x10L;
            }
            if ((0xaL & dirtyFlags) != 0) {
                dirtyFlags |= approvalRateMissing ? 0x80L : 0x40L;
            }
            if ((0xaL & dirtyFlags) != 0) {
                dirtyFlags |= paymentTimeMissing ? 0x200L : 0x100L;
            }
        } else {
            approvalRateValue = 0.0;
            tosCountText = null;
            requesterActivity = null;
            rawApprovalRate = null;
            paymentTimeValue = null;
            paymentTimeMissing = false;
            isNull = false;
            approvalRateMissing = false;
        }
        // 0xc is the title bit 0x4 plus the invalidate bit 0x8, so the title is written after
        // setTitle or after a full invalidation.
        long titleDirty = dirtyFlags & 0xcL;
        long requesterBindDirty = 0xaL & dirtyFlags;
        String approvalText;
        String paymentText;
        if (requesterBindDirty != 0L) {
            // Each missing requester field is shown as the not_available string instead of empty
            // text.
            activityText = isNull ? this.activityLevelView.getResources().getString(R.string.not_available) : requesterActivity;
            approvalText = approvalRateMissing ? this.approvalRateView.getResources().getString(R.string.not_available) : rawApprovalRate;
            paymentText = paymentTimeMissing ? this.paymentTimeView.getResources().getString(R.string.not_available) : paymentTimeValue;
        } else {
            approvalText = null;
            paymentText = null;
        }

        // The button tint and the toolbar title depend on no variable, so they are written only on
        // a full invalidation.
        if ((0x8L & dirtyFlags) != 0) {
            MaterialButton requestButton = this.requestButton;
            CoroutineUtils.setTint(requestButton, ColorStateList.valueOf(ViewDataBinding.getColorFromResource(requestButton, R.color.color_error)));
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.requester_info));
        }
        if (titleDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleText, Title);
        }
        if (requesterBindDirty != 0L) {
            TextViewBindingAdapter.setText(this.activityLevelView, activityText);
            TextViewBindingAdapter.setText(this.approvalRateView, approvalText);
            // The score color comes from the approvalScore value computed above from the raw rate,
            // not from the displayed text, which may be the not_available string.
            CoroutineUtils.setScoreColor(this.approvalRateView, approvalRateValue);
            TextViewBindingAdapter.setText(this.paymentTimeView, paymentText);
            TextViewBindingAdapter.setText(this.tosCountView, tosCountText);
        }
        // Running the toolbar's bindings last applies the title set above within this same pass.
        executeBindingsOn(this.toolbar);
    }
}
