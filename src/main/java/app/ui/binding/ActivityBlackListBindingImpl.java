/*
 * Binds the black list screen's layout, which has no variables. The constructor maps the views
 * once, hands the list and toolbar to the base, and tags the root with itself. State is one dirty
 * flag guarded by the object's lock: invalidateAll raises it and schedules a rebind, and
 * executeBindings clears it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteria.turkdroid.R;

@SuppressWarnings("unchecked")
public class ActivityBlackListBindingImpl extends ActivityBlackListBinding {
    /**
     * Maps view ids to slots in the bindings array; slot 0 is the root.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        final SparseIntArray sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        viewsWithIds = sViewsWithIds;
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * invalidateAll in the constructor sets it to 1; any nonzero value means a rebind is pending.
     */
    public long dirtyFlags = -1;

    public ActivityBlackListBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        // 3 is the number of slots: root, toolbar and recycler view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewsWithIds));
    }

    // Bindings are mapped once and handed over, as nothing may run before the super call
    private ActivityBlackListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The toolbar in slot 1 is passed as the base's toolbarView.
        super(bindingComponent, view, 0, (RecyclerView) bindings[2], (View) bindings[1]);

        final LinearLayout view_ = (LinearLayout) bindings[0];
        rootLayout = view_;
        view_.setTag(null);

        // Lets DataBindingUtil.getBinding find this binding from the root view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
