package com.e.shopeo.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app language. The chosen code ("en" or "hi") is saved in the "MyPrf" preferences, and
 * contexts are wrapped so their resources use it. LocaleManager saves and applies through the same
 * methods, so both always agree on the language.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "language";

    /**
     * Wraps a base context in the saved language, or in defaultLanguage when none was saved yet.
     * The returned context is the one to attach.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        return updateResources(context, getPersistedData(context, defaultLanguage));
    }

    /**
     * The saved language code, or the device language when none was saved.
     */
    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    /**
     * Saves the language and returns a context whose resources use it. The default Locale is set
     * too, so formatting follows the same language.
     */
    static Context setLocale(Context context, String language) {
        persist(context, language);
        return updateResources(context, language);
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        editor.commit();
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
