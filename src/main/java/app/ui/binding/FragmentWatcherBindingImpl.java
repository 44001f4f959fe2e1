/*
 * Binds the watcher screen's play button to a LiveData<Boolean> called isPlaying: true shows the
 * pause icon with the error colour tint, and false or no value shows the play icon with the
 * success tint. setIsPlaying() registers the LiveData as observed local field 0, so later value
 * changes come back through onFieldChange() and mark the same dirty bit. Setters and change
 * callbacks only set bits in dirtyFlags under the object lock and request a rebind.
 * executeBindings() later takes and clears those bits and updates the views. Bit 1 means isPlaying
 * changed and bit 2 means a full rebind.
 */
package app.ui.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanteria.turkdroid.R;

@SuppressWarnings("unchecked")
public class FragmentWatcherBindingImpl extends FragmentWatcherBinding {
    /**
     * Maps view ids to slots in the array that mapBindings() builds: the recycler view goes to 2,
     * the button container to 3 and the add button to 4. Slots 0 and 1, the coordinator and the
     * play button, have no entry here.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        final SparseIntArray sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.button_container, 3);
        sViewsWithIds.put(R.id.add_button, 4);
        viewsWithIds = sViewsWithIds;
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces this with 2 before any
     * binding pass runs.
     */
    public long dirtyFlags = -1;

    public FragmentWatcherBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots, 0 to 4, matching the casts in the private constructor; no included layouts
        // are passed.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewsWithIds));
    }

    // Bindings are mapped once and handed over, as nothing may run before the super call
    private FragmentWatcherBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the observed isPlaying LiveData.
        super(bindingComponent, view, 1, (FloatingActionButton) bindings[4], (LinearLayout) bindings[3],
                (CoordinatorLayout) bindings[0], (FloatingActionButton) bindings[1], (RecyclerView) bindings[2]);

        // These two views are located through their binding tags during mapping, and the tags are
        // cleared once mapping is done.
        coordinator.setTag(null);
        playButton.setTag(null);

        // Storing this binding on the root under the dataBinding id lets the library find the
        // existing binding for the view instead of creating another.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits in one locked step means a setter that runs during this
        // pass marks bits for the next pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final LiveData<Boolean> isPlayingData = this.isPlaying;
        Boolean isPlayingValue = null;
        Drawable playPauseIcon = null;
        int playButtonTint = 0;
        boolean playing = false;
        Context playButtonContext = null;
        int playPauseIconRes = 0;
        int playButtonTintRes = 0;

        // Mask 3 covers both an isPlaying change (1) and a full rebind (2).
        if ((dirtyFlags & 3) != 0) {
            // A null LiveData, or one with no value yet, leaves isPlayingValue null, which unboxes to
            // false.
            if (isPlayingData != null) {
                isPlayingValue = isPlayingData.getValue();
            }
        }

        if ((dirtyFlags & 3) != 0) {
            // Example: isPlayingValue null gives false, so the button shows the play icon with the success
            // colour.
            playing = ViewDataBinding.safeUnbox(isPlayingValue);
            if ((dirtyFlags & 3) != 0) {
                if (playing) {
                    // Bits 8 and 32 record the playing branch and bits 4 and 16 the not-playing
                    // branch, in the local copy only.
                    dirtyFlags |= 8;
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 4;
                    dirtyFlags |= 16;
                }
            }

            playButtonContext = playButton.getContext();
            if (playing) {
                playPauseIconRes = R.drawable.ic_pause;
            } else {
                playPauseIconRes = R.drawable.ic_play;
            }
            playPauseIcon = AppCompatResources.getDrawable(playButtonContext, playPauseIconRes);
            playButtonTintRes = playing ? R.color.color_error : R.color.color_success;
            // Resolves the tint resource to a colour int using the play button's resources.
            playButtonTint = ViewDataBinding.getColorFromResource(playButton, playButtonTintRes);
        }

        if ((dirtyFlags & 3) != 0) {
            playButton.setImageDrawable(playPauseIcon);
            // The tint list holds one colour for every state, built from the resolved colour int.
            playButton.setSupportBackgroundTintList(ColorStateList.valueOf(playButtonTint));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 57 is also the id this binding passes to notifyPropertyChanged() for isPlaying. Any
        // other id returns false, so the caller can tell the variable was not accepted.
        if (57 == variableId) {
            setIsPlaying((LiveData<Boolean>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsPlaying(@Nullable LiveData<Boolean> isPlaying) {
        // Registering first moves the observer from any previous LiveData to this one as local
        // field 0; a null argument leaves nothing observed.
        updateLiveDataRegistration(0, isPlaying);
        this.isPlaying = isPlaying;
        synchronized (this) {
            dirtyFlags = dirtyFlags | 1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIsPlaying((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 is handled: it marks bit 1 and returns true, which lets the base class
     * schedule a rebind.
     */
    private boolean onChangeIsPlaying(LiveData<Boolean> isPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags = dirtyFlags | 1;
            }
            return true;
        }
        return false;
    }
}
