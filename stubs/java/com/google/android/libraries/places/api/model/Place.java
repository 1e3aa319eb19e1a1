// Stand-in for the Google Places place (not served here): carries the coordinates that were requested.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public enum Field {
        NAME,
        ADDRESS,
        LAT_LNG
    }
}
