/*
 * Abstract binding for the black list screen's layout that holds its list and toolbar views;
 * ActivityBlackListBindingImpl passes both in from the mapped layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityBlackListBinding extends ViewDataBinding {

    public ActivityBlackListBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView, View toolbarView) {
        super(bindingComponent, view, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbarView = toolbarView;
    }

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View toolbarView;

}
