/*
 * Concrete binding for the completed-hits sheet, which writes a title built from the date into the
 * included header binding. setDate stores the date, sets bit 2 and requests a rebind.
 * invalidateAll sets bit 4 and invalidates the header. executeBindings takes and clears the flags
 * under the lock; if bit 2 or bit 4 is set, it builds the title and sets it on the header, then
 * flushes the header's bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteria.turkdroid.R;

import app.common.ui.DateFormats;

import java.util.Date;

public class DialogCompletedHitsBindingImpl extends DialogCompletedHitsBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;
    static {
        // Slot 1, the linear layout container, includes toolbar_bottom_sheet_dialog as slot 2. The
        // coordinator root is slot 0, and the recycler view is slot 3 by id.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(1, new String[] {"toolbar_bottom_sheet_dialog"}, new int[]{2},
                new int[]{R.layout.toolbar_bottom_sheet_dialog});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.recycler_view, 3);
    }
    public long dirtyFlags = -1L;

    public final CoordinatorLayout coordinator;

    public final LinearLayout container;

    public DialogCompletedHitsBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includedLayouts, viewIds));
    }

    private DialogCompletedHitsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A field count of 1 reserves local field 0 for the header binding.
        super(bindingComponent, view, 1, (RecyclerView) bindings[3],
                (ToolbarBottomSheetDialogBinding) bindings[2]);

        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Date date = this.date;
        // Mask 0x6 covers bit 2 from setDate and bit 4 from invalidateAll, while bit 1 from header
        // changes alone leaves the title unchanged. For example, flags 0x1 give 0x1 & 0x6 = 0, so
        // no title is built.
        long dirtyFlag = dirtyFlags & 0x6L;
        String dateText = null;
        if (dirtyFlag != 0L) {
            String formattedDate = DateFormats.INSTANCE.formatDate(DateFormats.INSTANCE.getLongDateFormat(), date);
            // The title is the activity_for string, then one space, then the date in the long date
            // format.
            dateText = this.getRoot().getResources().getString(R.string.activity_for) + " " + formattedDate;
        }
        if (dirtyFlag != 0L)
            this.header.setTitle(dateText);
        // Runs on every pass, so pending header changes are flushed even when the title is
        // unchanged.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
        }
        if (this.header.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int changedLocalFieldId, Object changedObject, int changedPropertyId) {
        // Only local field 0, the header, is observed; any other id returns false.
        switch (changedLocalFieldId) {
            default:
                return false;
            case 0:
                break;
        }
        return onChangeSheetHeader((ToolbarBottomSheetDialogBinding)changedObject, changedPropertyId);
    }

    private boolean onChangeSheetHeader(ToolbarBottomSheetDialogBinding sheetHeader, int changedPropertyId) {
        if (changedPropertyId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.header.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int brVariableId, Object variableValue) {
        boolean bool = false;
        // Variable id 25 is the id setDate notifies, and it is the only id accepted; any other id
        // returns false.
        if (25 == brVariableId) {
            setDate((Date)variableValue);
            bool = true;
        }
        return bool;
    }

    @Override
    public void setDate(Date newDate) {
        this.date = newDate;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        // Notifies listeners of id 25 before scheduling the rebind that rebuilds the title.
        notifyPropertyChanged(25);
        super.requestRebind();
    }
}
