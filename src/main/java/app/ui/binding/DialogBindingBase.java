package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.model.Hit;

/**
 * Base for dialog bindings. It holds up to three button groups: primary, secondary and tertiary.
 * Each group has its own text, listener, enabled and visible state, alongside header, footer, list
 * and progress flags for one Hit.
 */
public abstract class DialogBindingBase extends ViewDataBinding {
    public final MaterialButton acceptButton;

    public final MaterialButton rejectButton;

    public final MaterialButton payButton;

    public final MaterialButton approveButton;

    public final TextView titleText;

    public final RecyclerView recyclerView;

    public final MaterialButton cancelButton;

    public View.OnClickListener primaryListener;

    public String primaryText;

    public boolean primaryEnabled;

    public boolean primaryVisible;

    public String tertiaryText;

    public boolean tertiaryEnabled;

    public View.OnClickListener secondaryListener;

    public String secondaryText;

    public View.OnClickListener tertiaryListener;

    public boolean showFooter;

    public Hit assignment;

    public boolean showList;

    public String footerText;

    public boolean showProgress;

    public boolean secondaryEnabled;

    public boolean tertiaryVisible;

    public String headerText;

    public boolean secondaryVisible;

    /**
     * The views are stored in argument order: accept, reject, pay, approve, title, list, cancel.
     */
    public DialogBindingBase(Object paramObject, View paramView, int paramInt, MaterialButton paramMaterialButton1, MaterialButton paramMaterialButton2, MaterialButton paramMaterialButton3, MaterialButton paramMaterialButton4, TextView paramTextView, RecyclerView paramRecyclerView, MaterialButton paramMaterialButton5) {
        super(paramObject, paramView, paramInt);
        this.acceptButton = paramMaterialButton1;
        this.rejectButton = paramMaterialButton2;
        this.payButton = paramMaterialButton3;
        this.approveButton = paramMaterialButton4;
        this.titleText = paramTextView;
        this.recyclerView = paramRecyclerView;
        this.cancelButton = paramMaterialButton5;
    }
}
