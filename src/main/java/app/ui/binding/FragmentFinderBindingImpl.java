/*
 * Keeps the play button, progress bar and status text in step with a LiveData<Boolean> running
 * flag. Setters and LiveData change callbacks only set bits in mDirtyFlags and request a rebind,
 * and executeBindings later takes a snapshot of those bits and applies just the view updates they
 * cover. Bit 0x1 marks a change of the running value or of its LiveData, and bit 0x2 marks a full
 * refresh requested by invalidateAll.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanteria.turkdroid.R;

import app.util.CoroutineUtils;

public class FragmentFinderBindingImpl extends FragmentFinderBinding {

  // Views that are looked up by id, mapped to their slot in the bindings array
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recycler_view, 4);
    sViewsWithIds.put(R.id.button_container, 5);
    sViewsWithIds.put(R.id.filter_button, 6);
  }

  /**
   * Starts with every bit set, but the constructor overwrites it through invalidateAll; every
   * access holds this object's lock, so a bit set while bindings run is not lost.
   */
  public long mDirtyFlags = -1L;

  public FragmentFinderBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the root at 0, the three bound views at 1 to 3, and the three views looked up
    // by id at 4 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentFinderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields; slot 0 holds the running LiveData.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
        , (com.lanteria.turkdroid.ui.customs.DeterminateCircularProgressBar) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
    // Clears the layout tags used to locate bound views, since each is now held in a field.
    this.rootLayout.setTag(null);
    this.statusText.setTag(null);
    this.playButton.setTag(null);
    this.progressBar.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces rather than ORs the flags, so after the constructor only the full-refresh bit 0x2
      // is pending.
      mDirtyFlags = 0x2L;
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
    // 57 is the binding id of the running variable
    if (57 == variableId) {
      setRunning((LiveData<Boolean>) variable);
    }
    else {
      // Any other id returns false, telling the caller this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRunning(LiveData<Boolean> Running) {
    // Registers an observer for the new LiveData on local field 0 before storing it, so later
    // value changes arrive through onFieldChange.
    updateLiveDataRegistration(0, Running);
    this.mRunning = Running;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeRunning((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRunning(LiveData<Boolean> Running, int fieldId) {
    // Field id 0 stands for any change to the observed object; returning true marks the binding
    // dirty so the base class schedules a rebind.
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
    // Takes and clears the flags in one locked step, so a change arriving while views are updated
    // sets fresh bits and causes another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean androidxDatabindingViewDataBindingSafeUnboxRunningGetValue = false;
    androidx.lifecycle.LiveData<java.lang.Boolean> Running = mRunning;
    android.graphics.drawable.Drawable androidxDatabindingViewDataBindingPlayButtonAndroidDrawableIcPlayRunningGetValuePlayButtonContextDrawableIcPause = null;
    java.lang.Boolean runningGetValue = null;
    int androidxDatabindingViewDataBindingPlayButtonAndroidColorColorErrorRunningGetValueColorColorSuccess = 0;

    // Either a running change (0x1) or a full refresh (0x2) recomputes the button's icon and tint
    // color.
    if ((dirtyFlags & 0x3L) != 0) {

      if (Running != null) {
        runningGetValue = Running.getValue();
      }

      // a missing value counts as not running
      if (runningGetValue != null) {
        androidxDatabindingViewDataBindingSafeUnboxRunningGetValue = runningGetValue;
      }

      if((dirtyFlags & 0x3L) != 0) {
        if(androidxDatabindingViewDataBindingSafeUnboxRunningGetValue) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10L;
        }
      }

        // running shows the pause icon in the error color, stopped the play icon in the success color
        androidxDatabindingViewDataBindingPlayButtonAndroidDrawableIcPlayRunningGetValuePlayButtonContextDrawableIcPause = androidxDatabindingViewDataBindingSafeUnboxRunningGetValue ?  AppCompatResources.getDrawable(playButton.getContext(), R.drawable.ic_pause) :
 AppCompatResources.getDrawable(playButton.getContext(), R.drawable.ic_play);
        androidxDatabindingViewDataBindingPlayButtonAndroidColorColorErrorRunningGetValueColorColorSuccess = androidxDatabindingViewDataBindingSafeUnboxRunningGetValue ? ViewDataBinding.getColorFromResource(playButton, R.color.color_error) :
 ViewDataBinding.getColorFromResource(playButton, R.color.color_success);
    }
    // The status text is hidden only on a full refresh; a later setRunning call sets just 0x1 and
    // leaves the text as it is.
    if ((dirtyFlags & 0x2L) != 0) {

        CoroutineUtils.setVisible(this.statusText, false);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.playButton.setImageDrawable(androidxDatabindingViewDataBindingPlayButtonAndroidDrawableIcPlayRunningGetValuePlayButtonContextDrawableIcPause);
        this.playButton.setSupportBackgroundTintList(ColorStateList.valueOf(androidxDatabindingViewDataBindingPlayButtonAndroidColorColorErrorRunningGetValueColorColorSuccess));
        // The progress bar is shown exactly when running is true, so a null LiveData or a null
        // value hides it.
        CoroutineUtils.setVisible(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxRunningGetValue);
    }
  }
}
