/*
 * Abstract binding for a qualification item. It keeps the image button and two variables, the
 * Qualification model and a selected flag, whose setters the implementation overrides to mark
 * dirty bits and rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import app.model.Qualification;

public abstract class ItemQualificationBinding extends ViewDataBinding {
  public Qualification mModel;
  public boolean mSelected;

  public final AppCompatImageButton button;

  public ItemQualificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  public abstract void setModel(Qualification model);

  public abstract void setSelected(boolean selected);
}
