package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.model.CompletedHit;

/**
 * Base for completed-hit item bindings. It holds the stub and the included header binding.
 */
public abstract class ItemHitCompletedBinding extends ViewDataBinding {
    public final ViewStubProxy detailsStub;

    public final ItemHitHeaderBinding headerBinding;

    public CompletedHit hit;

    public View.OnClickListener clickListener;

    public ItemHitCompletedBinding(Object paramObject, View paramView, int paramInt, ViewStubProxy paramViewStubProxy, ItemHitHeaderBinding paramHitDetailsBindingBase) {
        super(paramObject, paramView, paramInt);
        this.detailsStub = paramViewStubProxy;
        this.headerBinding = paramHitDetailsBindingBase;
        // The header binding may be null. When present, this binding becomes its containing binding.
        if (paramHitDetailsBindingBase != null)
            setContainedBinding(paramHitDetailsBindingBase);
    }

    public abstract void setClickListener(View.OnClickListener paramOnClickListener);

    public abstract void setHit(CompletedHit paramCompletedHit);
}
