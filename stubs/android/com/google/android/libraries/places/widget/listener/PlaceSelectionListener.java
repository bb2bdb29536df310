/*
 * Stand-in for the Google Places SDK's PlaceSelectionListener (the served Places lacks the API the
 * app calls): told the place the user searched for, or why none was found.
 */
package com.google.android.libraries.places.widget.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public interface PlaceSelectionListener {

    void onPlaceSelected(@NonNull Place place);

    void onError(@NonNull Status status);
}
