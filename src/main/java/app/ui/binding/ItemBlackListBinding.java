/*
 * Declares the row binding for one blacklist entry: the item variable, written through the
 * abstract setItem(), and the remove button, which the subclass constructor passes in after
 * mapping the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import app.model.BlackList.BlackListItem;

public abstract class ItemBlackListBinding extends ViewDataBinding {

    public ItemBlackListBinding(Object bindingComponent, View view, int localFieldCount, AppCompatImageButton removeButton) {
        super(bindingComponent, view, localFieldCount);
        this.removeButton = removeButton;
    }

    public abstract void setItem(BlackListItem item);

    public BlackListItem item;

    @NonNull
    public final AppCompatImageButton removeButton;

}
