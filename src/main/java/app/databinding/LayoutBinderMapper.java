/*
 * Resolves data-binding objects for the app's layouts. A layout resource id is first turned into a
 * small index through layoutIds, and that index picks a switch case. The case checks the root
 * view's tag against one exact string, then either constructs the matching binding class or
 * throws. getLayoutId runs the other way, from a tag string back to a layout resource id, through
 * a map that is built on first use. The switch, layoutIds and the tag map all cover the same
 * thirty-one layouts, so a layout added or renamed in one must be changed in all three.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lanteria.turkdroid.R;

import app.ui.binding.ActivityBlackListBindingImpl;
import app.ui.binding.ActivityLoginBindingImpl;
import app.ui.binding.ActivityMainBindingImpl;
import app.ui.binding.ActivitySearchBindingImpl;
import app.ui.binding.ActivitySettingsBindingImpl;
import app.ui.binding.DialogCompletedHitsBindingImpl;
import app.ui.binding.DialogFiltersBindingImpl;
import app.ui.binding.DialogRequesterInfoBindingImpl;
import app.ui.binding.DialogWatcherAddBindingImpl;
import app.ui.binding.FragmentAllHitsBindingImpl;
import app.ui.binding.FragmentDashboardBindingImpl;
import app.ui.binding.FragmentFinderBindingImpl;
import app.ui.binding.FragmentMyHitsBindingImpl;
import app.ui.binding.FragmentWatcherBindingImpl;
import app.ui.binding.ItemRateAppBindingImpl;
import app.ui.binding.ItemBlackListBindingImpl;
import app.ui.binding.ItemDailyStatsBindingImpl;
import app.ui.binding.ItemHitBindingImpl;
import app.ui.binding.ItemHitAcceptedBindingImpl;
import app.ui.binding.ItemHitCompletedBindingImpl;
import app.ui.binding.ItemHitDetailsBindingImpl;
import app.ui.binding.ItemHitFinderBindingImpl;
import app.ui.binding.ItemHitHeaderBindingImpl;
import app.ui.binding.ItemHitWatcherBindingImpl;
import app.ui.binding.ItemLoadStateBindingImpl;
import app.ui.binding.ItemNewHitsFoundDividerBindingImpl;
import app.ui.binding.ItemQualificationBindingImpl;
import app.ui.binding.ItemTextBindingImpl;
import app.ui.binding.MarkerDailyStatsBindingImpl;
import app.ui.binding.ToolbarBottomSheetDialogBindingImpl;
import app.ui.binding.ToolbarSearchBindingImpl;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: both lookup tables are static and filled once during class
 * initialisation, so every instance answers in the same way.
 */
public class LayoutBinderMapper extends DataBinderMapper {
    // Maps layout resource ids to the indices used by the binder switch.
    public static final SparseIntArray layoutIds = new SparseIntArray(31);

    static {
        // Each index here must equal the case label in getDataBinder whose tag string names the
        // same layout. For example, item_hit is 17, and case 17 expects the tag layout/item_hit_0.
        layoutIds.put(R.layout.activity_black_list, 1);
        layoutIds.put(R.layout.activity_login, 2);
        layoutIds.put(R.layout.activity_main, 3);
        layoutIds.put(R.layout.activity_search, 4);
        layoutIds.put(R.layout.activity_settings, 5);
        layoutIds.put(R.layout.dialog_completed_hits, 6);
        layoutIds.put(R.layout.dialog_filters, 7);
        layoutIds.put(R.layout.dialog_requester_info, 8);
        layoutIds.put(R.layout.dialog_watcher_add, 9);
        layoutIds.put(R.layout.fragment_all_hits, 10);
        layoutIds.put(R.layout.fragment_dashboard, 11);
        layoutIds.put(R.layout.fragment_finder, 12);
        layoutIds.put(R.layout.fragment_my_hits, 13);
        layoutIds.put(R.layout.fragment_watcher, 14);
        layoutIds.put(R.layout.item_black_list, 15);
        layoutIds.put(R.layout.item_daily_stats, 16);
        layoutIds.put(R.layout.item_hit, 17);
        layoutIds.put(R.layout.item_hit_accepted, 18);
        layoutIds.put(R.layout.item_hit_completed, 19);
        layoutIds.put(R.layout.item_hit_details, 20);
        layoutIds.put(R.layout.item_hit_finder, 21);
        layoutIds.put(R.layout.item_hit_header, 22);
        layoutIds.put(R.layout.item_hit_watcher, 23);
        layoutIds.put(R.layout.item_load_state, 24);
        layoutIds.put(R.layout.item_new_hits_found_divider, 25);
        layoutIds.put(R.layout.item_qualification, 26);
        layoutIds.put(R.layout.item_rate_app, 27);
        layoutIds.put(R.layout.item_text, 28);
        layoutIds.put(R.layout.marker_daily_stats, 29);
        layoutIds.put(R.layout.toolbar_bottom_sheet_dialog, 30);
        layoutIds.put(R.layout.toolbar_search, 31);
    }

