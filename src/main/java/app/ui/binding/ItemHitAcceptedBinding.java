/*
 * Declares the accepted-HIT row binding: a details ViewStub wrapped in a proxy, an included header
 * binding, and seven variables that the subclass applies to the header and to the stub's binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.model.AcceptedHit;
import androidx.databinding.ViewStubProxy;

public abstract class ItemHitAcceptedBinding extends ViewDataBinding {

    @NonNull
    public final ViewStubProxy detailsStub;
    @NonNull
    public final ItemHitHeaderBinding hitHeader;
    // variables
    public AcceptedHit mItem;
    public boolean mBlurred;
    public View.OnClickListener mOnCloseClickListener;
    public View.OnClickListener mOnPrimaryClickListener;
    public View.OnClickListener mOnSecondaryClickListener;
    /**
     * Remaining time in seconds; the subclass shows it as mm:ss and derives an urgency score from
     * it.
     */
    public int mDuration;
    public View.OnClickListener mOnRemoveClickListener;

    public ItemHitAcceptedBinding(Object bindingComponent, View root, int localFieldCount
            , ViewStubProxy detailsStub
            , ItemHitHeaderBinding hitHeader
            ) {
        super(bindingComponent, root, localFieldCount);
        this.detailsStub = detailsStub;
        this.hitHeader = hitHeader;
        // A null header is tolerated. When a header is present, setContainedBinding() links it to
        // this binding as its container.
        if (hitHeader != null) {
            setContainedBinding(hitHeader);
        }
    }
    public abstract void setItem(AcceptedHit Item);
    public abstract void setBlurred(boolean Blurred);
    public abstract void setOnCloseClickListener(View.OnClickListener OnCloseClickListener);
    public abstract void setOnPrimaryClickListener(View.OnClickListener OnPrimaryClickListener);
    public abstract void setOnSecondaryClickListener(View.OnClickListener OnSecondaryClickListener);
    public abstract void setDuration(int Duration);
    public abstract void setOnRemoveClickListener(View.OnClickListener OnRemoveClickListener);
}
