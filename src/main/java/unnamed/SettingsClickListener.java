package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.Toast;

import androidx.preference.Preference;

import com.lanteria.turkdroid.R;
import com.lanteria.turkdroid.ui.activities.SettingsActivity;

import app.billing.FeedbackHelper;
import app.common.ui.UiHelper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * One click handler shared by several preferences. Kind selects the action, and the owner must be
 * a SettingsActivity.PreferencesFragment.
 */
public final class SettingsClickListener implements Preference.OnPreferenceClickListener {

    public final Object $owner;
    public final int $kind;

    public SettingsClickListener(int kind, Object owner) {
        super();
        $kind = kind;
        $owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Kind 0 copies the device ID, 1 sends a feedback email, 2 opens the store listing, and 3
        // opens the notification settings.
        switch ($kind) {
            case 0: {
                Object service = ContextCompat.getSystemService(((SettingsActivity.PreferencesFragment) $owner).requireActivity(), ClipboardManager.class);
                Intrinsics.checkNotNull(service);
                ((ClipboardManager) service).setPrimaryClip(ClipData.newPlainText("Device ID", ((SettingsActivity.PreferencesFragment) $owner).getViewModel().getAndroidId()));
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(((SettingsActivity.PreferencesFragment) $owner).getActivity(), R.string.settings_device_id_copied, 0).show();
                break;
            }
            case 1: {
                FeedbackHelper feedbackHelper = FeedbackHelper.INSTANCE;
                FragmentActivity activity = ((SettingsActivity.PreferencesFragment) $owner).requireActivity();
                feedbackHelper.sendFeedbackEmail(activity, "");
                break;
            }
            case 2: {
                FeedbackHelper feedbackHelper = FeedbackHelper.INSTANCE;
                FragmentActivity activity = ((SettingsActivity.PreferencesFragment) $owner).requireActivity();
                UiHelper.INSTANCE.openPlayStore(activity, "com.example.turkdroid", true);
                break;
            }
            case 3: {
                Intent intent = new Intent();
                // The older app_package and app_uid extras and the newer platform extra are all
                // set, so the screen opens on both older and newer Android versions.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                Activity activity = ((SettingsActivity.PreferencesFragment) $owner).requireActivity();
                intent.putExtra("app_package", activity.getPackageName());
                activity = ((SettingsActivity.PreferencesFragment) $owner).requireActivity();
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                activity = ((SettingsActivity.PreferencesFragment) $owner).requireActivity();
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                ((SettingsActivity.PreferencesFragment) $owner).startActivity(intent);
                break;
            }
            default:
                // Any unknown kind throws a NullPointerException.
                throw null;
        }
        // Returning true marks the click as handled.
        return true;
    }
}
