/*
 * Concrete binding for the filters sheet. It sets the header title from the filters string and
 * shows the clear button only while the selected source is the finder. setOption stores the
 * option, sets bit 2 and requests a rebind; invalidateAll sets bit 4, invalidates the header and
 * also requests one. executeBindings takes and clears the flags under the lock, updates the clear
 * button for bit 2 or bit 4, sets the title only for bit 4, and then flushes the header's
 * bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.lanteria.turkdroid.R;

import app.model.HitFilters;
import app.util.CoroutineUtils;

public class DialogFiltersBindingImpl extends DialogFiltersBinding {

    /**
     * Eight slots: the root container at 0, the clear button at 1 without an id entry, and the
     * header include at 2. The check boxes, dropdown, reward input and apply button follow at 3 to
     * 7 by id.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starting at -1 sets every bit, so the binding reports pending bindings until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes.setIncludes(0, new String[] {"toolbar_bottom_sheet_dialog"}, new int[] {2}, new int[] {R.layout.toolbar_bottom_sheet_dialog});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.qualified_check_box, 3);
        sViewsWithIds.put(R.id.masters_check_box, 4);
        sViewsWithIds.put(R.id.sort_by_dropdown, 5);
        sViewsWithIds.put(R.id.reward_edit_text, 6);
        sViewsWithIds.put(R.id.apply_button, 7);
    }

    public DialogFiltersBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogFiltersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the header binding, which is observed
        // through onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.AutoCompleteTextView) bindings[5]
            , (ToolbarBottomSheetDialogBinding) bindings[2]
            );
        this.clearButton.setTag(null);
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 68 is the id setOption notifies; any other id returns false.
        if (68 == variableId) {
            setOption((app.model.HitFilters.Source) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOption(app.model.HitFilters.Source Option) {
        this.selectedOption = Option;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((ToolbarBottomSheetDialogBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(ToolbarBottomSheetDialogBinding Header, int fieldId) {
        // Only property 0 of the header sets bit 1; other property ids report no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        app.model.HitFilters.Source Option = selectedOption;

        boolean clearVisible = false;
        // Mask 0x6 covers bit 2 from setOption and bit 4 from invalidateAll. For example, after
        // setOption(FINDER) the flags are 0x2, and 0x2 & 0x6 = 0x2, so setVisible gets true. With
        // any other source, or null, clearVisible stays false and setVisible gets false.
        long optionDirty = 0x6L & dirtyFlags;
        if (optionDirty != 0L && Option == HitFilters.Source.FINDER) {
            clearVisible = true;
        }
        if (optionDirty != 0L) {
            CoroutineUtils.setVisible(clearButton, clearVisible);
        }
        // The title is set only on a full invalidation, not when only the option changes.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.filters));
        }
        // Runs on every pass, so the header's own pending bindings are flushed.
        executeBindingsOn(this.toolbar);
    }
}
