/*
 * Abstract view holder for the main layout, exposing the bottom navigation view and the included
 * search toolbar binding. The constructor registers the toolbar binding as contained, so the
 * toolbar's rebind requests are routed through this binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {

    public ActivityMainBinding(Object bindingComponent, View view, int localFieldCount, FrameLayout frameLayout, BottomNavigationView navigationView, ToolbarSearchBinding toolbarSearch) {
        super(bindingComponent, view, localFieldCount);
        this.navigationView = navigationView;
        this.toolbarSearch = toolbarSearch;
        setContainedBinding(this.toolbarSearch);
    }

    @NonNull
    public final BottomNavigationView navigationView;

    @NonNull
    public final ToolbarSearchBinding toolbarSearch;

}
