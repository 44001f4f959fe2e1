/*
 * Binds a layout that has no variables or expressions. The constructor maps four views by id,
 * hands the text and buttons to the base class and tags the root with this binding. The dirty flag
 * only records that a rebind was requested, and executeBindings merely clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.lanteria.turkdroid.R;

@SuppressWarnings("unchecked")
public class ItemRateAppBindingImpl extends ItemRateAppBinding {
    /**
     * Slot 0 is the root layout; text, no and yes sit at slots 1, 2 and 3.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        final SparseIntArray sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text, 1);
        sViewsWithIds.put(R.id.no, 2);
        sViewsWithIds.put(R.id.yes, 3);
        viewsWithIds = sViewsWithIds;
    }

    @NonNull
    public final LinearLayout rootLayout;

    public long dirtyFlags = -1;

    public ItemRateAppBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewsWithIds));
    }

    // Bindings are mapped once and handed over, as nothing may run before the super call
    private ItemRateAppBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Buttons come from slots 2 and 3 and the text from slot 1, in the base constructor's
        // order no, text, yes.
        super(bindingComponent, view, 0, (MaterialButton) bindings[2], (TextView) bindings[1],
                (MaterialButton) bindings[3]);

        final LinearLayout view_ = (LinearLayout) bindings[0];
        rootLayout = view_;
        view_.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // There is nothing to bind, so clearing the flag makes hasPendingBindings false.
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
        // Every id is accepted and nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
