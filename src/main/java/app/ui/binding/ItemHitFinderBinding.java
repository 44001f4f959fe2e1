/*
 * Declares the finder row's bound values and its two child parts for a generated subclass to fill:
 * a view stub for the details panel and an included header binding. The subclass implements the
 * six setters, and each one stores its field and flags it for the next binding pass.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.model.FinderHit;

/**
 * Base binding for a finder hit row with a stub for content and an included header binding.
 */
public abstract class ItemHitFinderBinding extends ViewDataBinding {
    public View.OnClickListener applyClickListener;
    public View.OnClickListener menuClickListener;
    public FinderHit mFinderHit;
    public View.OnClickListener refreshClickListener;
    public boolean loading;
    public View.OnClickListener backClickListener;

    public final ViewStubProxy detailsStub;

    public final ItemHitHeaderBinding toolbar;

    public ItemHitFinderBinding(Object component, View root, int localFieldCount,
                                ViewStubProxy detailsStub, ItemHitHeaderBinding header) {
        super(component, root, localFieldCount);
        this.detailsStub = detailsStub;
        this.toolbar = header;
        // Registers the header as contained in this binding, so its rebinding is driven through
        // this one. A null header is not registered.
        if (header != null) {
            setContainedBinding(header);
        }
    }

    public abstract void setRefreshClickListener(View.OnClickListener RefreshClickListener);
    public abstract void setFinderHit(FinderHit newFinderHit);
    public abstract void setApplyClickListener(View.OnClickListener ApplyClickListener);
    public abstract void setBackClickListener(View.OnClickListener BackClickListener);
    public abstract void setMenuClickListener(View.OnClickListener MenuClickListener);
    public abstract void setLoading(boolean Loading);
}
