/*
 * Exposes the bound service and the connection status as LiveData for the fragment to observe. The
 * bound flag pairs bindService with unbindService, and onDestroyView unbinds. The service comes
 * out of NotificationService.LocalBinder and is cast to the subclass's service class.
 */
package app.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.notification.NotificationService;

/**
 * A fragment bound to its service while its view lives. Binding does not create the service: the
 * fragment is connected while the service runs (its play button starts it), and connectionState
 * tells whether it is.
 */
public abstract class BoundServiceFragment<S extends NotificationService> extends Fragment {
    private final Class<S> serviceClass;
    private final MutableLiveData<Boolean> connectionState = new MutableLiveData<>(false);
    private final MutableLiveData<S> boundService = new MutableLiveData<>();
    /**
     * True only when bindService reported success; unbinding a connection that is not registered
     * throws.
     */
    private boolean bound = false;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The last service stays here after a disconnect; only connectionState turns false.
            boundService.setValue(serviceClass.cast(((NotificationService.LocalBinder) binder).getService()));
            connectionState.setValue(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process goes away; the binding remains and may reconnect.
            connectionState.setValue(false);
        }
    };

    public BoundServiceFragment(Class<S> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public LiveData<Boolean> getConnectionState() {
        return connectionState;
    }

    public LiveData<S> getBoundService() {
        return boundService;
    }

    public Intent getServiceIntent() {
        return new Intent(requireContext(), serviceClass);
    }

    public void bindService() {
        // Flags of 0 omit BIND_AUTO_CREATE, so no service is created here.
        bound = requireActivity().bindService(getServiceIntent(), connection, 0);
    }

    public void unbindService() {
        if (bound) requireActivity().unbindService(connection);
        bound = false;
        // Set here too, since unbinding does not call onServiceDisconnected.
        connectionState.setValue(false);
    }

    @Override
    public void onDestroyView() {
        unbindService();
        super.onDestroyView();
    }
}
