package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the settings screen layout: a toolbar above a frame layout.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {

    @NonNull
    public final View toolbarView;

    public ActivitySettingsBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout frameLayout
            , View toolbarView
            ) {
        super(bindingComponent, root, localFieldCount);
        // The frameLayout argument is accepted but not kept; only the toolbar view is stored.
        this.toolbarView = toolbarView;
    }
}
