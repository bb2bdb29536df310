/*
 * Stand-in for the legacy Places API's PlaceAutocompleteFragment (no registry serves the legacy
 * Places library): the app only declares a field of this type and never uses it, so this is an
 * empty platform Fragment.
 */
package com.google.android.gms.location.places.ui;

import android.app.Fragment;

public class PlaceAutocompleteFragment extends Fragment {
}
