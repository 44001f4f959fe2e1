/*
 * Binds an accepted-HIT row made of an included header binding and a details stub that is inflated
 * later. Seven setters each store a variable, set their own bit (0x2 item, 0x4 primary, 0x8
 * blurred, 0x10 close, 0x20 secondary, 0x40 duration, 0x80 remove) and request a rebind; 0x100 is
 * the full rebind and 0x1 a header change. executeBindings() turns the item into title, requester
 * and reward texts, and the duration into mm:ss plus an urgency score, for the header. It forwards
 * listeners and flags to the stub's binding only while the stub is inflated, then runs the
 * header's and the stub's pending bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanteria.turkdroid.R;

import java.util.Arrays;
import java.util.Locale;

import app.common.ui.FormattersKt;
import app.model.AcceptedHit;
import app.model.Hit;
import app.model.MonetaryReward;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

public class ItemHitAcceptedBindingImpl extends ItemHitAcceptedBinding {

    /**
     * The root in slot 0 includes item_hit_header, whose binding lands in slot 2; the stub is
     * found by id into slot 1. There are three slots in all.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0
            , new String[] {"item_hit_header"}
            , new int[] {2}
            , new int[] {R.layout.item_hit_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detailsStub, 1);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ItemHitAcceptedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemHitAcceptedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1: the single observed child, the header, tracked as field 0 in onFieldChange().
        super(bindingComponent, root, 1
                , new ViewStubProxy((ViewStub) bindings[1])
                , (ItemHitHeaderBinding) bindings[2]
                );
        // Linking the proxy to this binding lets the stub, once inflated, create the binding that
        // getBinding() returns below.
        this.detailsStub.setContainingBinding(this);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask used in executeBindings(), so a full rebind recomputes
                // all values. The header keeps its own bits and is invalidated separately.
                mDirtyFlags = 0x100L;
        }
        this.hitHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header tracks its own dirty bits, so pending work there also counts as pending here.
        if (hitHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setItem((AcceptedHit) variable);
        }
        else if (46 == variableId) {
            setOnPrimaryClickListener((View.OnClickListener) variable);
        }
        else if (56 == variableId) {
            setBlurred((Boolean) variable);
        }
        else if (71 == variableId) {
            setOnCloseClickListener((View.OnClickListener) variable);
        }
        else if (45 == variableId) {
            setOnSecondaryClickListener((View.OnClickListener) variable);
        }
        else if (49 == variableId) {
            // A null Integer throws NullPointerException when it is unboxed for setDuration(int).
            setDuration((Integer) variable);
        }
        else if (51 == variableId) {
            setOnRemoveClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AcceptedHit Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setOnSecondaryClickListener(@Nullable View.OnClickListener OnSecondaryClickListener) {
        this.mOnSecondaryClickListener = OnSecondaryClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setOnPrimaryClickListener(@Nullable View.OnClickListener OnPrimaryClickListener) {
        this.mOnPrimaryClickListener = OnPrimaryClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setDuration(int Duration) {
        this.mDuration = Duration;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setOnRemoveClickListener(@Nullable View.OnClickListener OnRemoveClickListener) {
        this.mOnRemoveClickListener = OnRemoveClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setBlurred(boolean Blurred) {
        this.mBlurred = Blurred;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    @Override
    public void setOnCloseClickListener(@Nullable View.OnClickListener OnCloseClickListener) {
        this.mOnCloseClickListener = OnCloseClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0, the header, is handled. A change with fieldId 0 sets 0x1 and returns
        // true, so a rebind is scheduled.
        if (localFieldId != 0) {
            return false;
        }
        ItemHitHeaderBinding changedHeader = (ItemHitHeaderBinding) object;
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the header's LiveData-backed expressions follow the same
        // lifecycle as this row.
        this.hitHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AcceptedHit item = mItem;
        View.OnClickListener onPrimaryClickListener = mOnPrimaryClickListener;
        boolean blurred = mBlurred;
        View.OnClickListener onCloseClickListener = mOnCloseClickListener;
        View.OnClickListener onSecondaryClickListener = mOnSecondaryClickListener;
        int duration = mDuration;
        View.OnClickListener onRemoveClickListener = mOnRemoveClickListener;
        String durationText = null;
        // Mask 0x102 is an item change or a full rebind. A null item, hit or reward each falls
        // through to null or zero values.
        long itemDirty = 0x102L & dirtyFlags;
        Hit hit;
        String title;
        String requesterText;
        String rewardText;
        if (itemDirty != 0) {
            if (item != null) {
                hit = item.getHit();
            }
            else {
                hit = null;
            }
            String requesterName;
            MonetaryReward reward;
            if (hit != null) {
                title = hit.title;
                requesterName = hit.requesterName;
                reward = hit.reward;
            }
            else {
                title = null;
                requesterName = null;
                reward = null;
            }
            // Java string concatenation renders a null requesterName as the word null after the
            // bullet separator.
            requesterText = "  \u2022  " + requesterName;
            // A missing reward is formatted from 0.0.
            rewardText = FormattersKt.formatCurrency(reward != null ? reward.amountInDollars : 0.0);
        }
        else {
            hit = null;
            title = null;
            requesterText = null;
            rewardText = null;
        }
        long primaryDirty = dirtyFlags & 0x104L;
        long blurredDirty = dirtyFlags & 0x108L;
        long closeDirty = dirtyFlags & 0x110L;
        long secondaryDirty = dirtyFlags & 0x120L;
        long durationDirty = dirtyFlags & 0x140L;
        double urgency;
        if (durationDirty != 0) {
            // Example: 15 gives 1.0, 45 gives 2.0 and 90 gives 0.0. Any value at or below 20,
            // including zero and negatives, gives 1.0.
            urgency = duration <= 20 ? 1.0 : duration <= 60 ? 2.0 : 0.0;
            // Remaining seconds shown as mm:ss.
            Integer seconds = duration;
            // Non-positive values show as 00:00. Example: 125 splits into 2 minutes and 5 seconds,
            // giving "02:05"; Locale.US keeps the digits ASCII.
            if (seconds == null || seconds.intValue() <= 0) {
                seconds = 0;
            }
            int minutes = seconds.intValue() / 60;
            int secondsOfMinute = seconds.intValue() % 60;
            durationText = String.format(Locale.US, "%02d:%02d",
                    Arrays.copyOf(new Object[] {Integer.valueOf(minutes), Integer.valueOf(secondsOfMinute)}, 2));
        }
        else {
            urgency = 0.0;
        }
        long removeDirty = dirtyFlags & 0x180L;
        if (itemDirty != 0) {
            // The stub's binding exists only after inflation, so every write to it is guarded;
            // while the stub is not inflated, these writes are skipped.
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(35, hit);
            }
            this.hitHeader.setDetailsText(title);
            this.hitHeader.setSecondaryText(requesterText);
            this.hitHeader.setSuffix(rewardText);
        }
        // These values depend only on resources, so they are sent only on a full rebind; variable
        // 34 is set to true.
        if ((dirtyFlags & 0x100L) != 0) {
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(6, getRoot().getContext().getString(R.string.return_action));
            }
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(10, getRoot().getContext().getString(R.string.panda));
            }
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(14, getRoot().getContext().getString(R.string.once));
            }
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(34, Boolean.TRUE);
            }
            this.hitHeader.setStatusText(getRoot().getResources().getString(R.string.work));
        }
        if (removeDirty != 0 && this.detailsStub.isInflated()) {
            this.detailsStub.getBinding().setVariable(5, onRemoveClickListener);
        }
        if (blurredDirty != 0 && this.detailsStub.isInflated()) {
            this.detailsStub.getBinding().setVariable(4, blurred);
        }
        if (primaryDirty != 0 && this.detailsStub.isInflated()) {
            this.detailsStub.getBinding().setVariable(9, onPrimaryClickListener);
        }
        if (secondaryDirty != 0 && this.detailsStub.isInflated()) {
            this.detailsStub.getBinding().setVariable(13, onSecondaryClickListener);
        }
        if (durationDirty != 0) {
            this.hitHeader.setTitle(durationText);
            this.hitHeader.setScore(urgency);
        }
        if (closeDirty != 0) {
            this.hitHeader.setOnClick(onCloseClickListener);
        }
        // The header setters above only mark its bits; this runs the header's pass now so the
        // header and the row update together.
        executeBindingsOn(this.hitHeader);
        // getBinding() is null before inflation, hence the check. Once inflated, the stub's
        // binding applies the variables set above in this pass.
        ViewDataBinding stubBinding = this.detailsStub.getBinding();
        if (stubBinding != null) {
            stubBinding.executePendingBindings();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
