// Stand-in for the Play services fused location client (not served here): answers with the platform LocationManager's last known location.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FusedLocationProviderClient {

    private final Context context;
    private final List<LocationCallback> callbacks = new ArrayList<>();

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last known location of any provider, or a null result when there is none. */
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(newestLastKnownLocation());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Keeps the callback and, when a last known location exists, delivers it once on the looper
     * unless the callback was removed first.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Location location;
        try {
            location = newestLastKnownLocation();
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
        if (location != null) {
            new Handler(looper).post(() -> {
                boolean registered;
                synchronized (callbacks) {
                    registered = callbacks.contains(callback);
                }
                if (registered) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
        return Tasks.forResult(null);
    }

    private Location newestLastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
