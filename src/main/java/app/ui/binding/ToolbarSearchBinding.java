/*
 * Abstract binding type for the search toolbar. It keeps the five views it is given as final
 * fields and the seven bound values as public fields. The implementation turns each abstract
 * setter into a dirty bit plus a rebind request.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ToolbarSearchBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageButton navButton;
    @NonNull
    public final AppCompatImageButton menuButton;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final TextInputEditText searchInput;
    @NonNull
    public final MaterialCardView searchCard;
    // variables
    public Drawable backIcon;
    public Drawable closeIcon;
    /**
     * searchVisible and expanded start as false until their setters run.
     */
    public boolean searchVisible;
    public boolean expanded;
    public View.OnClickListener onSearchClickListener;
    public View.OnClickListener onBackClickListener;
    public View.OnClickListener onCloseClickListener;

    /**
     * The parameters named backButton and closeButton are stored as navButton and menuButton. The
     * implementation passes slots 1 and 3 for them, slot 0 for the app bar, slot 2 for the input
     * and slot 4 for the card.
     */
    public ToolbarSearchBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageButton backButton
            , AppCompatImageButton closeButton
            , AppBarLayout appBar
            , TextInputEditText searchInput
            , MaterialCardView searchCard
            ) {
        super(bindingComponent, root, localFieldCount);
        this.navButton = backButton;
        this.menuButton = closeButton;
        this.appBar = appBar;
        this.searchInput = searchInput;
        this.searchCard = searchCard;
    }
    public abstract void setBackIcon(Drawable BackIcon);
    public abstract void setCloseIcon(Drawable CloseIcon);
    public abstract void setSearchVisible(boolean SearchVisible);
    public abstract void setExpanded(boolean Expanded);
    public abstract void setOnSearchClickListener(View.OnClickListener OnSearchClickListener);
    public abstract void setOnBackClickListener(View.OnClickListener OnBackClickListener);
    public abstract void setOnCloseClickListener(View.OnClickListener OnCloseClickListener);
}
