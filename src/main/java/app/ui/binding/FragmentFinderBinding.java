/*
 * Declares the view handles and the running-state variable for a screen built around a
 * RecyclerView with play and filter buttons, and leaves the setter and the update logic to a
 * subclass. The constructor receives each view already resolved from the inflated layout and only
 * stores it, passing the root and the count of observed local fields on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanteria.turkdroid.ui.customs.DeterminateCircularProgressBar;

public abstract class FragmentFinderBinding extends ViewDataBinding {
  /**
   * Holds the last LiveData given to setRunning; it is not final and stays null until a subclass
   * stores a value.
   */
  public LiveData<Boolean> mRunning;

  public final ConstraintLayout buttonContainer;

  public final CoordinatorLayout rootLayout;

  public final FloatingActionButton filterButton;

  public final TextView statusText;

  public final FloatingActionButton playButton;

  public final DeterminateCircularProgressBar progressBar;

  public final RecyclerView recyclerView;

  public FragmentFinderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buttonContainer, CoordinatorLayout rootLayout,
      FloatingActionButton filterButton, TextView statusText, FloatingActionButton playButton,
      DeterminateCircularProgressBar progressBar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.rootLayout = rootLayout;
    this.filterButton = filterButton;
    this.statusText = statusText;
    this.playButton = playButton;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  public abstract void setRunning(LiveData<Boolean> running);
}
