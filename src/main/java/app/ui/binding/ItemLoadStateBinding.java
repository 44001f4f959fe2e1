/*
 * Abstract data-binding base for an item that reflects a request's state. It keeps the progress
 * bar and retry button views and two bound variables, a message string resource id and a
 * NetworkState. The implementation overrides both setters to rebind text and visibility.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.network.state.NetworkState;

public abstract class ItemLoadStateBinding extends ViewDataBinding {

    public final ProgressBar progressBar;
    public final MaterialButton retryButton;

    public int messageResId;
    public NetworkState networkState;

    public ItemLoadStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ProgressBar progressBar, MaterialButton retryButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }

    public abstract void setMessage(int messageResId);
    public abstract void setNetworkState(NetworkState networkState);

}
