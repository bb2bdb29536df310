/*
 * Stand-in for the Google Places SDK's Places entry point (the served Places lacks the API the app
 * calls): only records that it was initialized. No Places server is reached (the API key is not
 * used); the autocomplete fragment finds places with the platform Geocoder instead.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Only checks that initialize ran: the app makes the client but asks it nothing.
     */
    public static void createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
    }
}
