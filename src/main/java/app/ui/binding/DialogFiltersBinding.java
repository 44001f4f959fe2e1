/*
 * Abstract view holder for the filters bottom sheet. It exposes the apply and clear buttons, the
 * container, two check boxes, the reward input, the sort dropdown and the header toolbar binding.
 * It also holds the selected source option, which the subclass's setOption stores and which then
 * decides the clear button's visibility on the next bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.model.HitFilters.Source;

public abstract class DialogFiltersBinding extends ViewDataBinding {
    public final MaterialButton okButton;

    public final MaterialButton clearButton;

    public final LinearLayout container;

    public final CheckBox mastersBox;

    public final CheckBox qualifiedBox;

    public final TextInputEditText rewardInput;

    public final AutoCompleteTextView dropdown;

    public final ToolbarBottomSheetDialogBinding toolbar;

    /**
     * Read in the subclass's executeBindings, where only the finder source makes the clear button
     * visible.
     */
    public Source selectedOption;

    /**
     * The apply button is kept as okButton and the sort-by input as dropdown; the other views are
     * stored under their own names.
     */
    public DialogFiltersBinding(Object dataBindingComponent, View rootView, int observedFieldCount, MaterialButton applyButtonView, MaterialButton clearButtonView, LinearLayout containerView, CheckBox mastersBox, CheckBox qualifiedBox, TextInputEditText rewardInput, AutoCompleteTextView sortByInput, ToolbarBottomSheetDialogBinding sheetHeader) {
        super(dataBindingComponent, rootView, observedFieldCount);
        this.okButton = applyButtonView;
        this.clearButton = clearButtonView;
        this.container = containerView;
        this.mastersBox = mastersBox;
        this.qualifiedBox = qualifiedBox;
        this.rewardInput = rewardInput;
        this.dropdown = sortByInput;
        this.toolbar = sheetHeader;
        // The header may be null. When present, this binding becomes its containing binding.
        if (sheetHeader != null)
            setContainedBinding(sheetHeader);
    }

    public abstract void setOption(Source sourceOption);
}
