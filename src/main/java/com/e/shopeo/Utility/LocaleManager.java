package com.e.shopeo.Utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Changes the app language at run time (App.localeManager) and reads the language a set of
 * resources is using. The language is saved where LocaleHelper keeps it, so every screen attached
 * afterwards (BaseActivity) opens in it.
 */
public class LocaleManager {

    /**
     * Saves the language and returns a context in it. The calling screen keeps its current
     * resources: it shows the new language once it is recreated.
     */
    public Context setNewLocale(Context context, String language) {
        return LocaleHelper.setLocale(context, language);
    }

    /**
     * The first locale of these resources, for example "en" or "hi" from getLanguage().
     */
    public static Locale getLocale(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
    }
}
