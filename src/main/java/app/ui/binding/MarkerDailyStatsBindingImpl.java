/*
 * Binds the daily stats row. The constructor finds the row's six views once through mapBindings
 * and registers this binding on the root. The dirty-flag methods then follow the usual
 * data-binding cycle: invalidateAll sets a flag, requestRebind schedules a pass and
 * executeBindings runs it. The binding has no variables, so a pass only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanteria.turkdroid.R;
import androidx.databinding.DataBindingComponent;

public class MarkerDailyStatsBindingImpl extends MarkerDailyStatsBinding {

    /**
     * Maps each row view's id to its slot in the array that mapBindings fills. Slot 0 is the root,
     * so the ids take slots 1 to 5 and the array needs six slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.date, 1);
        sViewsWithIds.put(R.id.earnings, 2);
        sViewsWithIds.put(R.id.pending, 3);
        sViewsWithIds.put(R.id.approved, 4);
        sViewsWithIds.put(R.id.rejected, 5);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public MarkerDailyStatsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private MarkerDailyStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the order of the base constructor's parameters, so slot 4 (approved)
        // comes first and slot 5 (rejected) last. Renumbering the id table means reordering these
        // casts.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Storing the binding under the library's dataBinding tag on the root lets data-binding
        // lookups find this instance from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses. While it is set, hasPendingBindings
                // reports true, until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    /**
     * The field count passed to the base is 0, so no observable field is ever registered and there
     * is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
