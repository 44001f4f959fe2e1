package unnamed;

import android.content.DialogInterface;

import com.lanteria.turkdroid.ui.activities.LoginActivity;

/**
 * Dialog click handler whose action is chosen by kind. Both known kinds finish the owner's
 * activity and those below it in its task.
 */
public final class FinishAffinityListener implements DialogInterface.OnClickListener {

    public final Object $owner;
    public final int $kind;

    public FinishAffinityListener(int kind, Object owner) {
        super();
        $kind = kind;
        $owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch ($kind) {
            case 0:
                ((LoginActivity.StateObserver<?>) $owner).getLoginActivity().finishAffinity();
                break;
            case 1:
                ((LoginActivity.StateObserver<?>) $owner).getLoginActivity().finishAffinity();
                break;
            // Any other kind throws a NullPointerException.
            default:
                throw null;
        }
    }
}
