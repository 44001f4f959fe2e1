/*
 * Concrete binding for the settings screen: a linear layout root with a toolbar view in slot 1 and
 * a frame layout in slot 2. It binds no values, so its only state is the dirty flag. Construction
 * tags the root and calls invalidateAll, which sets the flag to 1 and requests a rebind.
 * executeBindings then just clears the flag back to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanteria.turkdroid.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {
    /**
     * Three slots in all: the root at 0, which needs no id entry, then the toolbar and the frame
     * layout by view id.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.toolbar, 1);
        viewIds.put(R.id.frame_layout, 2);
    }
    /**
     * Starting at -1 keeps hasPendingBindings true until the first executeBindings.
     */
    public long dirtyFlags = -1L;
    public final LinearLayout rootLayout;

    public ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIds));
    }

    private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (FrameLayout) bindings[2],
                (View) bindings[1]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int changedLocalFieldId, Object changedObject, int changedPropertyId) {
        return false;
    }

    @Override
    public boolean setVariable(int brVariableId, Object variableValue) {
        return true;
    }
}
