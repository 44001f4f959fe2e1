/*
 * Declares the daily stats row binding. It holds four variables (viewState, checked, enabled and
 * text), each paired with an abstract setter that the subclass uses to mark a dirty bit, and six
 * views that the subclass constructor passes in once the layout is mapped.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.model.Dashboard.DailyStats;

public abstract class ItemDailyStatsBinding extends ViewDataBinding {

    public ItemDailyStatsBinding(Object bindingComponent, View view, int localFieldCount, MaterialButton actionButton, TextView titleView, LinearLayout contentLayout, TextView subtitleView, AppCompatImageButton removeButton, LinearLayout buttonContainer) {
        super(bindingComponent, view, localFieldCount);
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.removeButton = removeButton;
        this.buttonContainer = buttonContainer;
    }

    public abstract void setViewState(DailyStats viewState);
    public abstract void setChecked(boolean checked);
    public abstract void setEnabled(boolean enabled);
    public abstract void setText(String text);

    /**
     * These fields are public and can be assigned directly, but only the setters record a dirty
     * bit and request a rebind.
     */
    public DailyStats viewState;

    public String text;

    public boolean checked;

    public boolean enabled;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final AppCompatImageButton removeButton;

    @NonNull
    public final LinearLayout buttonContainer;

}
