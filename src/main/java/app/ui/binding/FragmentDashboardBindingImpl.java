/*
 * Fills the dashboard from three LiveData values of the view model: the week range, the refresh
 * state and the daily stats. Bits 0x1, 0x2 and 0x4 mark a change in each of those, 0x8 a new view
 * model and 0x10 a full invalidation. executeBindings takes and clears the bits and recomputes
 * each group of views when its own bit, 0x8 or 0x10 is set. Each recomputed group re-reads its
 * LiveData and observes it in slots 0 to 2. Missing values fall back to nulls, zeros and false, so
 * the views are still written.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.CombinedChart;
import com.lanteria.turkdroid.R;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.model.Dashboard;
import app.model.MonetaryReward;
import app.network.state.NetworkState;
import app.network.state.RequestState;
import app.common.ui.DateFormats;
import app.common.ui.FormattersKt;
import app.dashboard.DashboardViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.CoroutineUtils;

public class FragmentDashboardBindingImpl extends FragmentDashboardBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10 before
     * any pass runs.
     */
    public long mDirtyFlags = -1L;

    static {
        // Only these three views are found by id, at indexes 17 to 19 of the twenty-entry bindings
        // array. The others are located by tag at indexes 0 to 16.
        sViewsWithIds.put(R.id.chart, 17);
        sViewsWithIds.put(R.id.view_pager, 18);
        sViewsWithIds.put(R.id.daily_stats_recycler_view, 19);
    }

    public final TextView approvalRateText;
    public final TextView approvedCountText;
    public final TextView approvedEarningsText;
    public final TextView approvedTotalText;
    public final TextView activityText;
    public final TextView availableText;
    public final TextView bonusesText;
    public final CoordinatorLayout mboundView0;
    public final TextView paidTotalText;
    public final TextView pendingCountText;
    public final TextView pendingTotalText;
    public final TextView rejectedCountText;
    public final TextView totalEarningsText;

    public FragmentDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    private FragmentDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 3 provides the three LiveData slots. bindings[16] is passed as
        // nextButton and bindings[14] as previousButton, matching the base constructor's
        // next-then-previous order.
        super(bindingComponent, root, 3, (CombinedChart) bindings[17], (RecyclerView) bindings[19],
                (TextSwitcher) bindings[15], (AppCompatImageButton) bindings[16],
                (AppCompatImageButton) bindings[14], (SwipeRefreshLayout) bindings[1],
                (ViewPager2) bindings[18]);
        this.textSwitcher.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.approvedEarningsText = (TextView) bindings[10];
        this.approvedEarningsText.setTag(null);
        this.bonusesText = (TextView) bindings[11];
        this.bonusesText.setTag(null);
        this.totalEarningsText = (TextView) bindings[12];
        this.totalEarningsText.setTag(null);
        this.availableText = (TextView) bindings[13];
        this.availableText.setTag(null);
        this.activityText = (TextView) bindings[2];
        this.activityText.setTag(null);
        this.approvedTotalText = (TextView) bindings[3];
        this.approvedTotalText.setTag(null);
        this.pendingTotalText = (TextView) bindings[4];
        this.pendingTotalText.setTag(null);
        this.paidTotalText = (TextView) bindings[5];
        this.paidTotalText.setTag(null);
        this.approvedCountText = (TextView) bindings[6];
        this.approvedCountText.setTag(null);
        this.pendingCountText = (TextView) bindings[7];
        this.pendingCountText.setTag(null);
        this.rejectedCountText = (TextView) bindings[8];
        this.rejectedCountText.setTag(null);
        this.approvalRateText = (TextView) bindings[9];
        this.approvalRateText.setTag(null);
        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        this.swipeRefresh.setTag(null);
        // Tagging the root lets the library return this binding for the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the reset bit. It also triggers the one-time refresh color setup at the end
            // of executeBindings().
            mDirtyFlags = 0x10;
        }
        requestRebind();
    }

    /**
     * A LiveData change only marks its own bit. Rebinding happens later in executeBindings().
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelWeekRange((LiveData) variable, fieldId);
            case 1:
                return onChangeViewModelRefreshState((LiveData) variable, fieldId);
            case 2:
                return onChangeViewModelDailyStats((LiveData) variable, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelWeekRange(LiveData ViewModelWeekRange, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelRefreshState(LiveData ViewModelRefreshState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDailyStats(LiveData ViewModelDailyStats, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 69 is the id that setViewModel reports through notifyPropertyChanged. Other ids return
        // false.
        if (69 == variableId) {
            setViewModel((DashboardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(DashboardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x8 lies in every group mask, so a new view model makes all three groups re-read and
            // re-observe their LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DashboardViewModel viewModel = this.mViewModel;
        // 0x19 is the week-range bit 0x1 plus 0x8 and 0x10. For example, when only the daily stats
        // change, the flags are 0x4 and this mask gives 0, so the range text and buttons are left
        // alone. Meanwhile 0x4 & 0x1c keeps the stats group.
        long weekRangeFlags = dirtyFlags & 0x19L;
        DateFormat rangeFormat;
        if (weekRangeFlags != 0) {
            // The short date format is fetched only when the week-range group is being rebuilt.
            rangeFormat = DateFormats.INSTANCE.getShortDateFormat();
        } else {
            rangeFormat = null;
        }
        long dailyStatsFlags = dirtyFlags & 0x1cL;
        // 0x1c is the daily-stats bit 0x4 plus 0x8 and 0x10. The long date format is fetched only
        // when that group will be rebound.
        DateFormat activityFormat = dailyStatsFlags != 0 ? DateFormats.INSTANCE.getLongDateFormat() : null;
        String paidTotal;
        String activity;
        String pendingCount;
        String approvedCount;
        String approvedEarnings;
        String available;
        boolean refreshing;
        String rejectedCount;
        boolean startAfterMin;
        String bonuses;
        String totalEarnings;
        String pendingTotal;
        String approvedTotal;
        String approvalRate;
        boolean endBeforeMax;
        String rangeText;
        // After construction, every bit that gets set lies within 0x1f. So the else branch runs
        // only when nothing is dirty, and then none of the later view updates run either.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (weekRangeFlags != 0) {
                LiveData viewModelWeekRange;
                if (viewModel != null) {
                    viewModelWeekRange = viewModel.getWeekRange();
                } else {
                    viewModelWeekRange = null;
                }
                // Registers (or with null, clears) the observer for field 0, so future range
                // changes call back into onFieldChange().
                updateLiveDataRegistration(0, viewModelWeekRange);
                DashboardViewModel.WeekRange weekRange;
                // A missing view model, LiveData or value leaves both navigation flags false,
                // which disables both buttons below.
                if (viewModelWeekRange != null) {
                    weekRange = (DashboardViewModel.WeekRange) viewModelWeekRange.getValue();
                } else {
                    weekRange = null;
                }
                Date firstDay;
                Date lastDay;
                if (weekRange != null) {
                    firstDay = weekRange.getWeekStart();
                    // Navigation flags: startAfterMin allows "previous" and endBeforeMax allows
                    // "next", as wired below.
                    startAfterMin = firstDay.after(weekRange.getMinDay());
                    lastDay = weekRange.getWeekEnd();
                    // Both comparisons are strict. A week starting exactly on the minimum day
                    // leaves previous disabled, and a week ending exactly on the maximum day
                    // leaves next disabled.
                    endBeforeMax = lastDay.before(weekRange.getMaxDay());
                } else {
                    firstDay = null;
                    startAfterMin = false;
                    endBeforeMax = false;
                    lastDay = null;
                }
                String from = DateFormats.INSTANCE.formatDate(rangeFormat, firstDay);
                String to = DateFormats.INSTANCE.formatDate(rangeFormat, lastDay);
                // The two formatted dates fill the two format arguments of the hit_status_from_to
                // string.
                rangeText = textSwitcher.getResources().getString(R.string.hit_status_from_to, from, to);
            } else {
                rangeText = null;
                startAfterMin = false;
                endBeforeMax = false;
            }
            // 0x1a is the refresh-state bit 0x2 plus 0x8 and 0x10.
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData viewModelRefreshState;
                if (viewModel != null) {
                    viewModelRefreshState = viewModel.getRefreshState();
                } else {
                    viewModelRefreshState = null;
                }
                // Slot 1 follows the view model's current refresh-state LiveData, and a null
                // clears it, as with slot 0.
                updateLiveDataRegistration(1, viewModelRefreshState);
                NetworkState refreshState;
                if (viewModelRefreshState != null) {
                    refreshState = (NetworkState) viewModelRefreshState.getValue();
                } else {
                    refreshState = null;
                }
                // Only the LOADING state counts as refreshing. Any other state, or no value,
                // yields false.
                if (refreshState != null && refreshState.getState() == RequestState.LOADING) {
                    refreshing = true;
                } else {
                    refreshing = false;
                }
            } else {
                refreshing = false;
            }
            if (dailyStatsFlags != 0) {
                LiveData viewModelDailyStats;
                if (viewModel != null) {
                    viewModelDailyStats = viewModel.getDailyStats();
                } else {
                    viewModelDailyStats = null;
                }
                // Slot 2 observes the daily stats LiveData in the same way.
                updateLiveDataRegistration(2, viewModelDailyStats);
                Dashboard dashboard;
                if (viewModelDailyStats != null) {
                    dashboard = (Dashboard) viewModelDailyStats.getValue();
                } else {
                    dashboard = null;
                }
                Dashboard.HitsOverview hitsOverview;
                double pendingTotalValue;
                double approvedTotalValue;
                Dashboard.EarningsToDate earnings;
                double paidTotalValue;
                Date date;
                MonetaryReward availableEarnings;
                // With no dashboard value, the totals fall back to 0.0 and the nested objects to
                // null. Zero amounts are still formatted and written, so stale text is replaced.
                if (dashboard != null) {
                    pendingTotalValue = dashboard.getPendingTotal();
                    hitsOverview = dashboard.getHitsOverview();
                    approvedTotalValue = dashboard.getApprovedTotal();
                    earnings = dashboard.getEarningsToDate();
                    paidTotalValue = dashboard.getPaidTotal();
                    date = dashboard.getLastUpdated();
                    availableEarnings = dashboard.getAvailableEarnings();
                } else {
                    availableEarnings = null;
                    paidTotalValue = 0.0;
                    hitsOverview = null;
                    approvedTotalValue = 0.0;
                    earnings = null;
                    date = null;
                    pendingTotalValue = 0.0;
                }
                // Totals and earnings go through formatCurrency, and the counts through
                // formatCount below.
                pendingTotal = FormattersKt.formatCurrency(pendingTotalValue);
                approvedTotal = FormattersKt.formatCurrency(approvedTotalValue);
                paidTotal = FormattersKt.formatCurrency(paidTotalValue);
                String dateText = DateFormats.INSTANCE.formatDate(activityFormat, date);
                int pendingCountValue;
                int approvedCountValue;
                double approvalRateValue;
                int rejectedCountValue;
                // The same zero fallback applies to a missing overview, to missing earnings and to
                // a missing available amount.
                if (hitsOverview != null) {
                    pendingCountValue = hitsOverview.getPendingCount();
                    approvedCountValue = hitsOverview.getApprovedCount();
                    approvalRateValue = hitsOverview.getApprovalRate();
                    rejectedCountValue = hitsOverview.getRejectedCount();
                } else {
                    pendingCountValue = 0;
                    rejectedCountValue = 0;
                    approvalRateValue = 0.0;
                    approvedCountValue = 0;
                }
                double totalEarningsValue;
                double bonusesValue;
                double approvedEarningsValue;
                if (earnings != null) {
                    bonusesValue = earnings.getBonusesEarnings();
                    totalEarningsValue = earnings.getTotalEarnings();
                    approvedEarningsValue = earnings.getApprovedEarnings();
                } else {
                    bonusesValue = 0.0;
                    approvedEarningsValue = 0.0;
                    totalEarningsValue = 0.0;
                }
                double availableValue;
                if (availableEarnings != null) {
                    availableValue = availableEarnings.amountInDollars;
                } else {
                    availableValue = 0.0;
                }
                // The activity line is the activity_for string, a space, and the last-updated date
                // in the long format.
                activity = activityText.getResources().getString(R.string.activity_for) + " " + dateText;
                pendingCount = FormattersKt.formatCount(pendingCountValue);
                approvedCount = FormattersKt.formatCount(approvedCountValue);
                Double rate = approvalRateValue;
                if (rate == null) {
                    approvalRate = "-";
                } else {
                    // Locale.US fixes the decimal point regardless of the device locale. A rate of
                    // 98.456 becomes "98.46%", with %% writing the literal percent sign.
                    approvalRate = String.format(Locale.US, "%.2f%%", Arrays.copyOf(new Object[]{rate}, 1));
                }
                rejectedCount = FormattersKt.formatCount(rejectedCountValue);
                bonuses = FormattersKt.formatCurrency(bonusesValue);
                totalEarnings = FormattersKt.formatCurrency(totalEarningsValue);
                approvedEarnings = FormattersKt.formatCurrency(approvedEarningsValue);
                available = FormattersKt.formatCurrency(availableValue);
            } else {
                activity = null;
                approvedTotal = null;
                pendingTotal = null;
                paidTotal = null;
                pendingCount = null;
                bonuses = null;
                approvedCount = null;
                totalEarnings = null;
                approvedEarnings = null;
                available = null;
                approvalRate = null;
                rejectedCount = null;
            }
        } else {
            activity = null;
            approvedTotal = null;
            pendingTotal = null;
            paidTotal = null;
            pendingCount = null;
            bonuses = null;
            rangeText = null;
            approvedCount = null;
            totalEarnings = null;
            endBeforeMax = false;
            approvedEarnings = null;
            available = null;
            startAfterMin = false;
            approvalRate = null;
            rejectedCount = null;
            refreshing = false;
        }
        // Previous and next are enabled only when the range allows a move. A disabled button's
        // image alpha drops from 255 to 76, roughly 30 percent opacity.
        if (weekRangeFlags != 0) {
            CoroutineUtils.setText(textSwitcher, rangeText);
            ImageButton previous = this.previousButton;
            previous.setEnabled(startAfterMin);
            previous.setImageAlpha(startAfterMin ? 255 : 76);
            ImageButton next = this.nextButton;
            next.setEnabled(endBeforeMax);
            next.setImageAlpha(endBeforeMax ? 255 : 76);
        }
        // All twelve stat texts are written together whenever the daily-stats group is dirty.
        if (dailyStatsFlags != 0) {
            TextViewBindingAdapter.setText(approvedEarningsText, approvedEarnings);
            TextViewBindingAdapter.setText(bonusesText, bonuses);
            TextViewBindingAdapter.setText(totalEarningsText, totalEarnings);
            TextViewBindingAdapter.setText(availableText, available);
            TextViewBindingAdapter.setText(activityText, activity);
            TextViewBindingAdapter.setText(approvedTotalText, approvedTotal);
            TextViewBindingAdapter.setText(pendingTotalText, pendingTotal);
            TextViewBindingAdapter.setText(paidTotalText, paidTotal);
            TextViewBindingAdapter.setText(approvedCountText, approvedCount);
            TextViewBindingAdapter.setText(pendingCountText, pendingCount);
            TextViewBindingAdapter.setText(rejectedCountText, rejectedCount);
            TextViewBindingAdapter.setText(approvalRateText, approvalRate);
        }
        // The spinner is updated under 0x1a, the same mask that caused the refresh state to be
        // re-read above.
        if ((dirtyFlags & 0x1aL) != 0) {
            CoroutineUtils.setRefreshing(this.swipeRefresh, refreshing);
        }
        // The primary color does not depend on the view model, so it is applied only on a full
        // invalidation.
        if ((dirtyFlags & 0x10L) != 0) {
            SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
            CoroutineUtils.setRefreshColor(swipeRefresh, ViewDataBinding.getColorFromResource(swipeRefresh, R.color.color_primary));
        }
    }
}
