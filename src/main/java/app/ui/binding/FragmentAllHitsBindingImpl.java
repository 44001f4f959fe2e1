/*
 * Drives the all-HITs swipe-refresh layout from the network state exposed by the view model's
 * all-HITs factory. Bit 0x1 marks a change in that LiveData, 0x2 a new view model and 0x4 a full
 * invalidation, which the constructor sets. executeBindings takes and clears the bits. On any of
 * the three, it re-reads the LiveData, moves its observer there and passes the state's refreshing
 * flag to the layout. The primary color is applied only on a full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dashboard.HitsListViewModel;
import app.network.state.NetworkState;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanteria.turkdroid.R;
import app.util.CoroutineUtils;

public class FragmentAllHitsBindingImpl extends FragmentAllHitsBinding {

    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.recycler_view, 2);
        viewsWithIds.put(R.id.filter_button, 3);
    }

    public FragmentAllHitsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are no included layouts. The four slots are the root at 0, the swipe-refresh
        // layout at 1, and the id-mapped recycler view and filter button at 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }
    private FragmentAllHitsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CoordinatorLayout) bindings[0]
            , (FloatingActionButton) bindings[3]
            , (RecyclerView) bindings[2]
            , (SwipeRefreshLayout) bindings[1]
            );
        this.coordinatorLayout.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 69 is the id that setViewModel passes to notifyPropertyChanged. Other ids return false.
        if (69 == variableId) {
            setViewModel((HitsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HitsListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAllHitsFactoryNetworkState((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAllHitsFactoryNetworkState(LiveData ViewModelAllHitsFactoryNetworkState, int fieldId) {
        // Only fieldId 0 counts as a value change of the observed network state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HitsListViewModel viewModel = this.viewModel;
        boolean viewModelAllHitsFactoryNetworkStateIsRefreshing = false;

        // 0x7 covers all three bits, because a new value, a new view model and a full invalidation
        // all require the LiveData to be fetched and observed again.
        if ((dirtyFlags & 0x7L) != 0) {
                NetworkState viewModelAllHitsFactoryNetworkStateGetValue = null;
                LiveData viewModelAllHitsFactoryNetworkState;
                if (viewModel != null) {
                    viewModelAllHitsFactoryNetworkState = viewModel.getAllHitsFactory().getNetworkState();
                }
                else {
                    viewModelAllHitsFactoryNetworkState = null;
                }
                // Slot 0 now observes the current LiveData, and a null view model clears it. Data
                // binding observes LiveData only once a lifecycle owner is set.
                updateLiveDataRegistration(0, viewModelAllHitsFactoryNetworkState);
                if (viewModelAllHitsFactoryNetworkState != null) {
                    viewModelAllHitsFactoryNetworkStateGetValue = (NetworkState) viewModelAllHitsFactoryNetworkState.getValue();
                }
                // A missing view model, LiveData or value leaves refreshing false, which is then
                // passed to setRefreshing.
                if (viewModelAllHitsFactoryNetworkStateGetValue != null) {
                    viewModelAllHitsFactoryNetworkStateIsRefreshing = viewModelAllHitsFactoryNetworkStateGetValue.isRefreshing();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CoroutineUtils.setRefreshing(this.swipeRefresh, viewModelAllHitsFactoryNetworkStateIsRefreshing);
        }
        // The refresh color depends on no variable, so it is applied only on the full-invalidation
        // bit.
        if ((dirtyFlags & 0x4L) != 0) {
            CoroutineUtils.setRefreshColor(this.swipeRefresh, getColorFromResource(this.swipeRefresh, R.color.color_primary));
        }
    }
    // every flag is set until the first executeBindings
    public long mDirtyFlags = 0xffffffffffffffffL;
}
