/*
 * Declares the binding for a watcher hit row: seven @Bindable values with abstract setters, an
 * included header binding and a proxy for a view stub that inflates later. The header is marked
 * nullable and the stub proxy non-null. The setters are the way to change the values.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.model.WatcherHit;

public abstract class ItemHitWatcherBinding extends ViewDataBinding {
    @Bindable
    public int mode;
    @Bindable
    public boolean expanded;
    @Bindable
    public WatcherHit item;
    @Bindable
    public View.OnClickListener onFilterClick;
    @Bindable
    public View.OnClickListener onSortClick;
    @Bindable
    public View.OnClickListener onRefreshClick;
    @Bindable
    public View.OnClickListener onItemClick;
    @Nullable
    public final ItemHitHeaderBinding details;
    @NonNull
    public final ViewStubProxy stub;

    public ItemHitWatcherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewStubProxy stub
        , ItemHitHeaderBinding Details
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stub = stub;
        this.details = Details;
        // Registers the header as a contained binding of this one, so the two are linked before
        // any subclass code runs.
        setContainedBinding(details);
    }
    public abstract void setMode(int mode);
    public abstract void setExpanded(boolean expanded);
    public abstract void setItem(@Nullable WatcherHit item);
    public abstract void setOnFilterClick(@Nullable View.OnClickListener onFilterClick);
    public abstract void setOnSortClick(@Nullable View.OnClickListener onSortClick);
    public abstract void setOnRefreshClick(@Nullable View.OnClickListener onRefreshClick);
    public abstract void setOnItemClick(@Nullable View.OnClickListener onItemClick);
}
