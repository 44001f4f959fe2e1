package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.model.Hit;

/**
 * Base for a hit's details panel. It holds up to three button groups: primary, secondary and tertiary.
 * Each group has its own text, listener, enabled and visible state, alongside header, footer, list
 * and progress flags for one Hit.
 */
public abstract class ItemHitDetailsBinding extends ViewDataBinding {
    public final MaterialButton acceptButton;

    public final MaterialButton rejectButton;

    public final MaterialButton payButton;

    public final MaterialButton approveButton;

    public final TextView titleText;

    public final RecyclerView recyclerView;

    public final MaterialButton cancelButton;

    public View.OnClickListener mPrimaryListener;

    public String mPrimaryText;

    public boolean mPrimaryEnabled;

    public boolean mPrimaryVisible;

    public String mTertiaryText;

    public boolean mTertiaryEnabled;

    public View.OnClickListener mSecondaryListener;

    public String mSecondaryText;

    public View.OnClickListener mTertiaryListener;

    public boolean mShowFooter;

    public Hit mAssignment;

    public boolean mShowList;

    public String mSubtitleText;

    public boolean mShowProgress;

    public boolean mSecondaryEnabled;

    public boolean mTertiaryVisible;

    public String mHeaderText;

    public boolean mSecondaryVisible;

    /**
     * The views are stored in argument order: accept, reject, pay, approve, title, list, cancel.
     */
    public ItemHitDetailsBinding(Object paramObject, View paramView, int paramInt, MaterialButton paramMaterialButton1, MaterialButton paramMaterialButton2, MaterialButton paramMaterialButton3, MaterialButton paramMaterialButton4, TextView paramTextView, RecyclerView paramRecyclerView, MaterialButton paramMaterialButton5) {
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
