/*
 * Binds one hit row. Each setter stores its value, sets its own bit in dirtyFlags under the object
 * lock and requests a rebind. executeBindings later takes and clears those bits in one step, then
 * pushes the derived text, score and listeners into the included header and, once it is inflated,
 * into the details stub binding. invalidateAll sets bit 0x100, which every mask in executeBindings
 * includes, so a full invalidate refreshes each section. Bits: 0x1 header change, 0x2 share, 0x4
 * details, 0x8 item, 0x10 delete, 0x20 loading, 0x40 more listener.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

import com.lanteria.turkdroid.R;

import app.common.ui.FormattersKt;
import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;
import kotlin.jvm.internal.Intrinsics;

public class ItemHitBindingImpl extends ItemHitBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll call then replaces this with
     * 0x100.
     */
    public long dirtyFlags = -1L;

    public final LinearLayout rootLayout;

    static {
        // Three binding slots: index 0 is the root, which includes the header layout at slot 2,
        // and viewIds maps the details stub to slot 1. The private constructor casts
        // bindings[0..2] in that order.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"item_hit_header"}, new int[]{2},
                new int[]{R.layout.item_hit_header});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.detailsStub, 1);
    }
    public ItemHitBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewIds));
    }

    private ItemHitBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, new ViewStubProxy((ViewStub) bindings[1]),
                (ItemHitHeaderBinding) bindings[2]);
        // Gives the stub proxy this binding, so a binding created when the stub inflates is tied
        // to this row.
        this.detailsStub.setContainingBinding(this);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping is done, then tags the view with this binding
        // so it can be found from the view.
        this.rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        View.OnClickListener onShareClickListener;
        View.OnClickListener onDetailsClickListener;
        long dirtyFlags;
        View.OnClickListener onDeleteClickListener;
        boolean noReq;
        String statusText;
        double progress;
        String suffixText;
        String detailsText;
        String description;
        String scoreText;
        View.OnClickListener onMoreClickListener;
        boolean isLoading;
        // Reads and clears the bits atomically, so a setter running during this pass sets fresh
        // bits for the next pass rather than losing them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        onShareClickListener = this.onShareClickListener;
        onDetailsClickListener = this.onDetailsClickListener;
        Hit hit = this.item;
        onDeleteClickListener = this.onDeleteClickListener;
        isLoading = this.loading;
        onMoreClickListener = this.onMoreClickListener;
        progress = 0.0D;
        suffixText = null;
        detailsText = null;
        description = null;
        statusText = null;
        scoreText = null;
        noReq = false;
        long dirtyFlag = dirtyFlags;
        // Derived values are recomputed only when the item changed or on a full invalidate
        // (0x108). A null hit leaves callerMeetsRequirements false, so the row shows the
        // unqualified label, a reward formatted from 0.0 and the none text as score.
        if ((dirtyFlag & 0x108L) != 0L) {
            RequesterInfo requesterInfo = null;
            String title = null;
            noReq = false;
            MonetaryReward reward = null;
            String requesterName = null;
            if (hit != null) {
                requesterName = hit.requesterName;
                reward = hit.reward;
                requesterInfo = hit.requesterInfo;
                // Until the inversion below, noReq holds whether the caller meets the
                // requirements; the status label is chosen from that value.
                noReq = hit.callerMeetsRequirements;
                title = hit.title;
            }
            long bitFlags = dirtyFlags;
            if ((bitFlags & 0x108L) != 0L)
                if (noReq) {
                    dirtyFlags = bitFlags | 0x400L;
                } else {
                    dirtyFlags = bitFlags | 0x200L;
                }
            double rewardVal = 0.0D;
            if (reward != null)
                rewardVal = reward.amountInDollars;
            String score = null;
            if (requesterInfo != null)
                score = requesterInfo.approvalRate;
            Resources resources = getRoot().getResources();
            String statusLabel = (noReq ? resources.getString(R.string.accept) :
                    resources.getString(R.string.unqualified));
            // From here on, noReq is true when the caller does not meet the requirements; it
            // drives the header's expanded state and three stub variables.
            noReq = !noReq;
            String suffix = FormattersKt.formatCurrency(rewardVal);
            String none = getRoot().getResources().getString(R.string.none);
            if (score == null) score = none;
            Intrinsics.checkNotNullParameter(none, "missingValue");
            // A missing score or the literal score "Not available" is replaced by the R.string.none
            // text. Any other score string is shown as it is.
            if (!Intrinsics.areEqual(score, "Not available"))
                none = score;
            // The score is passed as read, or as the none text when it is missing, not as the
            // display text. For example, a score of "Not available" reaches approvalScore
            // unchanged, while scoreText becomes the none text.
            progress = FormattersKt.approvalScore(score);
            statusText = statusLabel;
            suffixText = suffix;
            detailsText = title;
            description = requesterName;
            scoreText = none;
            dirtyFlag = dirtyFlags;
        }
        // Each mask pairs one variable's bit with 0x100, so that value is pushed when its setter
        // ran or on a full invalidate. For example, dirty 0x10 gives deleteListenerFlags 0x10,
        // while loadingFlags stays 0.
        long deleteListenerFlags = dirtyFlag & 0x110L;
        long loadingFlags = dirtyFlag & 0x120L;
        long moreListenerFlags = dirtyFlag & 0x140L;
        if ((dirtyFlag & 0x108L) != 0L) {
            // Stub variables are set only while the stub is inflated, because its binding does not
            // exist before then.
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(35, hit);
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(7, (noReq));
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(11, (noReq));
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(59, (noReq));
            this.hitHeader.setDetailsText(detailsText);
            // The header's title slot receives the approval score text, its details text receives
            // the hit title and its secondary text receives the requester name.
            this.hitHeader.setTitle(scoreText);
            this.hitHeader.setScore(progress);
            this.hitHeader.setSecondaryText(description);
            this.hitHeader.setSuffix(suffixText);
            this.hitHeader.setStatusText(statusText);
            this.hitHeader.setExpanded(noReq);
        }
        // The fixed label strings for the stub depend on no variable, so they are set only on a
        // full invalidate.
        if ((0x100L & dirtyFlag) != 0L) {
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(6, getRoot().getContext().getString(R.string.preview));
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(10, getRoot().getContext().getString(R.string.panda));
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(14, getRoot().getContext().getString(R.string.once));
        }
        if ((0x104L & dirtyFlag) != 0L)
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(5, onDetailsClickListener);
        if (deleteListenerFlags != 0L)
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(9, onDeleteClickListener);
        if (moreListenerFlags != 0L)
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(13, onMoreClickListener);
        if ((dirtyFlag & 0x102L) != 0L)
            this.hitHeader.setOnClick(onShareClickListener);
        if (loadingFlags != 0L)
            this.hitHeader.setEnabled(isLoading);
        // Runs the header's and the inflated stub's pending bindings right away, after the values
        // above were set, so the whole row is current when this pass returns.
        executeBindingsOn(this.hitHeader);
        ViewDataBinding viewDataBinding = this.detailsStub.getBinding();
        if (viewDataBinding != null)
            viewDataBinding.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work when this row has dirty bits or the header has its own; the stub
        // binding is not checked.
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
        }
        if (this.hitHeader.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, replacing any partial bits with 0x100, which every section's
        // mask includes.
        synchronized (this) {
            this.dirtyFlags = 256L;
        }
        this.hitHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int changedLocalFieldId, Object changedObject, int changedPropertyId) {
        // Only local field 0, the header binding, is observed, matching the field count of 1
        // passed to the base constructor.
        switch (changedLocalFieldId) {
        default:
            return false;
        case 0:
            break;
        }
        return onChangeHitHeader((ItemHitHeaderBinding)changedObject, changedPropertyId);
    }

    private boolean onChangeHitHeader(ItemHitHeaderBinding hitHeaderBinding, int changedPropertyId) {
        // A change with property id 0 sets bit 0x1 and returns true, so the base class requests a
        // rebind; other property ids are ignored.
        if (changedPropertyId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Passes the owner on so the included header observes the same lifecycle.
        this.hitHeader.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int brVariableId, Object variableValue) {
        boolean variableAccepted;
        if ( 1 == brVariableId) {
            setOnShareClickListener((View.OnClickListener)variableValue);
            return true;
        }
        if ( 47 == brVariableId) {
            setOnMoreClickListener((View.OnClickListener)variableValue);
            return true;
        }
        if ( 35 == brVariableId) {
            setItem((Hit)variableValue);
            return true;
        }
        if ( 46 == brVariableId) {
            setOnDeleteClickListener((View.OnClickListener)variableValue);
            return true;
        }
        if ( 54 == brVariableId) {
            setLoading((Boolean)variableValue);
            return true;
        }
        if ( 45 == brVariableId) {
            setOnDetailsClickListener((View.OnClickListener)variableValue);
            return true;
        }
        if ( 67 == brVariableId) {
            ((Double)variableValue).doubleValue();
            variableAccepted = true;
            return variableAccepted;
        }
        variableAccepted = false;
        return variableAccepted;
    }

    /**
     * Each setter follows the same order: store the field, set its bit under the lock, notify
     * observers with the same id that setVariable uses, then request a rebind. Here the share
     * listener uses bit 0x2 and id 1.
     */
    @Override
    public void setOnShareClickListener(View.OnClickListener newListener) {
        this.onShareClickListener = newListener;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setItem(Hit newHit) {
        this.item = newHit;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setOnDetailsClickListener(View.OnClickListener newListener) {
        this.onDetailsClickListener = newListener;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setOnDeleteClickListener(View.OnClickListener newListener) {
        this.onDeleteClickListener = newListener;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setOnMoreClickListener(View.OnClickListener newListener) {
        this.onMoreClickListener = newListener;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean newLoading) {
        this.loading = newLoading;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
}
