/*
 * Declares the views of a screen with add and play buttons over a RecyclerView, plus an isPlaying
 * LiveData variable whose setter a subclass must implement. The constructor only stores each
 * resolved view and passes the root and the number of observed local fields on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentWatcherBinding extends ViewDataBinding {

    public FragmentWatcherBinding(Object bindingComponent, View view, int localFieldCount, FloatingActionButton addButton, LinearLayout buttonContainer, CoordinatorLayout coordinator, FloatingActionButton playButton, RecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.addButton = addButton;
        this.buttonContainer = buttonContainer;
        this.coordinator = coordinator;
        this.playButton = playButton;
        this.recyclerView = recyclerView;
    }

    public abstract void setIsPlaying(LiveData<Boolean> isPlaying);

    /**
     * Not final, unlike the view fields, and null until a subclass stores a value in it.
     */
    public LiveData<Boolean> isPlaying;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final FloatingActionButton playButton;

    @NonNull
    public final RecyclerView recyclerView;

}
