/*
 * Declares a data binding for a hit header row. It holds four views handed in at construction and
 * ten @Bindable values, each paired with an abstract setter that a subclass implements. The views
 * are final, while the values are public fields that the setters fill. In the implementation shown
 * here, only a setter call marks a value dirty and requests a rebind, so writing a field directly
 * does not reach the views.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ItemHitHeaderBinding extends ViewDataBinding {
    public final MaterialButton applyButton;
    public final TextView secondaryTextView;
    public final TextSwitcher statusSwitcher;
    public final TextView titleView;
    @Bindable
    public View.OnClickListener mClickListener;
    @Bindable
    public double mScore;
    @Bindable
    public String mSecondaryText;
    @Bindable
    public String mStatusText;
    @Bindable
    public String mTitle;
    @Bindable
    public String mSuffix;
    @Bindable
    public boolean mEnabled;
    @Bindable
    public String mDetailsText;
    @Bindable
    public boolean mExpanded;
    @Bindable
    public ColorStateList mTint;

    /**
     * _localFieldCount is passed unchanged to ViewDataBinding; the subclass here passes zero,
     * since it observes no fields.
     */
    public ItemHitHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton applyButton
        , TextView secondaryTextView
        , TextSwitcher statusSwitcher
        , TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.applyButton = applyButton;
        this.secondaryTextView = secondaryTextView;
        this.statusSwitcher = statusSwitcher;
        this.titleView = titleView;
    }
    public abstract void setDetailsText(@Nullable String detailsText);
    public abstract void setTint(@Nullable ColorStateList tint);
    public abstract void setExpanded(boolean expanded);
    public abstract void setEnabled(boolean enabled);
    /**
     * setOnClick is the setter for mClickListener even though the names differ.
     */
    public abstract void setOnClick(@Nullable View.OnClickListener clickListener);
    public abstract void setStatusText(@Nullable String statusText);
    public abstract void setSecondaryText(@Nullable String secondaryText);
    public abstract void setTitle(@Nullable String title);
    public abstract void setScore(double score);
    public abstract void setSuffix(@Nullable String suffix);
}
