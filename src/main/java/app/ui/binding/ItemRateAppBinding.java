/*
 * Abstract binding for a layout with a text view and no and yes buttons. It declares no variables,
 * so callers work with these views directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ItemRateAppBinding extends ViewDataBinding {

    /**
     * Argument order is no, text, yes.
     */
    public ItemRateAppBinding(Object bindingComponent, View view, int localFieldCount, MaterialButton noButton, TextView textView, MaterialButton yesButton) {
        super(bindingComponent, view, localFieldCount);
        this.noButton = noButton;
        this.textView = textView;
        this.yesButton = yesButton;
    }

    @NonNull
    public final MaterialButton noButton;

    @NonNull
    public final TextView textView;

    @NonNull
    public final MaterialButton yesButton;

}
