/*
 * Declares the data-binding type for the all-HITs list screen. It exposes the coordinator layout,
 * filter button, recycler view and swipe-refresh layout, plus a bindable HitsListViewModel. A
 * subclass implements setViewModel to store the model and schedule a rebind, and the swipe-refresh
 * state is derived from that model.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dashboard.HitsListViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentAllHitsBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinatorLayout;
    public final FloatingActionButton filterButton;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Only the subclass's binding pass reads this field. Assign it through setViewModel so that a
     * rebind is scheduled.
     */
    @Bindable
    public HitsListViewModel viewModel;

    public FragmentAllHitsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout coordinatorLayout
        , FloatingActionButton filterButton
        , RecyclerView recyclerView
        , SwipeRefreshLayout swipeRefresh
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.filterButton = filterButton;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }
    public abstract void setViewModel(@Nullable HitsListViewModel viewModel);
}
