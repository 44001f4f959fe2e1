/*
 * Abstract binding for an item showing one int variable, count, which the implementation sets,
 * marks dirty and rebinds.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemTextBinding extends ViewDataBinding {

    public ItemTextBinding(Object bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }

    /**
     * The count is shown as a number.
     */
    public abstract void setCount(int count);

    public int count;

}
