/*
 * Declares the data-binding contract for one hit list row: a header binding, a stub for a details
 * section inflated later, and the row's item, loading flag and four click listeners. Subclasses
 * implement the setters.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.model.Hit;
import androidx.databinding.ViewStubProxy;

public abstract class ItemHitBinding extends ViewDataBinding {

    /**
     * Wraps the details ViewStub; its binding exists only after the stub is inflated.
     */
    @NonNull
    public final ViewStubProxy detailsStub;
    @NonNull
    public final ItemHitHeaderBinding hitHeader;
    // variables
    public Hit item;
    public boolean loading;
    public View.OnClickListener onShareClickListener;
    public View.OnClickListener onDeleteClickListener;
    public View.OnClickListener onMoreClickListener;
    public View.OnClickListener onDetailsClickListener;

    public ItemHitBinding(Object bindingComponent, View root, int localFieldCount
            , ViewStubProxy detailsStub
            , ItemHitHeaderBinding hitHeader
            ) {
        super(bindingComponent, root, localFieldCount);
        this.detailsStub = detailsStub;
        this.hitHeader = hitHeader;
        // The header binding may be null; when present, it is registered as contained so it is
        // rebound along with this row.
        if (hitHeader != null) {
            setContainedBinding(hitHeader);
        }
    }
    public abstract void setItem(Hit Item);
    public abstract void setLoading(boolean Loading);
    public abstract void setOnShareClickListener(View.OnClickListener OnShareClickListener);
    public abstract void setOnDeleteClickListener(View.OnClickListener OnDeleteClickListener);
    public abstract void setOnMoreClickListener(View.OnClickListener OnMoreClickListener);
    public abstract void setOnDetailsClickListener(View.OnClickListener OnDetailsClickListener);
}
