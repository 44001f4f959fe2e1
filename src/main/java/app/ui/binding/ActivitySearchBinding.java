/*
 * Abstract view holder for the search screen: a recycler view and the included search toolbar
 * binding. The toolbar binding is registered as contained only when it is non-null, so its rebind
 * requests go through this binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySearchBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ToolbarSearchBinding searchBar;

    public ActivitySearchBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , ToolbarSearchBinding searchBar
            ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.searchBar = searchBar;
        if (searchBar != null) {
            setContainedBinding(searchBar);
        }
    }
}
