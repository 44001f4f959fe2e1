/*
 * Concrete binding for the search screen: a linear layout root holding the included search toolbar
 * and a recycler view. The constructor maps three slots, tags the root and calls invalidateAll,
 * which sets bit 2, invalidates the toolbar and schedules a rebind. On that bind, executeBindings
 * gives the toolbar back and close icons and shows it expanded with search visible. Passes without
 * bit 2 only flush the toolbar's own pending bindings. mDirtyFlags is read and written under this
 * object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteria.turkdroid.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class ActivitySearchBindingImpl extends ActivitySearchBinding {

    /**
     * Slot 0 is the root, which includes toolbar_search into slot 1. The recycler view is found by
     * id as slot 2, for three slots in all.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0
            , new String[] {"toolbar_search"}
            , new int[] {1}
            , new int[] {R.layout.toolbar_search});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: field 0, the toolbar binding.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[2]
                , (ToolbarSearchBinding) bindings[1]
                );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the rebind bit. 0x1 is reserved for search bar changes reported through
                // onFieldChange().
                mDirtyFlags = 0x2L;
        }
        // Invalidating the toolbar as well makes it rebind its own values in the same pass.
        this.searchBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A toolbar change that has not yet executed also counts as pending.
        if (searchBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0, the search bar, is observed, and only its property 0 marks this
        // binding dirty.
        if (localFieldId != 0) {
            return false;
        }
        ToolbarSearchBinding changedSearchBar = (ToolbarSearchBinding) object;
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
        this.searchBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only invalidateAll sets bit 2, so these values are pushed on the first bind and after
        // each full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
                this.searchBar.setBackIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_back));
                this.searchBar.setCloseIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_close));
                this.searchBar.setSearchVisible(true);
                this.searchBar.setExpanded(true);
        }
            // Runs on every pass to flush the toolbar's own pending bindings.
            executeBindingsOn(searchBar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
