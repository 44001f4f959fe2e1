/*
 * Binds the search toolbar, copying the base class fields onto the views: icons, click listeners,
 * the menu button's visibility and the card's focusability. Each setter writes its field, ORs one
 * bit into dirtyFlags and requests a rebind. executeBindings takes and clears the bits, then
 * applies each view property only when its own bit or the full-pass bit 0x80 is set. The bits are
 * 0x1 searchVisible, 0x2 closeIcon, 0x4 backIcon, 0x8 back listener, 0x10 expanded, 0x20 close
 * listener and 0x40 search listener.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.lanteria.turkdroid.R;
import app.util.CoroutineUtils;

public class ToolbarSearchBindingImpl extends ToolbarSearchBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // Only the card is found by id, in slot 4; the other four slots of the five-slot array
        // come from mapBindings' own lookup.
        viewIds.put(R.id.search_bar, 4);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces the value with 0x80.
     */
    public long dirtyFlags = -1L;

    public ToolbarSearchBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIds));
    }

    private ToolbarSearchBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppCompatImageButton) bindings[1], (AppCompatImageButton) bindings[3],
                (AppBarLayout) bindings[0],
                (TextInputEditText) bindings[2],
                (MaterialCardView) bindings[4]);

        // Clears the tags of the four child views, while the root instead gets this binding stored
        // under the dataBinding id.
        this.navButton.setTag(null);
        this.menuButton.setTag(null);
        this.searchInput.setTag(null);
        this.searchCard.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing under one lock means a setter that races with this pass leaves
            // its bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean searchVisible = this.searchVisible;
        Drawable backIcon = this.backIcon;
        Drawable closeIcon = this.closeIcon;
        View.OnClickListener onCloseClickListener = this.onCloseClickListener;
        boolean expanded = this.expanded;
        View.OnClickListener onBackClickListener = this.onBackClickListener;
        View.OnClickListener onSearchClickListener = this.onSearchClickListener;

        long dirtyFlag = dirtyFlags;
        // Used only when flagSearch is set; otherwise it stays false and is ignored.
        boolean searchHidden = false;

        // Each mask pairs one setter's bit with 0x80, so a full pass after invalidateAll updates
        // every view property at once.
        long flagSearch = dirtyFlag & 0x81L;
        if (flagSearch != 0) {
            // Example: setSearchVisible(false) leaves the flags at 0x1. flagSearch is then 0x1,
            // searchHidden becomes true and the menu button is made VISIBLE. Every other mask is
            // 0, so nothing else changes.
            searchHidden = !searchVisible;
        }
        long flagCloseIcon = dirtyFlag & 0x82L;
        long flagBackListener = dirtyFlag & 0x88L;
        long flagExpand = 0x90L & dirtyFlag;
        long flagCloseListener = 0xA0L & dirtyFlag;
        long flagSearchClick = 0xC0L & dirtyFlag;

        // The back icon goes onto navButton and the close icon onto menuButton, each under its own
        // bit.
        if ((dirtyFlag & 0x84L) != 0) {
            this.navButton.setImageDrawable(backIcon);
        }

        // The close listener goes onto navButton, the search listener onto menuButton and the back
        // listener onto the card.
        if (flagCloseListener != 0) {
            this.navButton.setOnClickListener(onCloseClickListener);
        }

        if (flagCloseIcon != 0) {
            this.menuButton.setImageDrawable(closeIcon);
        }

        if (flagSearchClick != 0) {
            this.menuButton.setOnClickListener(onSearchClickListener);
        }

        if (flagSearch != 0) {
            // setVisible is the Kotlin View extension compiled into the CoroutineUtils class. True
            // gives VISIBLE and false gives GONE, so the menu button shows only while
            // searchVisible is false.
            CoroutineUtils.setVisible(this.menuButton, searchHidden);
        }

        if (flagBackListener != 0) {
            this.searchCard.setOnClickListener(onBackClickListener);
        }

        if (flagExpand != 0) {
            // The card can take focus only while expanded is true.
            this.searchCard.setFocusable(expanded);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the one bit that every mask in executeBindings contains.
            this.dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The ids match those each setter passes to notifyPropertyChanged. For 33 and 30 the
        // Boolean is unboxed, so a null value there throws NullPointerException.
        if (33 == variableId) {
            this.setSearchVisible((Boolean)variable);
        } else if (52 == variableId) {
            this.setCloseIcon((Drawable)variable);
        } else if (38 == variableId) {
            this.setBackIcon((Drawable)variable);
        } else if (42 == variableId) {
            this.setOnBackClickListener((View.OnClickListener)variable);
        } else if (30 == variableId) {
            this.setExpanded((Boolean)variable);
        } else if (43 == variableId) {
            this.setOnCloseClickListener((View.OnClickListener)variable);
        } else if (44 != variableId) {
            return false;
        } else {
            this.setOnSearchClickListener((View.OnClickListener)variable);
        }

        return true;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            // Each setter writes its field before setting its bit, so a pass that sees the bit
            // also reads the new value.
            this.dirtyFlags |= 0x10L;
        }

        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setSearchVisible(boolean searchVisible) {
        this.searchVisible = searchVisible;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setBackIcon(Drawable newIcon) {
        this.backIcon = newIcon;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setOnBackClickListener(android.view.View.OnClickListener newListener) {
        this.onBackClickListener = newListener;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setOnCloseClickListener(android.view.View.OnClickListener newListener) {
        this.onCloseClickListener = newListener;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void setOnSearchClickListener(android.view.View.OnClickListener newListener) {
        this.onSearchClickListener = newListener;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setCloseIcon(Drawable newIcon) {
        this.closeIcon = newIcon;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
}
