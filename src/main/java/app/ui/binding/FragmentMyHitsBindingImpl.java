/*
 * Drives the swipe-to-refresh spinner from the refresh state that the view model's repository
 * exposes. Setting the view model marks bit 0x2, a change in the observed refresh-state LiveData
 * marks bit 0x1, and invalidateAll marks bit 0x4. executeBindings takes and clears these bits
 * under the object lock before touching any view. The refresh-state LiveData is looked up and
 * registered during executeBindings rather than in setViewModel, because it is reached only
 * through the view model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanteria.turkdroid.R;

import app.network.state.NetworkState;
import app.dashboard.AcceptedHitsViewModel;
import app.util.CoroutineUtils;

public class FragmentMyHitsBindingImpl extends FragmentMyHitsBinding {

  // Views that are looked up by id, mapped to their slot in the bindings array
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recycler_view, 2);
  }
  /**
   * Root CoordinatorLayout from slot 0, kept only so that its layout tag can be cleared.
   */
  public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

  public long mDirtyFlags = -1L;

  public FragmentMyHitsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root at 0, the swipe layout at 1, and the RecyclerView found by id at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FragmentMyHitsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
        );
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.swipeRefresh.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 69 is the binding id of the viewModel variable
    if (69 == variableId) {
      setViewModel((AcceptedHitsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(AcceptedHitsViewModel ViewModel) {
    // Registers no observer itself; the next executeBindings fetches this view model's refresh
    // state and registers it on local field 0.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(69);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelRepositoryRefreshState((LiveData<NetworkState>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelRepositoryRefreshState(LiveData<NetworkState> ViewModelRepositoryRefreshState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.dashboard.AcceptedHitsViewModel viewModel = mViewModel;
    LiveData<NetworkState> viewModelRepositoryRefreshState = null;
    NetworkState viewModelRepositoryRefreshStateGetValue = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelRepositoryRefreshStateGetValueIsRefreshing = false;

    // Any of the three bits recomputes the spinner state. For example, a new view model sets 0x2,
    // so its repository's LiveData replaces the old one in slot 0, while a null view model passes
    // null and leaves slot 0 with no LiveData.
    if ((dirtyFlags & 0x7L) != 0) {

        if (viewModel != null) {
          viewModelRepositoryRefreshState = viewModel.getRepository().getRefreshState();
        }
        updateLiveDataRegistration(0, viewModelRepositoryRefreshState);

        if (viewModelRepositoryRefreshState != null) {
          viewModelRepositoryRefreshStateGetValue = viewModelRepositoryRefreshState.getValue();
        }

        // no state yet counts as not refreshing
        if (viewModelRepositoryRefreshStateGetValue != null) {
          androidxDatabindingViewDataBindingSafeUnboxViewModelRepositoryRefreshStateGetValueIsRefreshing = viewModelRepositoryRefreshStateGetValue.isRefreshing();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

        CoroutineUtils.setRefreshing(this.swipeRefresh, androidxDatabindingViewDataBindingSafeUnboxViewModelRepositoryRefreshStateGetValueIsRefreshing);
    }
    // The spinner color is set only on a full refresh, since it does not depend on the view model.
    if ((dirtyFlags & 0x4L) != 0) {

        CoroutineUtils.setRefreshColor(this.swipeRefresh, ViewDataBinding.getColorFromResource(this.swipeRefresh, R.color.color_primary));
    }
  }
}
