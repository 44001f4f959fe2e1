package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.model.Hit;

/**
 * Base for a hit view with actions. It has the same stub and header pair as the hit row.
 */
public abstract class HitActionsBinding extends ViewDataBinding {

    @NonNull
    public final j.k.i_2 detailsStub;
    @NonNull
    public final HitDetailsBindingBase hitHeader;
    // variables
    public Hit mItem;
    public boolean mLoading;
    public View.OnClickListener mOnShareClickListener;
    public View.OnClickListener mOnDeleteClickListener;
    public View.OnClickListener mOnMoreClickListener;
    public View.OnClickListener mOnDetailsClickListener;

    public HitActionsBinding(Object bindingComponent, View root, int localFieldId
            , j.k.i_2 detailsStub
            , HitDetailsBindingBase hitHeader
            ) {
        super(bindingComponent, root, localFieldId);
        this.detailsStub = detailsStub;
        this.hitHeader = hitHeader;
        // The header's back-reference is only set when the include is present.
        if (hitHeader != null) {
            hitHeader.l_3 = this;
        }
    }
    public abstract void setItem(Hit Item);
    public abstract void setLoading(boolean Loading);
    public abstract void setOnShareClickListener(View.OnClickListener OnShareClickListener);
    public abstract void setOnDeleteClickListener(View.OnClickListener OnDeleteClickListener);
    public abstract void setOnMoreClickListener(View.OnClickListener OnMoreClickListener);
    public abstract void setOnDetailsClickListener(View.OnClickListener OnDetailsClickListener);
}
