// Stand-in for the Google Places client (not served here): autocompletes over a small address file on the class path.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers from a bundled address file instead of the Places service, and never reads the session
 * token.
 */
public class PlacesClient {

    /** Tab-separated: place id, country code, latitude, longitude, full text; '#' starts a comment line. */
    private static final String ADDRESSES = "/com/google/android/libraries/places/api/addresses.tsv";
    private static final int MAX_PREDICTIONS = 5;

    private List<Address> addresses;

    /**
     * Addresses of the requested countries whose text holds every word of the query, ignoring case
     * and accents; at most five, in file order.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<String> words = new ArrayList<>();
        // Matches words instead of ranking on a server: the query is case- and accent-folded and
        // split on non-alphanumerics, and every word must occur in the address text, so "Café Rue"
        // needs both cafe and rue.
        for (String word : normalize(request.getQuery()).split("[^\\p{Alnum}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        try {
            for (Address address : addresses()) {
                if (words.isEmpty() || predictions.size() == MAX_PREDICTIONS) {
                    break;
                }
                if (!request.getCountries().isEmpty() && !request.getCountries().contains(address.country)) {
                    continue;
                }
                boolean matches = true;
                for (String word : words) {
                    if (!address.searchText.contains(word)) {
                        matches = false;
                        break;
                    }
                }
                if (matches) {
                    predictions.add(new AutocompletePrediction(address.placeId, address.fullText));
                }
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    /** The place with the requested id; its coordinates are filled when LAT_LNG is requested. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        try {
            for (Address address : addresses()) {
                if (address.placeId.equals(request.getPlaceId())) {
                    // Only coordinates are filled; NAME and ADDRESS stay unset even when
                    // requested, while the Places SDK returns every requested field.
                    LatLng latLng = request.getPlaceFields().contains(Place.Field.LAT_LNG) ? address.latLng : null;
                    return Tasks.forResult(new FetchPlaceResponse(new Place(latLng)));
                }
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.ERROR, "Place not found: " + request.getPlaceId())));
    }

    private synchronized List<Address> addresses() throws IOException {
        if (addresses == null) {
            InputStream stream = PlacesClient.class.getResourceAsStream(ADDRESSES);
            if (stream == null) {
                throw new IOException("Missing class-path resource " + ADDRESSES);
            }
            List<Address> loaded = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] columns = line.split("\t");
                    loaded.add(new Address(columns[0], columns[1],
                            new LatLng(Double.parseDouble(columns[2]), Double.parseDouble(columns[3])), columns[4]));
                }
            }
            addresses = loaded;
        }
        return addresses;
    }

    private static String normalize(String text) {
        String decomposed = Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static final class Address {
        final String placeId;
        final String country;
        final LatLng latLng;
        final String fullText;
        final String searchText;

        Address(String placeId, String country, LatLng latLng, String fullText) {
            this.placeId = placeId;
            this.country = country;
            this.latLng = latLng;
            this.fullText = fullText;
            this.searchText = normalize(fullText);
        }
    }
}
