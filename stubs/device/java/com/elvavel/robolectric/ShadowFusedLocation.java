// A stand-in for the fused location provider of Google Play services (a Robolectric shadow); see the class comment.
package com.elvavel.robolectric;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the fused location provider of Google Play services under Robolectric (its clients
 * bind to the Play services app, which a Robolectric device has not got). The fused provider reads
 * the device's own location providers, so this one reads the LocationManager that tests drive
 * through ShadowLocationManager: the settings check tells whether a GPS or network provider is there
 * and on, the last location is the newest last known one of them, and updates are theirs.
 */
public class ShadowFusedLocation {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Implements(FusedLocationProviderClient.class)
    public static class Client {
        private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

        @Implementation
        protected Task<Location> getLastLocation() {
            Location newest = null;
            for (String provider : PROVIDERS) {
                Location location = manager().getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            }
            return Tasks.forResult(newest);
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            LocationListener listener = location ->
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            listeners.put(callback, listener);
            for (String provider : PROVIDERS) {
                if (manager().isProviderEnabled(provider)) {
                    manager().requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
                }
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null) manager().removeUpdates(listener);
            return Tasks.forResult(null);
        }
    }

    @Implements(SettingsClient.class)
    public static class Settings {
        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            LocationManager manager = manager();
            List<String> present = manager.getAllProviders();
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gps && !network) {
                return Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
            }
            LocationSettingsResponse response = new LocationSettingsResponse();
            response.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS, new LocationSettingsStates(gps, network,
                    false, present.contains(LocationManager.GPS_PROVIDER), present.contains(LocationManager.NETWORK_PROVIDER), false)));
            return Tasks.forResult(response);
        }
    }
}
