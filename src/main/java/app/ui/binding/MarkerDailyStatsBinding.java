/*
 * Abstract data-binding type for a daily stats row. The implementation passes it five text views:
 * date, earnings, pending, approved and rejected.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MarkerDailyStatsBinding extends ViewDataBinding {

    public MarkerDailyStatsBinding(Object bindingComponent, View view, int localFieldCount, TextView approvedView, TextView dateView, TextView earningsView, TextView pendingView, TextView rejectedView) {
        super(bindingComponent, view, localFieldCount);
    }
}
