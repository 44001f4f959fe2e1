/*
 * Declares the data-binding type for the requester info dialog. It holds the request and reviews
 * buttons, the included toolbar binding and two bindable values, a title string and a
 * RequesterInfo. A subclass implements the abstract setters to store each value and schedule a
 * view update.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.model.RequesterInfo;

public abstract class DialogRequesterInfoBinding extends ViewDataBinding {
    public String title;

    public RequesterInfo requester;

    public final MaterialButton requestButton;

    public final MaterialButton showReviewsButton;

    public final ToolbarBottomSheetDialogBinding toolbar;

    public DialogRequesterInfoBinding(Object component, View root, int localFieldCount,
                                  MaterialButton requestButton,
                                  MaterialButton showReviewsButton,
                                  ToolbarBottomSheetDialogBinding header) {
        super(component, root, localFieldCount);
        this.requestButton = requestButton;
        this.showReviewsButton = showReviewsButton;
        this.toolbar = header;
        // The included toolbar may be absent, so it is registered as a contained binding only when
        // present.
        if(header != null) {
            setContainedBinding(header);
        }
    }


    public abstract void setTitle(String title);
    public abstract void setRequester(RequesterInfo Requester);
}
