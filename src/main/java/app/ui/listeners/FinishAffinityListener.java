/*
 * Dialog button listener for the login screen: whichever button is clicked, kinds 0 and 1 alike
 * close the owner's login activity and the activities below it in its task through finishAffinity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lanteria.turkdroid.ui.activities.LoginActivity;

public final class FinishAffinityListener implements DialogInterface.OnClickListener {

    public final LoginActivity.StateObserver<?> owner;
    public final int kind;

    public FinishAffinityListener(int kind, LoginActivity.StateObserver<?> owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                owner.getLoginActivity().finishAffinity();
                break;
            case 1:
                owner.getLoginActivity().finishAffinity();
                break;
            // Any other kind throws a NullPointerException through throw null.
            default:
                throw null;
        }
    }
}
