/*
 * Binds a request-state item. setMessage and setNetworkState each store a value, set a dirty bit
 * and request a rebind. executeBindings then reads and clears the bits under the lock and updates
 * only the views whose inputs changed. The message id becomes the text's string, and the state
 * decides whether the message, the container and the progress bar show.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.lanteria.turkdroid.R;

import app.network.state.NetworkState;
import app.network.state.RequestState;
import androidx.databinding.DataBindingComponent;
import app.util.CoroutineUtils;

public class ItemLoadStateBindingImpl extends ItemLoadStateBinding {

    /**
     * Maps the retry button's view id to slot 4 of the array that mapBindings fills.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Bit 0x1 marks the message and 0x2 the network state; the constructor's invalidateAll
     * replaces this start value with the reset bit.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.retry_button, 4);
    }

    public final LinearLayout container;
    public final FrameLayout rootLayout;
    public final TextView messageText;

    public ItemLoadStateBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemLoadStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the progress bar, 4 the retry button, 0 the root, 2 the message text and 3 the
        // container.
        super(bindingComponent, root, 0, (ProgressBar) bindings[1], (MaterialButton) bindings[4]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (TextView) bindings[2];
        this.messageText.setTag(null);
        this.container = (LinearLayout) bindings[3];
        this.container.setTag(null);
        this.progressBar.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the reset bit and is part of both the message and state masks in executeBindings().
            mDirtyFlags = 0x04L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered, since the local field count passed up is 0, so
        // field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 27 and 60 are the binding ids of the message and networkState variables, matching
        // the ids passed to notifyPropertyChanged.
        if (27 == variableId) {
            setMessage((int) variable);
        } else if (60 == variableId) {
            setNetworkState((NetworkState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessage(int messageResId) {
        this.messageResId = messageResId;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setNetworkState(NetworkState networkState) {
        this.networkState = networkState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int messageResId = this.messageResId;
        NetworkState networkState = this.networkState;
        boolean isEmpty = true;
        boolean isError = false;
        // After only setNetworkState, dirtyFlags is 0x2: messageFlags is 0 and stateFlags is 2, so
        // the text is left alone and only visibility is recomputed.
        long messageFlags = dirtyFlags & 5L;
        long stateFlags = dirtyFlags & 6L;
        boolean isLoading;
        // A null state leaves all three flags false, so false is passed for the message, the
        // container and the progress bar alike.
        if (stateFlags != 0 && networkState != null) {
            isError = networkState.isError();
            isLoading = networkState.getState() == RequestState.LOADING;
            // The message text is shown only for EMPTY; for every other state isEmpty turns false.
            if (networkState.getState() != RequestState.EMPTY) {
                isEmpty = false;
            }
        } else {
            isLoading = false;
            isEmpty = false;
        }
        if (messageFlags != 0) {
            this.messageText.setText(messageResId);
        }
        if (stateFlags != 0) {
            CoroutineUtils.setVisible(this.messageText, isEmpty);
            CoroutineUtils.setVisible(this.container, isError);
            CoroutineUtils.setVisible(this.progressBar, isLoading);
        }
    }
}
