/*
 * Binds the add-watcher dialog, whose only data-driven content is the included toolbar's title.
 * invalidateAll sets bit 0x2 and also invalidates the toolbar, while a change reported by the
 * toolbar sets bit 0x1. executeBindings takes and clears the bits under the lock and writes the
 * add_watcher title only when 0x2 is set. It then runs the toolbar's own bindings, so the title
 * reaches its view in the same pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanteria.turkdroid.R;

public class DialogWatcherAddBindingImpl extends DialogWatcherAddBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = new IncludedLayouts(8);
        // The root, slot 0, includes toolbar_bottom_sheet_dialog, whose binding is stored at index
        // 1 of the eight-entry bindings array.
        includedLayouts.setIncludes(0,
                new String[] {"toolbar_bottom_sheet_dialog"},
                new int[] {1},
                new int[] {R.layout.toolbar_bottom_sheet_dialog});
        viewsWithIds = new SparseIntArray();
        // The remaining six views are found by id and stored at indexes 2 to 7.
        viewsWithIds.put(R.id.hit_id_container, 2);
        viewsWithIds.put(R.id.hit_id, 3);
        viewsWithIds.put(R.id.hit_title_container, 4);
        viewsWithIds.put(R.id.hit_title, 5);
        viewsWithIds.put(R.id.mode_dropdown, 6);
        viewsWithIds.put(R.id.apply_button, 7);
    }

    public DialogWatcherAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }
    private DialogWatcherAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (MaterialButton) bindings[7]
            , (LinearLayout) bindings[0]
            , (TextInputEditText) bindings[3]
            , (TextInputLayout) bindings[2]
            , (TextInputEditText) bindings[5]
            , (TextInputLayout) bindings[4]
            , (AutoCompleteTextView) bindings[6]
            , (ToolbarBottomSheetDialogBinding) bindings[1]
            );
        this.hitIdContainer.setTag(null);
        // Tags the root with this binding so the library can look the binding up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar's pending work counts as pending here, because it runs inside this binding's
        // pass.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Neither the id nor the value is read.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarBinding((ToolbarBottomSheetDialogBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarBinding(ToolbarBottomSheetDialogBinding ToolbarBinding, int fieldId) {
        // Only fieldId 0 sets 0x1. executeBindings reads only 0x2, so this bit just makes
        // hasPendingBindings report true until the next pass clears it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title is a fixed string, so it is set only after a full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            this.toolbarBinding.setTitle(getRoot().getResources().getString(R.string.add_watcher));
        }
        executeBindingsOn(this.toolbarBinding);
    }
    // every flag is set until the first executeBindings
    public long mDirtyFlags = 0xffffffffffffffffL;
}
