/*
 * Binds one completed-hit row. setClickListener and setHit store a value, set a dirty bit under
 * the lock and request a rebind. executeBindings then takes and clears the bits, maps the hit's
 * status to a score and a label, and pushes the title, requester, feedback and reward into the
 * header and, once it is inflated, into the details stub. Bits: 0x1 header change, 0x2 listener,
 * 0x4 hit, 0x8 full invalidate; every mask tested includes 0x8.
 */
package app.ui.binding;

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
import app.model.CompletedHit;
import app.model.MonetaryReward;

public class ItemHitCompletedBindingImpl extends ItemHitCompletedBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;

    static {
        // Slot 0 is the root, which includes the header at slot 2; slot 1 is the details stub. The
        // private constructor casts in that order.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[] { "item_hit_header" }, new int[] { 2 }, new int[] { R.layout.item_hit_header });
        viewIds = new SparseIntArray();
        viewIds.put(R.id.detailsStub, 1);
    }

    public long dirtyFlags;

    public final LinearLayout rootLayout;

    public ItemHitCompletedBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, ItemHitCompletedBindingImpl.includedLayouts, ItemHitCompletedBindingImpl.viewIds));
    }

    private ItemHitCompletedBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, new ViewStubProxy((ViewStub) bindings[1]),
                (ItemHitHeaderBinding) bindings[2]);
        // All bits stay set until the invalidateAll call below narrows them to 0x8.
        this.dirtyFlags = -1L;
        this.detailsStub.setContainingBinding(this);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        View.OnClickListener onClickListener;
        long dirtyFlags;
        // Reads and clears the bits in one locked step, so a setter that runs during this pass
        // leaves new bits for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        onClickListener = this.clickListener;
        CompletedHit completedHit = this.hit;
        String title = null;
        String requesterName = null;
        String infoText = null;
        String statusText = null;
        String reward = null;
        boolean noReq = false;
        double progress = 0.0D;
        // Hit-derived values are rebuilt only when the hit changed or on a full invalidate.
        long hitFlags = dirtyFlags & 0xcL;
        if (hitFlags != 0L) {
            MonetaryReward monetaryReward = null;
            int resId = R.string.none;
            if (completedHit != null) {
                String status = completedHit.getStatus();
                // A String switch on a null status throws, so getStatus must not return null here.
                // The score is Rejected 1, Submitted 2, Approved 4, Paid 5 and any other status 0.
                switch (status) {
                    default:
                        progress = 0.0D;
                        break;
                    case "Submitted":
                        progress = 2.0D;
                        break;
                    case "Rejected":
                        progress = 1.0D;
                        break;
                    case "Paid":
                        progress = 5.0D;
                        break;
                    case "Approved":
                        progress = 4.0D;
                        break;
                }
                title = completedHit.getTitle();
                requesterName = completedHit.getRequesterName();
                infoText = completedHit.getRequesterFeedback();
                monetaryReward = completedHit.getReward();
                // The label follows the same cases. For example, "Paid" gives score 5.0 and the
                // paid string, while an unknown status gives 0.0 and the none string.
                switch (completedHit.getStatus()) {
                    default:
                        resId = R.string.none;
                        break;
                    case "Submitted":
                        resId = R.string.pending;
                        break;
                    case "Rejected":
                        resId = R.string.rejected;
                        break;
                    case "Paid":
                        resId = R.string.paid;
                        break;
                    case "Approved":
                        resId = R.string.approved;
                        break;
                }
            }
            // With a null hit, every value stays at its default: noReq is true, the label is the
            // none string, the score is 0.0 and the reward is formatted from 0.0.
            noReq = requesterName == null;
            statusText = getRoot().getContext().getString(resId);
            if (hitFlags != 0L)
                if (noReq) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            reward = FormattersKt.formatCurrency(monetaryReward != null ? monetaryReward.amountInDollars : 0.0D);
        }
        long bindFlags = 0xcL & dirtyFlags;
        // Built only when the hit mask is set: the separator string followed by the requester
        // name, or by "-" when the name or the hit is missing.
        String secondaryText = bindFlags != 0L ? "  \u2022  " + (noReq ? "-" : requesterName) : null;
        if (bindFlags != 0L) {
            // Stub variables are set only once the stub is inflated, because its binding is null
            // before then.
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(66, title);
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(26, infoText);
            this.headerBinding.setDetailsText(title);
            // The header's title slot shows the status label, and its score shows the status
            // number from above.
            this.headerBinding.setTitle(statusText);
            this.headerBinding.setScore(progress);
            this.headerBinding.setSecondaryText(secondaryText);
            this.headerBinding.setSuffix(reward);
        }
        // Constant values that depend on no variable are pushed only on a full invalidate.
        if ((0x8L & dirtyFlags) != 0L) {
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(32, Boolean.TRUE);
            if (this.detailsStub.isInflated())
                this.detailsStub.getBinding().setVariable(34, Boolean.TRUE);
            this.headerBinding.setStatusText(getRoot().getResources().getString(R.string.contact_requester));
        }
        if ((dirtyFlags & 0xaL) != 0L)
            this.headerBinding.setOnClick(onClickListener);
        // Flushes the header and the inflated stub bindings right away, so the row is current when
        // this pass ends.
        executeBindingsOn(this.headerBinding);
        ViewDataBinding viewDataBinding = this.detailsStub.getBinding();
        if (viewDataBinding != null)
            viewDataBinding.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        // The stub binding's pending state is not consulted.
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
        }
        if (this.headerBinding.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, so any partial bits are replaced by the full-invalidate
            // bit.
            this.dirtyFlags = 8L;
        }
        this.headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int changedLocalFieldId, Object changedObject, int changedPropertyId) {
        // Local field 0 is the header binding, the single observed field declared in the
        // constructor.
        switch (changedLocalFieldId) {
            default:
                return false;
            case 0:
                break;
        }
        return onChangeHeaderBinding((ItemHitHeaderBinding)changedObject, changedPropertyId);
    }

    private boolean onChangeHeaderBinding(ItemHitHeaderBinding hitHeaderBinding, int changedPropertyId) {
        // A change with property id 0 in the header sets bit 0x1 and returns true, so the base
        // class requests a rebind; other ids return false.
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
        this.headerBinding.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int brVariableId, Object variableValue) {
        // Maps id 23 to the listener and id 22 to the hit; any other id returns false, meaning
        // this layout has no such variable.
        if (23 == brVariableId) {
            setClickListener((View.OnClickListener)variableValue);
            return true;
        }
        if (22 == brVariableId) {
            setHit((CompletedHit)variableValue);
            return true;
        }
        switch (brVariableId) {
            default:
                return false;
        }
    }

    @Override
    public void setClickListener(View.OnClickListener newListener) {
        this.clickListener = newListener;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setHit(CompletedHit newHit) {
        // Bit 0x4 selects the hit-derived section on the next pass.
        this.hit = newHit;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
}
