/*
 * Handles clicks on settings preferences, picking one action by the kind fixed at construction;
 * each action works through the owner fragment or its activity, and a click that completes returns
 * true to mark it handled.
 */
package app.ui.listeners;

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

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsActivity.PreferencesFragment owner;
    public final int kind;

    public SettingsClickListener(int kind, SettingsActivity.PreferencesFragment owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0: {
                ClipboardManager service = ContextCompat.getSystemService(owner.requireActivity(), ClipboardManager.class);
                // Stops with a NullPointerException when no ClipboardManager service is available,
                // before the clipboard is touched.
                Intrinsics.checkNotNull(service);
                // Copies the Android ID held by the fragment's view model as plain text labelled
                // Device ID, then confirms with a short toast.
                service.setPrimaryClip(ClipData.newPlainText("Device ID", owner.getViewModel().getAndroidId()));
                Toast.makeText(owner.getActivity(), R.string.settings_device_id_copied, Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                FeedbackHelper.INSTANCE.sendFeedbackEmail(owner.requireActivity(), "");
                break;
            }
            case 2: {
                UiHelper.INSTANCE.openPlayStore(owner.requireActivity(), "com.example.turkdroid", true);
                break;
            }
            case 3: {
                Intent intent = new Intent();
                // Opens the system notification settings page for this app; both the app_package
                // and app_uid keys and the android.provider.extra.APP_PACKAGE key are set, since
                // Android releases differ in which of them they read.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                Activity activity = owner.requireActivity();
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                owner.startActivity(intent);
                break;
            }
            default:
                // Kinds outside 0 to 3 throw a NullPointerException.
                throw null;
        }
        return true;
    }
}
