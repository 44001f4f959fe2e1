package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

/**
 * Base for list layouts with an included collapsible header and a date.
 */
public abstract class DialogCompletedHitsBinding extends ViewDataBinding {
    public final ToolbarBottomSheetDialogBinding header;

    public final RecyclerView recyclerView;

    public Date date;

    public DialogCompletedHitsBinding(Object paramObject, View paramView, int paramInt, RecyclerView paramRecyclerView, ToolbarBottomSheetDialogBinding paramCollapsibleHeaderBaseBinding) {
        super(paramObject, paramView, paramInt);
        this.recyclerView = paramRecyclerView;
        this.header = paramCollapsibleHeaderBaseBinding;
        // The header may be null. When present, this binding becomes its containing binding.
        if (paramCollapsibleHeaderBaseBinding != null)
            setContainedBinding(paramCollapsibleHeaderBaseBinding);
    }

    public abstract void setDate(Date paramDate);
}
