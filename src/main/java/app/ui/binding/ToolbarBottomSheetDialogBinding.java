/*
 * Abstract binding type for a bottom-sheet toolbar. It holds a title and a collapse click listener
 * as public fields and leaves their setters, which schedule a rebind, to the implementation.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBottomSheetDialogBinding extends ViewDataBinding {

    // variables
    public String mTitle;
    public View.OnClickListener mOnCollapseClickListener;

    public ToolbarBottomSheetDialogBinding(Object bindingComponent, View root, int localFieldCount
            ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setTitle(String Title);
    public abstract void setOnCollapseClickListener(View.OnClickListener OnCollapseClickListener);
}
