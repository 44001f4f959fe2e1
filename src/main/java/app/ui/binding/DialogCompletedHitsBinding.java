/*
 * Abstract view holder for the completed-hits bottom sheet, holding the header toolbar binding,
 * the recycler view and a date. The subclass formats that date into the header title. setDate is
 * left to the subclass, which stores the date and schedules a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

public abstract class DialogCompletedHitsBinding extends ViewDataBinding {
    public final ToolbarBottomSheetDialogBinding header;

    public final RecyclerView recyclerView;

    public Date date;

    public DialogCompletedHitsBinding(Object dataBindingComponent, View rootView, int observedFieldCount, RecyclerView hitsRecyclerView, ToolbarBottomSheetDialogBinding sheetHeader) {
        super(dataBindingComponent, rootView, observedFieldCount);
        this.recyclerView = hitsRecyclerView;
        this.header = sheetHeader;
        // The header may be null. When present, this binding becomes its containing binding.
        if (sheetHeader != null)
            setContainedBinding(sheetHeader);
    }

    public abstract void setDate(Date newDate);
}
