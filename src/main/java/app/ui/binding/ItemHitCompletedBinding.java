/*
 * Declares the data-binding contract for a completed hit row: a header binding, a stub for details
 * inflated later, and the row's hit and click listener, whose setters subclasses implement.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.model.CompletedHit;

public abstract class ItemHitCompletedBinding extends ViewDataBinding {
    public final ViewStubProxy detailsStub;

    public final ItemHitHeaderBinding headerBinding;

    public CompletedHit hit;

    public View.OnClickListener clickListener;

    /**
     * The field count tells the base class how many observed local fields the subclass tracks.
     */
    public ItemHitCompletedBinding(Object dataBindingComponent, View rootView, int observedFieldCount, ViewStubProxy stubProxy, ItemHitHeaderBinding hitHeaderBinding) {
        super(dataBindingComponent, rootView, observedFieldCount);
        this.detailsStub = stubProxy;
        this.headerBinding = hitHeaderBinding;
        // The header binding may be null. When present, this binding becomes its containing binding.
        if (hitHeaderBinding != null)
            setContainedBinding(hitHeaderBinding);
    }

    public abstract void setClickListener(View.OnClickListener newListener);

    public abstract void setHit(CompletedHit newHit);
}
