/*
 * Binds an item whose inner LinearLayout follows one boolean. setVisible stores the flag, marks
 * bit 0x1 and requests a rebind. executeBindings then passes the flag to CoroutineUtils.setVisible
 * for the inner layout and never touches the root FrameLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.util.CoroutineUtils;

public class ItemNewHitsFoundDividerBindingImpl extends ItemNewHitsFoundDividerBinding {

  public final android.widget.FrameLayout mboundView0;
  public final android.widget.LinearLayout mboundView1;

  /**
   * Bit 0x1 marks the visible variable and 0x2 is the reset bit set by invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public ItemNewHitsFoundDividerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two slots, root and inner layout, with no id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private ItemNewHitsFoundDividerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // 58 is the binding id of the visible variable
    if (58 == variableId) {
      // The Boolean is unboxed, so a null variable throws NullPointerException.
      setVisible((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVisible(boolean Visible) {
    this.mVisible = Visible;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(58);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean visible = mVisible;
    // Mask 0x3 covers both bits, so the first bind after invalidateAll applies mVisible even if
    // setVisible was never called, using its default false.
    if ((dirtyFlags & 0x3L) != 0) {

        CoroutineUtils.setVisible(this.mboundView1, visible);
    }
  }
}
