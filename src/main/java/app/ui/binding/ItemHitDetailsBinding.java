/*
 * Declares the view references and bound values for a hit's details panel, which a generated
 * subclass fills in. The subclass passes the inflated buttons, title text and list to the
 * constructor. It writes the public m-fields from its variable setter and reads them back when it
 * pushes values onto the views. In ItemHitDetailsBindingImpl, only views whose dirty bits are set
 * get refreshed, so a direct field write that sets no bit reaches no view.
 */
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
     * Stores each view as given. observedFieldCount goes straight to ViewDataBinding as the number
     * of observable fields the subclass watches, and ItemHitDetailsBindingImpl passes zero.
     */
    public ItemHitDetailsBinding(Object dataBindingComponent, View rootView, int observedFieldCount, MaterialButton acceptButtonView, MaterialButton rejectButtonView, MaterialButton payButtonView, MaterialButton approveButtonView, TextView titleTextView, RecyclerView hitsRecyclerView, MaterialButton cancelButtonView) {
        super(dataBindingComponent, rootView, observedFieldCount);
        this.acceptButton = acceptButtonView;
        this.rejectButton = rejectButtonView;
        this.payButton = payButtonView;
        this.approveButton = approveButtonView;
        this.titleText = titleTextView;
        this.recyclerView = hitsRecyclerView;
        this.cancelButton = cancelButtonView;
    }
}
