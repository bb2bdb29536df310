/*
 * Lets the user pick Hindi or English before moving on to Locationselected. Tapping either row
 * highlights it with the border drawable, shows only that row's image and passes "hi" or "en" to
 * the app's locale manager. Checking a radio button instead rewrites the resources' configuration
 * locale directly. Both paths set selectedValueId, which the login button reads: while it is still
 * 0 a snackbar asks for a language, otherwise the next screen starts. The back key is swallowed,
 * so this screen is never left by pressing back.
 */
package com.e.shopeo;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.e.shopeo.Utility.App;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

public class Chooselanguage extends AppCompatActivity {
    LinearLayout mainrelay;
    RadioGroup rg;
    RadioButton radobtnenglish,radobtnhindi;
    /**
     * 0 means no choice yet. Row taps set 1 (Hindi) or 2 (English), while the radio group stores
     * the checked button's view id instead, so only the zero test in the login handler means the
     * same thing for both paths.
     */
    int selectedValueId=0;
    /**
     * Holds "1" for Hindi and "2" for the other radio choice; it starts at "1".
     */
    String language = String.valueOf(1);
    Button btnlogin;
    RelativeLayout rlenglish,rlhindi;
    ImageView imghindi,imgenglish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooselanguage);
        radobtnenglish= (RadioButton)findViewById(R.id.radobtnenglish);
        radobtnhindi= (RadioButton)findViewById(R.id.radobtnhindi);
        mainrelay= (LinearLayout) findViewById(R.id.mainrelay);
        rg= (RadioGroup)findViewById(R.id.rg);
        btnlogin= (Button) findViewById(R.id.btnlogin);
        rlenglish= (RelativeLayout) findViewById(R.id.rlenglish);
        rlhindi= (RelativeLayout)findViewById(R.id.rlhindi);
        imghindi= (ImageView) findViewById(R.id.imghindi);
        imgenglish= (ImageView) findViewById(R.id.imgenglish);

        rlhindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedValueId=1;
                rlhindi.setBackground(ContextCompat.getDrawable(Chooselanguage.this, R.drawable.border));
                rlenglish.setBackground(ContextCompat.getDrawable(Chooselanguage.this, R.drawable.transprenent));
                imgenglish.setVisibility(View.GONE);
                imghindi.setVisibility(View.VISIBLE);
                // restartProcess is false, so setNewLocale never reaches System.exit from here.
                setNewLocale("hi", false);
            }
        });

        rlenglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlhindi.setBackground(ContextCompat.getDrawable(Chooselanguage.this, R.drawable.transprenent));
                rlenglish.setBackground(ContextCompat.getDrawable(Chooselanguage.this, R.drawable.border));
                selectedValueId=2;
                imgenglish.setVisibility(View.VISIBLE);
                imghindi.setVisibility(View.GONE);
                setNewLocale("en", false);

            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group gives -1, which is non-zero and falls into the English branch
                // below, so the login button would still proceed.
                selectedValueId = rg.getCheckedRadioButtonId();

                if (selectedValueId == radobtnhindi.getId()) {
                    language = String.valueOf(1);
                    // On KITKAT and later the existing configuration is edited and the JVM default
                    // locale is also set; the older branch builds a fresh Configuration and leaves
                    // the default locale unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Locale locale = new Locale("hi");
                        Locale.setDefault(locale);
                        Resources resources = Chooselanguage.this.getResources();
                        Configuration configuration = resources.getConfiguration();
                        configuration.locale = locale;
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    } else {
                        Resources resources = Chooselanguage.this.getResources();
                        Locale locale = new Locale("hi");
                        Configuration config = new Configuration();
                        config.locale = locale;
                        resources.updateConfiguration(config, resources.getDisplayMetrics());
                    }

                } else {
                    // Any checked id other than the Hindi button's, including -1, selects English.
                    language = String.valueOf(2);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Configuration config;
                        Locale locale;
                        Resources resources;
                        locale = new Locale("en");
                        Locale.setDefault(locale);
                        resources = getResources();
                        config = resources.getConfiguration();
                        config.locale = locale;
                        resources.updateConfiguration(config, resources.getDisplayMetrics());
                    } else {
                        Resources rs = Chooselanguage.this.getResources();
                        Locale locale = new Locale("en");
                        Configuration con = new Configuration();
                        con.locale = locale;
                        rs.updateConfiguration(con, rs.getDisplayMetrics());
                    }

                }
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero only when neither a row nor a radio button has been used since the activity
                // was created.
                if (selectedValueId==0){
                    Snackbar.make(mainrelay, R.string.errorlanguage, Snackbar.LENGTH_SHORT).show();

                }
                else{
                    Intent intent = new Intent(Chooselanguage.this, Locationselected.class);
                    startActivity(intent);


                }
            }
        });
    }

    /**
     * Empty body without a super call, so the back key does nothing and the activity is not
     * finished.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * Hands the code to App.localeManager and always returns true; System.exit(0) ends the whole
     * process only when restartProcess is true, which no call in this class passes.
     */
    private boolean setNewLocale(String langCode, boolean restartProcess) {
        App.localeManager.setNewLocale(this, langCode);
        if (restartProcess) {
            System.exit(0);
        }
        return true;
    }
}
