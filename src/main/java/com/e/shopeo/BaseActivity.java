package com.e.shopeo;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.e.shopeo.Utility.LocaleHelper;

/**
 * Base of the app's screens. Each screen is attached in the saved language ("en" when none was
 * saved), so a language picked through App.localeManager shows on every screen opened after it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }
}
