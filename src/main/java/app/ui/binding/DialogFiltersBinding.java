package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.model.HitFilters.Source;

/**
 * Base for filter form bindings with an included collapsible header and a selected Source option.
 */
public abstract class DialogFiltersBinding extends ViewDataBinding {
    public final MaterialButton okButton;

    public final MaterialButton clearButton;

    public final LinearLayout container;

    public final CheckBox firstCheckBox;

    public final CheckBox secondCheckBox;

    public final TextInputEditText inputField;

    public final AutoCompleteTextView dropdown;

    public final ToolbarBottomSheetDialogBinding toolbar;

    public Source selectedOption;

    public DialogFiltersBinding(Object paramObject, View paramView, int paramInt, MaterialButton paramMaterialButton1, MaterialButton paramMaterialButton2, LinearLayout paramLinearLayout, CheckBox paramCheckBox1, CheckBox paramCheckBox2, TextInputEditText paramTextInputEditText, AutoCompleteTextView paramAutoCompleteTextView, ToolbarBottomSheetDialogBinding paramCollapsibleHeaderBaseBinding) {
        super(paramObject, paramView, paramInt);
        this.okButton = paramMaterialButton1;
        this.clearButton = paramMaterialButton2;
        this.container = paramLinearLayout;
        this.firstCheckBox = paramCheckBox1;
        this.secondCheckBox = paramCheckBox2;
        this.inputField = paramTextInputEditText;
        this.dropdown = paramAutoCompleteTextView;
        this.toolbar = paramCollapsibleHeaderBaseBinding;
        // The header may be null. When present, this binding becomes its containing binding.
        if (paramCollapsibleHeaderBaseBinding != null)
            setContainedBinding(paramCollapsibleHeaderBaseBinding);
    }

    /**
     * Subclasses store the option and schedule a rebind.
     */
    public abstract void setOption(Source paramSource);
}
