/*
 * Declares the views and the view-model variable for a screen holding a RecyclerView inside a
 * SwipeRefreshLayout. The constructor stores both resolved views and passes the root and the count
 * of observed local fields to ViewDataBinding, while the abstract setViewModel leaves storing the
 * model and rebinding to a subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dashboard.AcceptedHitsViewModel;

/**
 * Binds a list screen to an AcceptedHitsViewModel, whose repository refresh state drives the
 * swipe-to-refresh spinner.
 */
public abstract class FragmentMyHitsBinding extends ViewDataBinding {
  public AcceptedHitsViewModel mViewModel;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefresh;

  public FragmentMyHitsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  public abstract void setViewModel(AcceptedHitsViewModel viewModel);
}
