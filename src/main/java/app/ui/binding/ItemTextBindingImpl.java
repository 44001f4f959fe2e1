/*
 * Binds a count item. setCount stores the number, sets bit 0x1 and requests a rebind.
 * executeBindings then takes and clears the flags under the lock and writes the count as decimal
 * text into the TextView when the count or reset bit is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class ItemTextBindingImpl extends ItemTextBinding {

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final TextView countView;

    /**
     * Bit 0x1 marks count and 0x2 is the reset bit from invalidateAll.
     */
    public long dirtyFlags = -1;

    public ItemTextBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        // Two slots, root frame and count text, with no id map.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
    }

    // Bindings are mapped once and handed over, as nothing may run before the super call
    private ItemTextBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);

        final FrameLayout view_ = (FrameLayout) bindings[0];
        rootLayout = view_;
        view_.setTag(null);

        final TextView view__ = (TextView) bindings[1];
        countView = view__;
        view__.setTag(null);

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

        final int shownCount = this.count;

        // Right after construction only the reset bit is set, so 2 & 3 is 2 and the default count
        // 0 is shown as "0".
        if ((dirtyFlags & 3) != 0) {
            // String.valueOf is needed because setText(int) would treat the number as a string
            // resource id; 42 becomes "42".
            countView.setText(String.valueOf(shownCount));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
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
        boolean variableSet = true;
        if (39 == variableId) {
            // The Integer is unboxed, so a null variable throws NullPointerException.
            setCount((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        synchronized (this) {
            dirtyFlags = dirtyFlags | 1;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
