/*
 * Concrete binding for the login layout. The public constructor maps the view tree once, passes
 * the views to the base class, tags the root with this binding and calls invalidateAll, which
 * marks it dirty and requests a rebind. The layout binds no values and observes no fields, so
 * executeBindings only clears the dirty flag. hasPendingBindings reports whether that clearing is
 * still due.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanteria.turkdroid.R;

@SuppressWarnings("unchecked")
public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    /**
     * The progress bar's view id maps to binding slot 1. Slot 0, the frame layout, is not listed
     * here, and mapBindings fills both of the two slots.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        final SparseIntArray sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 1);
        viewsWithIds = sViewsWithIds;
    }

    /**
     * Starting at -1 sets every bit, so the binding counts as pending from creation. invalidateAll
     * narrows the flag to 1, and executeBindings sets it to 0.
     */
    public long dirtyFlags = -1;

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, viewsWithIds));
    }

    // Bindings are mapped once and handed over, as nothing may run before the super call
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ProgressBar) bindings[1], (FrameLayout) bindings[0]);

        // Clears the frame layout's tag once its view has been mapped.
        frameLayout.setTag(null);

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
        // The layout has no variables, so no id is accepted.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
