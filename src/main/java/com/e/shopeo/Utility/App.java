package com.e.shopeo.Utility;

/**
 * App-wide objects. The registered Application is TestApplication; this only holds the shared
 * LocaleManager that the screens use to change language.
 */
public class App {

    public static LocaleManager localeManager = new LocaleManager();
}
