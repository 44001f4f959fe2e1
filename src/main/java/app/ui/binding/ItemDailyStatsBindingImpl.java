/*
 * Fills a daily stats row from a DailyStats value, a text and two flags. Each setter stores its
 * variable, marks its bit under the lock and requests a rebind. executeBindings() takes the bits
 * and, for each mask they touch, recomputes and writes only the dependent views. The title shows
 * text, or the formatted date from viewState when text is null. enabled drives the visibility of
 * the action, subtitle, remove and divider views, and the content area follows enabled or checked.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.lanteria.turkdroid.R;

import app.common.ui.DateFormats;
import app.common.ui.FormattersKt;
import app.model.Dashboard;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.CoroutineUtils;

/**
 * Binding for the daily stats row layout. Dirty bits: 0x1 checked, 0x2 viewState, 0x4 text, 0x8
 * enabled and 0x10 full rebind. 0x20/0x40 and 0x80/0x100 are set inside executeBindings() to record
 * which branch was taken.
 */
public class ItemDailyStatsBindingImpl extends ItemDailyStatsBinding {

    /**
     * Only the header is located by id, into slot 14. Slots 0 to 13 are found through tags, which
     * the constructor clears after mapping.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.header, 14);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView earningsText;
    @NonNull
    public final TextView approvedText;
    @NonNull
    public final TextView pendingText;
    @NonNull
    public final TextView rejectedText;
    @NonNull
    public final TextView paidText;
    @NonNull
    public final TextView bonusEarningsView;
    @NonNull
    public final View divider;

    public ItemDailyStatsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, 0 to 14, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private ItemDailyStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observed fields, which is why onFieldChange() always returns
        // false.
        super(bindingComponent, root, 0
                , (MaterialButton) bindings[6]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[4]
                , (AppCompatImageButton) bindings[2]
                , (LinearLayout) bindings[14]
                );
        this.actionButton.setTag(null);
        this.titleView.setTag(null);
        this.contentLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.removeButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (View) bindings[1];
        this.divider.setTag(null);
        this.dateText = (TextView) bindings[10];
        this.dateText.setTag(null);
        this.earningsText = (TextView) bindings[11];
        this.earningsText.setTag(null);
        this.approvedText = (TextView) bindings[12];
        this.approvedText.setTag(null);
        this.pendingText = (TextView) bindings[13];
        this.pendingText.setTag(null);
        this.rejectedText = (TextView) bindings[7];
        this.rejectedText.setTag(null);
        this.paidText = (TextView) bindings[8];
        this.paidText.setTag(null);
        this.bonusEarningsView = (TextView) bindings[9];
        this.bonusEarningsView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the rebind bit. Every mask in executeBindings() includes it, so a full rebind
                // refreshes all views.
                mDirtyFlags = 0x10L;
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
        if (28 == variableId) {
            // checked and enabled arrive boxed; a null Boolean throws NullPointerException when it
            // is unboxed for the primitive setter.
            setChecked((Boolean) variable);
        }
        else if (24 == variableId) {
            setViewState((Dashboard.DailyStats) variable);
        }
        else if (65 == variableId) {
            setText((String) variable);
        }
        else if (31 == variableId) {
            setEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewState(@Nullable Dashboard.DailyStats ViewState) {
        this.viewState = ViewState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setChecked(boolean Checked) {
        this.checked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setEnabled(boolean Enabled) {
        this.enabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable String Text) {
        this.text = Text;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean checked = this.checked;
        Dashboard.DailyStats viewState = this.viewState;
        String text = this.text;
        boolean enabled = this.enabled;
        String submittedCountText;
        String approvedCountText;
        String pendingCountText;
        String rejectedCountText;
        String totalEarningsText;
        String bonusEarningsText;
        String paidEarningsText;
        // Mask 0x12 is a viewState change or a full rebind. A null viewState produces zero counts
        // and currency formatted from 0.0.
        if ((dirtyFlags & 0x12L) != 0) {
            int submittedCount;
            int approvedCount;
            int pendingCount;
            int rejectedCount;
            double totalEarnings;
            double bonusEarnings;
            double paidEarnings;
            if (viewState != null) {
                submittedCount = viewState.getSubmittedCount();
                approvedCount = viewState.getApprovedCount();
                pendingCount = viewState.getPendingCount();
                rejectedCount = viewState.getRejectedCount();
                totalEarnings = viewState.getTotalEarnings();
                bonusEarnings = viewState.getBonusEarnings();
                paidEarnings = viewState.getApprovedEarnings();
            }
            else {
                paidEarnings = 0.0;
                bonusEarnings = 0.0;
                totalEarnings = 0.0;
                pendingCount = 0;
                submittedCount = 0;
                approvedCount = 0;
                rejectedCount = 0;
            }
            submittedCountText = java.lang.String.valueOf(submittedCount);
            approvedCountText = java.lang.String.valueOf(approvedCount);
            pendingCountText = java.lang.String.valueOf(pendingCount);
            rejectedCountText = java.lang.String.valueOf(rejectedCount);
            totalEarningsText = FormattersKt.formatCurrency(totalEarnings);
            bonusEarningsText = FormattersKt.formatCurrency(bonusEarnings);
            paidEarningsText = FormattersKt.formatCurrency(paidEarnings);
        }
        else {
            pendingCountText = null;
            paidEarningsText = null;
            submittedCountText = null;
            bonusEarningsText = null;
            approvedCountText = null;
            rejectedCountText = null;
            totalEarningsText = null;
        }
        // Mask 0x16 adds the viewState bit to text and rebind, because the fallback title reads
        // its date from viewState.
        long textDirty = dirtyFlags & 0x16L;
        boolean textIsNull;
        if (textDirty != 0) {
            textIsNull = text == null;
            if (textDirty != 0) {
                if (textIsNull) {
                        // The 0x40 bit marks the null-text branch and gates the date formatting
                        // below, so the date is formatted only when it will be shown.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        else {
            textIsNull = false;
        }
        // Mask 0x19 is checked, enabled or full rebind; 0x100 records enabled and 0x80 not
        // enabled, in the local copy only.
        long enabledDirty = dirtyFlags & 0x19L;
        boolean notEnabled;
        if (enabledDirty != 0) {
            if (enabledDirty != 0) {
                dirtyFlags |= enabled ? 0x100L : 0x80L;
            }
            // notEnabled is computed only under 0x18 (enabled or rebind), the same mask that
            // guards the visibility writes that use it.
            if ((dirtyFlags & 0x18L) != 0) {
                notEnabled = !enabled;
            }
            else {
                notEnabled = false;
            }
        }
        else {
            notEnabled = false;
        }
        // Without a text the title falls back to the formatted date.
        String formattedDate = (dirtyFlags & 0x40L) != 0
                ? DateFormats.INSTANCE.formatDate(DateFormats.INSTANCE.getLongDateFormat(),
                        viewState != null ? viewState.getDate() : null)
                : null;
        long titleDirty = 0x16L & dirtyFlags;
        // Example: with text null the title is viewState's date in the long format; with text set
        // to "Today" the title is "Today" whatever the date.
        String title = titleDirty != 0 ? (textIsNull ? formattedDate : text) : null;
        long contentDirty = dirtyFlags & 0x19L;
        // Example: enabled false and checked true gives true; enabled and checked both false gives
        // false.
        boolean contentVisible = contentDirty != 0 ? (enabled ? true : checked) : false;

        // setVisible receives notEnabled for the action button, the subtitle and the remove
        // button, and enabled for the divider, so the divider always takes the opposite value from
        // the other three.
        if ((dirtyFlags & 0x18L) != 0) {
            CoroutineUtils.setVisible(this.actionButton, notEnabled);
            CoroutineUtils.setVisible(this.subtitleView, notEnabled);
            CoroutineUtils.setVisible(this.removeButton, notEnabled);
            CoroutineUtils.setVisible(this.divider, enabled);
        }
        if (titleDirty != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if (contentDirty != 0) {
            CoroutineUtils.setVisible(this.contentLayout, contentVisible);
        }
        // subtitleView and rejectedText both receive totalEarningsText. dateText gets the
        // submitted count, earningsText the approved count, approvedText the rejected count and
        // pendingText the pending count.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, totalEarningsText);
            TextViewBindingAdapter.setText(this.dateText, submittedCountText);
            TextViewBindingAdapter.setText(this.earningsText, approvedCountText);
            TextViewBindingAdapter.setText(this.approvedText, rejectedCountText);
            TextViewBindingAdapter.setText(this.pendingText, pendingCountText);
            TextViewBindingAdapter.setText(this.rejectedText, totalEarningsText);
            TextViewBindingAdapter.setText(this.paidText, paidEarningsText);
            TextViewBindingAdapter.setText(this.bonusEarningsView, bonusEarningsText);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