    /**
     * Returns a one-element list holding the library's base-adapters mapper, so a caller that
     * combines mappers can also consult it for layouts absent from layoutIds. A new list and a new
     * mapper are created on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * Looks up the index for layoutId, reads the view's tag, and returns a new binding built from
     * bindingComponent and the view. An unknown layout id returns null without touching the view.
     * A known id throws when the tag is null or differs from the expected string. Example:
     * R.layout.item_hit gives index 17, and a tag equal to layout/item_hit_0 yields an
     * ItemHitBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id that is not in the table yields 0, so the check below sends it straight to the
        // null return at the end.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read once and compared with equals, so it must be a String with exactly
            // the expected text. Any other object, or a string with different text, fails the
            // comparison.
            final Object tag = view.getTag();
            // A null tag is reported here, before the switch, with its own message, separate from
            // the per-layout mismatch errors below.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case follows one pattern: compare the tag, construct the binding, or else throw
            // IllegalArgumentException naming the layout and the received tag. No case falls
            // through, because each one ends in a return or a throw.
            switch(localizedLayoutId) {
                case  1: {
                    // The _0 suffix is part of the literal and must match exactly, so a tag of
                    // layout/activity_black_list without it would be rejected.
                    if("layout/activity_black_list_0".equals(tag)) {
                        return new ActivityBlackListBindingImpl(bindingComponent, view);
                    }
                    // The received tag is joined into the message by string concatenation, so a
                    // non-String tag appears as its toString output.
                    throw new IllegalArgumentException("The tag for activity_black_list is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/activity_search_0".equals(tag)) {
                        return new ActivitySearchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/activity_settings_0".equals(tag)) {
                        return new ActivitySettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/dialog_completed_hits_0".equals(tag)) {
                        return new DialogCompletedHitsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_completed_hits is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/dialog_filters_0".equals(tag)) {
                        return new DialogFiltersBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_filters is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/dialog_requester_info_0".equals(tag)) {
                        return new DialogRequesterInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_requester_info is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/dialog_watcher_add_0".equals(tag)) {
                        return new DialogWatcherAddBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_watcher_add is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/fragment_all_hits_0".equals(tag)) {
                        return new FragmentAllHitsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_all_hits is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/fragment_dashboard_0".equals(tag)) {
                        return new FragmentDashboardBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/fragment_finder_0".equals(tag)) {
                        return new FragmentFinderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_finder is invalid. Received: " + tag);
                }
                case  13: {
                    if("layout/fragment_my_hits_0".equals(tag)) {
                        return new FragmentMyHitsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_hits is invalid. Received: " + tag);
                }
                case  14: {
                    if("layout/fragment_watcher_0".equals(tag)) {
                        return new FragmentWatcherBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_watcher is invalid. Received: " + tag);
                }
                case  15: {
                    if("layout/item_black_list_0".equals(tag)) {
                        return new ItemBlackListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_black_list is invalid. Received: " + tag);
                }
                case  16: {
                    if("layout/item_daily_stats_0".equals(tag)) {
                        return new ItemDailyStatsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_daily_stats is invalid. Received: " + tag);
                }
                case  17: {
                    if("layout/item_hit_0".equals(tag)) {
                        return new ItemHitBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_hit is invalid. Received: " + tag);
                }
                case  18: {
                    if("layout/item_hit_accepted_0".equals(tag)) {
                        return new ItemHitAcceptedBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_hit_accepted is invalid. Received: " + tag);
                }
                case  19: {
                    if("layout/item_hit_completed_0".equals(tag)) {
                        return new ItemHitCompletedBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_hit_completed is invalid. Received: " + tag);
                }
                case  20: {
                    if("layout/item_hit_details_0".equals(tag)) {
                        return new ItemHitDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_hit_details is invalid. Received: " + tag);
                }
                case  21: {
                    if("layout/item_hit_finder_0".equals(tag)) {
                        return new ItemHitFinderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_hit_finder is invalid. Received: " + tag);
                }
                case  22: {
                    if("layout/item_hit_header_0".equals(tag)) {
                        return new ItemHitHeaderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_hit_header is invalid. Received: " + tag);
                }
                case  23: {
                    if("layout/item_hit_watcher_0".equals(tag)) {
                        return new ItemHitWatcherBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_hit_watcher is invalid. Received: " + tag);
                }
                case  24: {
                    if("layout/item_load_state_0".equals(tag)) {
                        return new ItemLoadStateBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_load_state is invalid. Received: " + tag);
                }
                case  25: {
                    if("layout/item_new_hits_found_divider_0".equals(tag)) {
                        return new ItemNewHitsFoundDividerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_new_hits_found_divider is invalid. Received: " + tag);
                }
                case  26: {
                    if("layout/item_qualification_0".equals(tag)) {
                        return new ItemQualificationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_qualification is invalid. Received: " + tag);
                }
                case  27: {
                    if("layout/item_rate_app_0".equals(tag)) {
                        return new ItemRateAppBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_rate_app is invalid. Received: " + tag);
                }
                case  28: {
                    if("layout/item_text_0".equals(tag)) {
                        return new ItemTextBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
                }
                case  29: {
                    if("layout/marker_daily_stats_0".equals(tag)) {
                        return new MarkerDailyStatsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for marker_daily_stats is invalid. Received: " + tag);
                }
                case  30: {
                    if("layout/toolbar_bottom_sheet_dialog_0".equals(tag)) {
                        return new ToolbarBottomSheetDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar_bottom_sheet_dialog is invalid. Received: " + tag);
                }
                // This is the highest index; a new layout would take 32, both here and in
                // layoutIds.
                case  31: {
                    if("layout/toolbar_search_0".equals(tag)) {
                        return new ToolbarSearchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar_search is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is unknown, since every known index has a case that either
        // returns or throws.
        return null;
    }

    /**
     * Only the first view's tag is examined. A null or empty array returns null. For a known
     * layout id, a missing tag on the first view throws; in every other case the method returns
     * null, because no branch here constructs a binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only element 0 is read; the remaining views in the array are not inspected.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverses the mapping, from a tag string to a layout resource id. A null tag and an unknown
     * tag both give 0. Example: layout/item_text_0 returns R.layout.item_text, which layoutIds
     * then maps to 28.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The first access to InnerLayoutIdLookup here triggers its class initialisation. The map
        // is therefore filled on the first lookup, not when this mapper class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A missing key gives a null Integer, and unboxing that would throw NullPointerException,
        // so null is mapped to 0 explicitly.
        return tmpVal == null ? 0 : tmpVal;
    }

    // The bindings use their variable ids as plain numbers; there is no table of their names.
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /**
     * Holder class: the JVM runs its static block only on first access, and class initialisation
     * completes once under the JVM's own lock. Concurrent first calls to getLayoutId therefore all
     * see the fully built map.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The keys are the same tag strings compared in getDataBinder, and the values are layout
         * resource ids, which are the keys of layoutIds. A tag resolved here can therefore be
         * passed straight back to getDataBinder.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

        static {
            // The map is written only in this static block and only read afterwards. All keys are
            // distinct, so no put overwrites an earlier entry.
            sKeys.put("layout/activity_black_list_0", R.layout.activity_black_list);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_search_0", R.layout.activity_search);
            sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
            sKeys.put("layout/dialog_completed_hits_0", R.layout.dialog_completed_hits);
            sKeys.put("layout/dialog_filters_0", R.layout.dialog_filters);
            sKeys.put("layout/dialog_requester_info_0", R.layout.dialog_requester_info);
            sKeys.put("layout/dialog_watcher_add_0", R.layout.dialog_watcher_add);
            sKeys.put("layout/fragment_all_hits_0", R.layout.fragment_all_hits);
            sKeys.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
            sKeys.put("layout/fragment_finder_0", R.layout.fragment_finder);
            sKeys.put("layout/fragment_my_hits_0", R.layout.fragment_my_hits);
            sKeys.put("layout/fragment_watcher_0", R.layout.fragment_watcher);
            sKeys.put("layout/item_black_list_0", R.layout.item_black_list);
            sKeys.put("layout/item_daily_stats_0", R.layout.item_daily_stats);
            sKeys.put("layout/item_hit_0", R.layout.item_hit);
            sKeys.put("layout/item_hit_accepted_0", R.layout.item_hit_accepted);
            sKeys.put("layout/item_hit_completed_0", R.layout.item_hit_completed);
            sKeys.put("layout/item_hit_details_0", R.layout.item_hit_details);
            sKeys.put("layout/item_hit_finder_0", R.layout.item_hit_finder);
            sKeys.put("layout/item_hit_header_0", R.layout.item_hit_header);
            sKeys.put("layout/item_hit_watcher_0", R.layout.item_hit_watcher);
            sKeys.put("layout/item_load_state_0", R.layout.item_load_state);
            sKeys.put("layout/item_new_hits_found_divider_0", R.layout.item_new_hits_found_divider);
            sKeys.put("layout/item_qualification_0", R.layout.item_qualification);
            sKeys.put("layout/item_rate_app_0", R.layout.item_rate_app);
            sKeys.put("layout/item_text_0", R.layout.item_text);
            sKeys.put("layout/marker_daily_stats_0", R.layout.marker_daily_stats);
            sKeys.put("layout/toolbar_bottom_sheet_dialog_0", R.layout.toolbar_bottom_sheet_dialog);
            sKeys.put("layout/toolbar_search_0", R.layout.toolbar_search);
        }
    }
}
