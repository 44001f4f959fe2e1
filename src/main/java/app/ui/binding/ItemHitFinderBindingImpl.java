/*
 * Binds a finder hit row made of a header included from item_hit_header and a details panel behind
 * a view stub. Each setter stores a listener, the FinderHit or the loading flag and sets one bit
 * in mDirtyFlags. executeBindings converts the FinderHit to a Hit and derives the header texts,
 * score and qualified state. It pushes them into the header binding and, when the stub is
 * inflated, into the details binding through setVariable ids. It then runs both child bindings at
 * once so the new values show in the same pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

import app.common.ui.DateFormats;
import app.common.ui.FormattersKt;
import app.model.FinderHit;
import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;

import com.lanteria.turkdroid.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Uses three binding slots: 0 for the root LinearLayout, 1 for the details ViewStub and 2 for the
 * included header binding.
 */
public class ItemHitFinderBindingImpl extends ItemHitFinderBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = new IncludedLayouts(3);
        // The root, slot 0, includes item_hit_header, and that include's binding lands in slot 2.
        includedLayouts.setIncludes(0,
                new String[] {"item_hit_header"},
                new int[] {2},
                new int[] {R.layout.item_hit_header});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.detailsStub, 1);
    }
    @NonNull
    public final LinearLayout detailsLayout;

    public ItemHitFinderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    private ItemHitFinderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observed field 0 for the header binding, which onFieldChange
        // sends to onChangeToolbar.
        super(bindingComponent, root, 1
            , new ViewStubProxy((ViewStub) bindings[1])
            , (ItemHitHeaderBinding) bindings[2]
            );
        // Gives the stub proxy this binding as the container for the binding it creates once the
        // stub inflates.
        this.detailsStub.setContainingBinding(this);
        this.detailsLayout = (LinearLayout) bindings[0];
        this.detailsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        // The header is invalidated too, so a full rebind also refreshes everything the header
        // shows.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending header work counts as well, since executeBindings runs the header's bindings.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids map to setters: 1 back, 47 menu, 29 FinderHit, 46 refresh, 54 loading and 45 apply.
        // A null for 54 or 67 fails on unboxing, and an unknown id returns false.
        boolean variableSet = true;
        if (1 == variableId) {
            setBackClickListener((View.OnClickListener) variable);
        }
        else if (47 == variableId) {
            setMenuClickListener((View.OnClickListener) variable);
        }
        else if (29 == variableId) {
            setFinderHit((FinderHit) variable);
        }
        else if (46 == variableId) {
            setRefreshClickListener((View.OnClickListener) variable);
        }
        else if (54 == variableId) {
            setLoading((Boolean) variable);
        }
        else if (45 == variableId) {
            setApplyClickListener((View.OnClickListener) variable);
        }
        else if (67 == variableId) {
            // the score variable is accepted but not used by this layout
            ((Double) variable).doubleValue();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setter bits: 0x2 back, 0x4 menu, 0x8 FinderHit, 0x10 refresh, 0x20 loading, 0x40 apply. Bit
     * 0x1 belongs to header changes and 0x100 to a full rebind.
     */
    @Override
    public void setBackClickListener(@Nullable View.OnClickListener BackClickListener) {
        this.backClickListener = BackClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setMenuClickListener(@Nullable View.OnClickListener MenuClickListener) {
        this.menuClickListener = MenuClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setFinderHit(@Nullable FinderHit newFinderHit) {
        this.mFinderHit = newFinderHit;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setRefreshClickListener(@Nullable View.OnClickListener RefreshClickListener) {
        this.refreshClickListener = RefreshClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setApplyClickListener(@Nullable View.OnClickListener ApplyClickListener) {
        this.applyClickListener = ApplyClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the header binding follows the same lifecycle.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ItemHitHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(ItemHitHeaderBinding toolbarBinding, int fieldId) {
        // Only field id 0 from the header sets bit 0x1. No mask in executeBindings tests 0x1, so
        // it only keeps hasPendingBindings true until the next pass, and that pass runs the header
        // anyway.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits under the lock. A setter called afterwards sets its bit
            // anew for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener backClickListener = this.backClickListener;
        View.OnClickListener menuClickListener = this.menuClickListener;
        FinderHit boundFinderHit = this.mFinderHit;
        View.OnClickListener refreshClickListener = this.refreshClickListener;
        boolean loading = this.loading;
        View.OnClickListener applyClickListener = this.applyClickListener;
        boolean callerMeetsRequirements = false;
        boolean unqualified = false;
        Hit hit;
        String hitStatus;
        String hitDescription;
        double scoreFraction;
        String hitDetails;
        String hitReward;
        String hitScore;
        // Mask 0x108 is the boundFinderHit bit or the full-rebind bit.
        if ((dirtyFlags & 0x108L) != 0) {
            String insertedTime;
            if (boundFinderHit != null) {
                // With a null boundFinderHit every derived value stays null, 0.0 or false, which
                // clears the header.
                hit = boundFinderHit.toHit();
                insertedTime = DateFormats.INSTANCE.formatDate(DateFormats.INSTANCE.getTimeFormat(), boundFinderHit.inserted);
            }
            else {
                hit = null;
                insertedTime = null;
            }
            RequesterInfo requester;
            String title;
            MonetaryReward reward;
            if (hit != null) {
                requester = hit.requesterInfo;
                title = hit.title;
                reward = hit.reward;
                hitDescription = hit.description;
                callerMeetsRequirements = hit.callerMeetsRequirements;
            }
            else {
                requester = null;
                title = null;
                reward = null;
                hitDescription = null;
            }
            if ((dirtyFlags & 0x108L) != 0) {
                dirtyFlags |= callerMeetsRequirements ? 0x400L : 0x200L;
            }
            // For example, a formatted time T and the title "Survey" make the details line T, a
            // bullet padded by two spaces on each side, then "Survey".
            String insertedPrefix = insertedTime + "  \u2022  ";
            String approvalRate = requester != null ? requester.approvalRate : null;
            double rewardAmount = reward != null ? reward.amountInDollars : 0.0;
            // The status reads R.string.accept when the caller meets the Hit's requirements and
            // R.string.unqualified otherwise. With no Hit, callerMeetsRequirements keeps its
            // initial false, so the row counts as unqualified.
            hitStatus = callerMeetsRequirements
                ? getRoot().getResources().getString(R.string.accept)
                : getRoot().getResources().getString(R.string.unqualified);
            unqualified = !callerMeetsRequirements;
            hitDetails = insertedPrefix + title;
            scoreFraction = FormattersKt.approvalScore(approvalRate);
            String missingValue = getRoot().getResources().getString(R.string.none);
            // The approval rate passes through unless it is exactly "Not available", in which case
            // R.string.none replaces it. A null rate is not equal to that text and stays null.
            hitScore = !Intrinsics.areEqual(approvalRate, "Not available") ? approvalRate : missingValue;
            hitReward = FormattersKt.formatCurrency(rewardAmount);
        }
        else {
            hit = null;
            hitScore = null;
            hitStatus = null;
            hitReward = null;
            hitDetails = null;
            scoreFraction = 0.0;
            hitDescription = null;
        }
        // These ids match ItemHitDetailsBindingImpl.setVariable: 35 is the Hit, and 7 and 11 are
        // its secondaryEnabled and tertiaryEnabled, so an unqualified row sends true to both.
        // While the stub is uninflated each push is skipped, and because the bits were cleared
        // above, the value arrives only on a later pass whose bits cover it.
        if ((dirtyFlags & 0x108L) != 0) {
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(35, hit);
            }
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(7, unqualified);
            }
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(11, unqualified);
            }
            // The header takes the approval rate text as its title, the score fraction as its
            // score and the unqualified flag for setExpanded.
            this.toolbar.setDetailsText(hitDetails);
            this.toolbar.setTitle(hitScore);
            this.toolbar.setScore(scoreFraction);
            this.toolbar.setSecondaryText(hitDescription);
            this.toolbar.setSuffix(hitReward);
            this.toolbar.setStatusText(hitStatus);
            this.toolbar.setExpanded(unqualified);
        }
        // Only on a full rebind, the three button texts come from R.string.preview, R.string.panda
        // and R.string.once as details ids 6, 10 and 14.
        if ((dirtyFlags & 0x100L) != 0) {
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(6, getRoot().getContext().getString(R.string.preview));
            }
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(10, getRoot().getContext().getString(R.string.panda));
            }
            if (this.detailsStub.isInflated()) {
                this.detailsStub.getBinding().setVariable(14, getRoot().getContext().getString(R.string.once));
            }
        }
        // The menu, refresh and apply listeners go to details ids 5, 9 and 13, and each is resent
        // when its own bit or the full bit is set.
        if ((dirtyFlags & 0x104L) != 0 && this.detailsStub.isInflated()) {
            this.detailsStub.getBinding().setVariable(5, menuClickListener);
        }
        if ((dirtyFlags & 0x110L) != 0 && this.detailsStub.isInflated()) {
            this.detailsStub.getBinding().setVariable(9, refreshClickListener);
        }
        if ((dirtyFlags & 0x140L) != 0 && this.detailsStub.isInflated()) {
            this.detailsStub.getBinding().setVariable(13, applyClickListener);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.toolbar.setOnClick(backClickListener);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.toolbar.setEnabled(loading);
        }
        // Runs the header's and the inflated details binding's pending work now, so the values set
        // above show in this pass. getBinding returns null until the stub inflates.
        executeBindingsOn(this.toolbar);
        ViewDataBinding detailsBinding = this.detailsStub.getBinding();
        if (detailsBinding != null) {
            detailsBinding.executePendingBindings();
        }
    }
    // every flag is set until the first executeBindings
    public long mDirtyFlags = 0xffffffffffffffffL;
}
