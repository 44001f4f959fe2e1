/*
 * Turns a watcher hit, the expanded state and the mode into text, colours and listeners for the
 * included header binding and, once inflated, the stub's binding. executeBindings computes each
 * derived value only when a bit in its mask is set and calls the header's setters. It then runs
 * the header's own pass through executeBindingsOn and the stub binding's pending bindings. Header
 * changes reach this binding as local field 0, and invalidateAll and setLifecycleOwner are passed
 * on to the header.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.model.Hit;
import app.model.MonetaryReward;
import app.model.RequesterInfo;
import app.model.WatcherHit;
import app.common.ui.FormattersKt;
import com.lanteria.turkdroid.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

/**
 * Binds a watcher hit row: an outer actions layout, an included hit header and a details stub
 * inflated on demand. Each setter marks one dirty bit and executeBindings() pushes only the values
 * whose bits are set.
 */
public class ItemHitWatcherBindingImpl extends ItemHitWatcherBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    /**
     * Bits: 0x1 header change, 0x2 expanded, 0x4 sort, 0x8 item click, 0x10 item, 0x20 filter,
     * 0x40 mode, 0x80 refresh, 0x100 all.
     */
    public long mDirtyFlags;
    public final LinearLayout actionsLayout;

    static {
        // Layout slot 0 includes item_hit_header at binding index 2, and the detailsStub id maps
        // to index 1; mapBindings fills three slots from these.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        String[] incLayouts = {"item_hit_header"};
        int[] incIndexes = {2};
        int[] incLayoutIds = {R.layout.item_hit_header};
        includedLayouts.setIncludes(0, incLayouts, incIndexes, incLayoutIds);
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.detailsStub, 1);
    }

    public ItemHitWatcherBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private ItemHitWatcherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives room to observe the header binding as field 0.
        super(bindingComponent, root, 1,
                new ViewStubProxy((ViewStub) bindings[1]), (ItemHitHeaderBinding) bindings[2]);
        mDirtyFlags = -1;
        // The proxy gets this binding as its container before anything can inflate the stub.
        stub.setContainingBinding(this);
        actionsLayout = (LinearLayout) bindings[0];
        actionsLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here too, since this binding's pass runs
        // it.
        if (details.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is the "everything" bit: every mask tested in executeBindings() includes it, so one pass
            // rebinds all values.
            mDirtyFlags = 0x100;
        }
        // The header is invalidated too, so a full pass here also refreshes every header view.
        details.invalidateAll();

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDetails((ItemHitHeaderBinding) variable, fieldId);
        }
        return false;
    }

    private boolean onChangeDetails(ItemHitHeaderBinding Details, int fieldId) {
        // Only field id 0, a change to the whole header, sets bit 0x1. That bit is in none of the
        // masks in executeBindings, so it just marks this binding pending; executeBindingsOn,
        // called on every pass, updates the header itself.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the header uses the same lifecycle.
        details.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (21 == variableId) {
            setExpanded((boolean) variable);
        } else if (45 == variableId) {
            setOnRefreshClick((android.view.View.OnClickListener) variable);
        } else if (46 == variableId) {
            setOnSortClick((android.view.View.OnClickListener) variable);
        } else if (20 == variableId) {
            setOnItemClick((android.view.View.OnClickListener) variable);
        } else if (70 == variableId) {
            setItem((WatcherHit) variable);
        } else if (50 == variableId) {
            setOnFilterClick((android.view.View.OnClickListener) variable);
        } else if (53 == variableId) {
            setMode((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnItemClick(android.view.View.OnClickListener OnItemClick) {
        this.onItemClick = OnItemClick;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setOnRefreshClick(android.view.View.OnClickListener OnRefreshClick) {
        this.onRefreshClick = OnRefreshClick;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setOnSortClick(android.view.View.OnClickListener OnSortClick) {
        this.onSortClick = OnSortClick;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setOnFilterClick(android.view.View.OnClickListener OnFilterClick) {
        this.onFilterClick = OnFilterClick;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setItem(WatcherHit item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the bits under the lock; setters that run during the pass set bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean expanded = this.expanded;
        android.view.View.OnClickListener onSortClick = this.onSortClick;
        android.view.View.OnClickListener onItemClick = this.onItemClick;
        WatcherHit item = this.item;
        android.view.View.OnClickListener onFilterClick = this.onFilterClick;
        int mode = this.mode;
        android.view.View.OnClickListener onRefreshClick = this.onRefreshClick;

        // Each mask pairs one value's bit with 0x100, so a full pass computes everything; with
        // dirtyFlags 0x2, only the collect text and colour are recomputed.
        long expandedFlags = dirtyFlags & 0x102L;
        String collectText;
        int collectColor;
        if (expandedFlags != 0) {
            if (expandedFlags != 0) {
                if (expanded) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                }
            }
            Resources resources;
            int collectTextRes;
            // Expanded selects the collecting text with the success colour, and otherwise the
            // collect text with the primary colour, both read from the root view's resources.
            if (expanded) {
                resources = getRoot().getResources();
                collectTextRes = R.string.collecting;
            } else {
                resources = getRoot().getResources();
                collectTextRes = R.string.collect;
            }
            collectText = resources.getString(collectTextRes);
            View root;
            int collectColorRes;
            if (expanded) {
                root = getRoot();
                collectColorRes = R.color.color_success;
            } else {
                root = getRoot();
                collectColorRes = R.color.color_primary;
            }
            collectColor = ViewDataBinding.getColorFromResource(root, collectColorRes);
        } else {
            // These defaults are read only under the same 0x102 mask, so they never reach the
            // header.
            collectColor = 0;
            collectText = null;
        }

        long itemFlags = dirtyFlags & 0x110L;
        String reward;
        Hit hit;
        String title;
        String approvalRate;
        boolean noApprovalRate;
        String requesterName;
        boolean noRequesterName;
        if (itemFlags != 0) {
            // Walks item, hit, requester info and reward, stopping at the first null: with no
            // item, the title, name and approval rate are null and the amount is 0.0.
            if (item != null) {
                hit = item.getHit();
            } else {
                hit = null;
            }
            RequesterInfo requesterInfo;
            MonetaryReward hitReward;
            if (hit != null) {
                title = hit.title;
                requesterInfo = hit.requesterInfo;
                hitReward = hit.reward;
                requesterName = hit.requesterName;
            } else {
                title = null;
                requesterInfo = null;
                requesterName = null;
                hitReward = null;
            }
            if (requesterInfo != null) {
                approvalRate = requesterInfo.approvalRate;
            } else {
                approvalRate = null;
            }
            double amountInDollars;
            if (hitReward != null) {
                amountInDollars = hitReward.amountInDollars;
            } else {
                amountInDollars = 0.0;
            }
            noRequesterName = requesterName == null;
            if (itemFlags != 0) {
                dirtyFlags |= noRequesterName ? 0x400L : 0x200L;
            }
            noApprovalRate = approvalRate == null;
            // The amount goes to formatCurrency even without a reward, so a missing reward shows
            // as the formatted 0.0.
            reward = FormattersKt.formatCurrency(amountInDollars);
            if ((dirtyFlags & 0x110L) != 0) {
                dirtyFlags |= noApprovalRate ? 0x10000L : 0x8000L;
            }
        } else {
            reward = null;
            hit = null;
            title = null;
            approvalRate = null;
            noApprovalRate = false;
            requesterName = null;
            noRequesterName = false;
        }

        long filterFlags = dirtyFlags & 0x120L;
        long modeFlags = dirtyFlags & 0x140L;
        String searchText;
        if (modeFlags != 0) {
            // The mode number is the format argument of the srch string; for mode 3, the header
            // title is srch formatted with 3.
            searchText = getRoot().getResources().getString(R.string.srch, Integer.valueOf(mode));
        } else {
            searchText = null;
        }
        long refreshFlags = dirtyFlags & 0x180L;
        long descriptionFlags = dirtyFlags & 0x110L;
        String description;
        if (descriptionFlags != 0) {
            // The mask equals the item mask, so the name and rate were computed above. A missing
            // name becomes "-" and a missing rate " - "; for rate "95%" and no name, the text is "
            // •  (95%)  -".
            String shownRequesterName = noRequesterName ? "-" : requesterName;
            if (noApprovalRate) {
                approvalRate = " - ";
            }
            description = "  \u2022  (" + approvalRate + ")  " + shownRequesterName;
        } else {
            description = null;
        }

        if (descriptionFlags != 0) {
            // the details stub only receives variables once it has been inflated
            if (stub.isInflated()) {
                stub.getBinding().setVariable(35, hit);
            }
            // The hit title becomes the header's details text, the description its secondary text
            // and the formatted reward its suffix.
            details.setDetailsText(title);
            details.setSecondaryText(description);
            details.setSuffix(reward);
        }
        // The constant labels and the true flag are pushed only on a full pass.
        if ((dirtyFlags & 0x100L) != 0) {
            if (stub.isInflated()) {
                stub.getBinding().setVariable(6, getRoot().getContext().getString(R.string.remove));
            }
            if (stub.isInflated()) {
                stub.getBinding().setVariable(10, getRoot().getContext().getString(R.string.panda));
            }
            if (stub.isInflated()) {
                stub.getBinding().setVariable(14, getRoot().getContext().getString(R.string.once));
            }
            if (stub.isInflated()) {
                stub.getBinding().setVariable(34, Boolean.TRUE);
            }
        }
        // Listeners go to the stub only when their bit or the full bit is set and the stub is
        // inflated. A stub inflated later gets them on a later pass whose bits cover them, such as
        // the full pass from invalidateAll.
        if (filterFlags != 0 && stub.isInflated()) {
            stub.getBinding().setVariable(5, onFilterClick);
        }
        if ((dirtyFlags & 0x104L) != 0 && stub.isInflated()) {
            stub.getBinding().setVariable(9, onSortClick);
        }
        if (refreshFlags != 0 && stub.isInflated()) {
            stub.getBinding().setVariable(13, onRefreshClick);
        }
        if (modeFlags != 0) {
            // The formatted mode string becomes the header title, which the header shows in its
            // switcher.
            details.setTitle(searchText);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            // The collect text becomes the header's status text, and the colour its tint, wrapped
            // as a single-colour ColorStateList.
            details.setStatusText(collectText);
            details.setTint(ColorStateList.valueOf(collectColor));
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // The item click listener is the one the header sets on its apply button.
            details.setOnClick(onItemClick);
        }
        // Runs after all header setters so their bits are applied in this pass. The stub's pending
        // bindings run next; getBinding is null until the stub inflates.
        executeBindingsOn(details);
        ViewDataBinding stubBinding = stub.getBinding();
        if (stubBinding != null) {
            stubBinding.executePendingBindings();
        }
    }

}
