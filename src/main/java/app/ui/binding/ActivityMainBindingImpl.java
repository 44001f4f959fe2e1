/*
 * Concrete binding for the main layout, whose root constraint layout holds the included search
 * toolbar binding. Construction maps four slots, tags the root and calls invalidateAll, which sets
 * bit 2, invalidates the toolbar and requests a rebind. executeBindings takes and clears the flags
 * under the lock, sets the toolbar icons when bit 2 was set, and then runs the toolbar's own
 * bindings. Pending state combines this binding's flags with the toolbar's.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanteria.turkdroid.R;

@SuppressWarnings("unchecked")
public class ActivityMainBindingImpl extends ActivityMainBinding {
    /**
     * Slot 0, the root, includes the toolbar_search layout as slot 1. The frame layout and the
     * navigation view take slots 2 and 3 by view id, giving the four slots mapped below.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    public static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0, new String[]{"toolbar_search"}, new int[]{1}, new int[]{R.layout.toolbar_search});
        final SparseIntArray sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_layout, 2);
        sViewsWithIds.put(R.id.navigation, 3);
        viewsWithIds = sViewsWithIds;
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1;

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includedLayouts, viewsWithIds));
    }

    // Bindings are mapped once and handed over, as nothing may run before the super call
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the toolbar binding, whose changes arrive
        // at onFieldChange with localFieldId 0.
        super(bindingComponent, view, 1, (FrameLayout) bindings[2], (BottomNavigationView) bindings[3],
                (ToolbarSearchBinding) bindings[1]);

        final ConstraintLayout view_ = (ConstraintLayout) bindings[0];
        rootLayout = view_;
        view_.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only invalidateAll sets bit 2, so the icons load on the first bind and after each full
        // invalidation, but not on toolbar field changes.
        if ((dirtyFlags & 2) != 0) {
            toolbarSearch.setBackIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_search));
            toolbarSearch.setCloseIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_settings));
        }
        // Runs outside the bit check, so pending toolbar changes are flushed on every pass.
        ViewDataBinding.executeBindingsOn(toolbarSearch);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        // The toolbar is invalidated as well, so hasPendingBindings stays true until both bindings
        // have executed.
        toolbarSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarSearch((ToolbarSearchBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only property id 0 sets bit 1 and reports a change; other ids are ignored.
     */
    private boolean onChangeToolbarSearch(ToolbarSearchBinding toolbarSearch, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags = dirtyFlags | 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarSearch.setLifecycleOwner(lifecycleOwner);
    }
}
