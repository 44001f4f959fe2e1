/*
 * Declares the data-binding type for the add-watcher dialog. It exposes the apply button, the HIT
 * id and HIT title inputs with their layouts and container, the mode dropdown and the included
 * toolbar binding. It declares no bindable variables, and the subclass fills in only the toolbar's
 * title.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class DialogWatcherAddBinding extends ViewDataBinding {
    public final MaterialButton applyButton;
    public final LinearLayout hitIdContainer;
    public final TextInputEditText hitIdInput;
    public final TextInputLayout hitIdLayout;
    public final TextInputEditText hitTitleInput;
    public final TextInputLayout hitTitleLayout;
    public final AutoCompleteTextView modeDropdown;
    @Nullable
    public final ToolbarBottomSheetDialogBinding toolbarBinding;

    public DialogWatcherAddBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton applyButton
        , LinearLayout hitIdContainer
        , TextInputEditText hitIdInput
        , TextInputLayout hitIdLayout
        , TextInputEditText hitTitleInput
        , TextInputLayout hitTitleLayout
        , AutoCompleteTextView modeDropdown
        , ToolbarBottomSheetDialogBinding toolbarBinding
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.applyButton = applyButton;
        this.hitIdContainer = hitIdContainer;
        this.hitIdInput = hitIdInput;
        this.hitIdLayout = hitIdLayout;
        this.hitTitleInput = hitTitleInput;
        this.hitTitleLayout = hitTitleLayout;
        this.modeDropdown = modeDropdown;
        // The toolbar binding is registered as contained in this one. The subclass forwards
        // invalidation, the lifecycle owner and execution to it.
        this.toolbarBinding = toolbarBinding;
        setContainedBinding(toolbarBinding);
    }
}
