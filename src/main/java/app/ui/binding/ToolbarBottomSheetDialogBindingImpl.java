/*
 * Binds the bottom-sheet toolbar's title text and collapse button. Each setter stores its value,
 * sets its own dirty bit and asks for a rebind. executeBindings then takes and clears the bits
 * under the lock and updates only the views those bits cover. The bits are 0x1 for the title, 0x2
 * for the collapse listener and 0x4 for a full pass set by invalidateAll.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.lanteria.turkdroid.R;
import androidx.appcompat.widget.TooltipCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ToolbarBottomSheetDialogBindingImpl extends ToolbarBottomSheetDialogBinding {

    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatImageButton collapseButton;

    public ToolbarBottomSheetDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id table is passed, so all three slots come from mapBindings' own lookup: slot 0 is
        // the root layout, 1 the title and 2 the button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ToolbarBottomSheetDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                );
        this.rootLayout = (LinearLayout) bindings[0];
        // Each bound view's tag is cleared right after the view is taken from the array.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.collapseButton = (AppCompatImageButton) bindings[2];
        this.collapseButton.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. 0x4 alone is enough because
                // every check in executeBindings includes that bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids must match the ones the setters pass to notifyPropertyChanged. Any other id
        // returns false, so the caller learns this binding has no such variable.
        if (65 == variableId) {
            setTitle((String) variable);
        }
        else if (41 == variableId) {
            setOnCollapseClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnCollapseClickListener(@Nullable View.OnClickListener OnCollapseClickListener) {
        this.mOnCollapseClickListener = OnCollapseClickListener;
        synchronized(this) {
            // The field is written before the bit is set under the lock, so a pass that sees the
            // bit also sees the new listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter that runs during the
            // pass leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        View.OnClickListener onCollapseClickListener = mOnCollapseClickListener;
        // Example: after setOnCollapseClickListener alone the flags are 0x2. listenerDirty is then
        // 0x2, the title check (0x5) is 0 and the tooltip check (0x4) is 0, so only the click
        // listener is set.
        long listenerDirty = 0x6L & dirtyFlags;

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        // The tooltip comes from a string resource, not a variable, so it is applied only on a
        // full pass after invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
                ImageButton button = this.collapseButton;
                TooltipCompat.setTooltipText(button, button.getResources().getString(R.string.collapse));
        }
        if (listenerDirty != 0) {
            this.collapseButton.setOnClickListener(onCollapseClickListener);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
