/*
 * Stand-in for the Google Places SDK's AutocompleteSupportFragment (the served Places lacks the
 * API the app calls): an androidx Fragment whose view is a search field. When the user submits the
 * text (search/done/enter), it is looked up with the platform android.location.Geocoder off the
 * main thread, and on the main looper the PlaceSelectionListener gets a Place (with the fields set
 * by setPlaceFields) or a Status saying why none was found.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener placeSelectionListener;
    private EditText search;
    private CharSequence text;

    public AutocompleteSupportFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is a plain search field that the user types into directly. The Places SDK's
        // fragment instead opens its own autocomplete screen when tapped, filled with predictions
        // from the Places service.
        search = new EditText(inflater.getContext());
        search.setSingleLine(true);
        search.setHint("Search");
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setText(text);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
                    findPlace(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        return search;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        search = null;
        super.onDestroyView();
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = new ArrayList<>(placeFields);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        placeSelectionListener = listener;
    }

    public void setText(CharSequence text) {
        this.text = text;
        if (search != null) {
            search.setText(text);
        }
    }

    private void findPlace(final String query) {
        if (query.isEmpty()) {
            return;
        }
        if (!Places.isInitialized()) {
            error(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized first.");
            return;
        }
        if (!Geocoder.isPresent()) {
            error(CommonStatusCodes.API_NOT_CONNECTED, "No geocoder on this device.");
            return;
        }
        Context context = requireContext().getApplicationContext();
        Geocoder geocoder = new Geocoder(context);
        // Only the first geocoder match is asked for, and it is reported straight away as the
        // selected place. The SDK's fragment instead lets the user choose among several
        // predictions.
        geocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(@NonNull List<Address> addresses) {
                found(query, addresses);
            }

            @Override
            public void onError(@Nullable String errorMessage) {
                error(CommonStatusCodes.NETWORK_ERROR, errorMessage);
            }
        });
    }

    // Any thread: the listener is told on the main looper.
    private void found(String query, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty() || !addresses.get(0).hasLatitude()) {
            error(CommonStatusCodes.ERROR, "No place found for \"" + query + "\".");
            return;
        }
        Address address = addresses.get(0);
        LatLng latLng = placeFields.contains(Place.Field.LAT_LNG)
                ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
        final Place place = new Place(latLng);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placeSelectionListener != null) {
                    placeSelectionListener.onPlaceSelected(place);
                }
            }
        });
    }

    // Any thread: the listener is told on the main looper.
    private void error(int statusCode, String message) {
        final Status status = new Status(statusCode, message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placeSelectionListener != null) {
                    placeSelectionListener.onError(status);
                }
            }
        });
    }
}
