/*
 * Binds one blacklist row: the entry's title goes to the title view, its id to the subtitle view,
 * and the remove button gets a tooltip from a string resource. setItem() stores the entry, sets
 * bit 1 and requests a rebind. invalidateAll() sets bit 2, the full-rebind bit, and
 * executeBindings() consumes both bits. Nothing is observed, so field-change callbacks never
 * trigger work.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.BlackList.BlackListItem;
import com.lanteria.turkdroid.R;
import androidx.appcompat.widget.TooltipCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;

@SuppressWarnings("unchecked")
public class ItemBlackListBindingImpl extends ItemBlackListBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    public long dirtyFlags = -1;

    public ItemBlackListBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots, 0 to 3, and no id table, so all four views are located through their tags.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    // Bindings are mapped once and handed over, as nothing may run before the super call
    private ItemBlackListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Local field count 0: this row observes nothing.
        super(bindingComponent, view, 0, (AppCompatImageButton) bindings[3]);

        final LinearLayout view_ = (LinearLayout) bindings[0];
        rootLayout = view_;
        view_.setTag(null);

        final TextView view__ = (TextView) bindings[1];
        titleView = view__;
        view__.setTag(null);

        final TextView view___ = (TextView) bindings[2];
        subtitleView = view___;
        view___.setTag(null);

        removeButton.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final BlackListItem blackListItem = this.item;
        String itemId = null;
        String itemTitle = null;

        // Mask 3 is item change or full rebind. A null item leaves both strings null, so both text
        // views are set to no text.
        if ((dirtyFlags & 3) != 0) {
            if (blackListItem != null) {
                itemTitle = blackListItem.getTitle();
                itemId = blackListItem.getId();
            }
        }

        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(titleView, itemTitle);
            TextViewBindingAdapter.setText(subtitleView, itemId);
        }
        // The tooltip depends only on resources, so it is set on a full rebind (bit 2) and not
        // when only the item changes.
        if ((dirtyFlags & 2) != 0) {
            TooltipCompat.setTooltipText(removeButton, removeButton.getResources().getString(R.string.remove));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 37 is the same id that setItem() passes to notifyPropertyChanged(); any other id returns
        // false.
        if (37 == variableId) {
            setItem((BlackListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable BlackListItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags = dirtyFlags | 1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no field change ever asks for a rebind.
        return false;
    }
}
