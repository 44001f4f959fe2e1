/*
 * Abstract view holder for the login layout. It exposes the progress bar and the frame layout as
 * final fields, which the subclass fills from the mapped views in its constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLoginBinding extends ViewDataBinding {

    public ActivityLoginBinding(Object bindingComponent, View view, int localFieldCount, ProgressBar progressBar, FrameLayout frameLayout) {
        super(bindingComponent, view, localFieldCount);
        this.progressBar = progressBar;
        this.frameLayout = frameLayout;
    }

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout frameLayout;

}
