/*
 * Stand-in for the legacy Places API's PlaceAutocompleteFragment (no registry serves the legacy
 * Places library): the app only declares a field of this type and never uses it, so this is an
 * empty platform Fragment with a search field as its view.
 */
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class PlaceAutocompleteFragment extends Fragment {

    public PlaceAutocompleteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setSingleLine(true);
        search.setHint("Search");
        return search;
    }
}
