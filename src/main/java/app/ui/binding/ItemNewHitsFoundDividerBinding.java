/*
 * Abstract binding for an item with one boolean variable, mVisible, set through setVisible.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemNewHitsFoundDividerBinding extends ViewDataBinding {
  public boolean mVisible;

  public ItemNewHitsFoundDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVisible(boolean visible);
}
