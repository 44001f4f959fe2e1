/*
 * Declares the data-binding type for the dashboard screen. It exposes the earnings chart, the
 * daily stats list, the week-range text switcher with its previous and next buttons, the
 * swipe-refresh layout and the view pager. It also holds the DashboardViewModel, whose abstract
 * setter a subclass implements to store the model and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.CombinedChart;

import app.dashboard.DashboardViewModel;

public abstract class FragmentDashboardBinding extends ViewDataBinding {

    public final AppCompatImageButton nextButton;
    public final AppCompatImageButton previousButton;
    public final CombinedChart chart;
    public final RecyclerView dailyStatsRecyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextSwitcher textSwitcher;
    public final ViewPager2 viewPager;

    public DashboardViewModel mViewModel;

    /**
     * The button parameters come as next then previous, the reverse of the field order, so callers
     * must pass them in that order.
     */
    public FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            CombinedChart chart, RecyclerView dailyStatsRecyclerView,TextSwitcher textSwitcher, AppCompatImageButton nextButton, AppCompatImageButton previousButton, SwipeRefreshLayout swipeRefresh, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chart = chart;
        this.dailyStatsRecyclerView = dailyStatsRecyclerView;
        this.textSwitcher = textSwitcher;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.swipeRefresh = swipeRefresh;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(DashboardViewModel viewModel);

}
