/*
 * Second login step: it takes the mobile number passed in the intent, asks for a password and
 * posts both with the app key to the same login endpoint that Login uses. It reuses the
 * activity_login layout, showing the password input group and hiding the number field. On a true
 * status the callback stores the returned user data in the "MyPrf" preferences. It then opens
 * Locationselected when location_status is "0", or Home otherwise. Any other status, HTTP error or
 * network failure dismisses the dialog and shows a snackbar.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Loginscreen extends BaseActivity {
    /**
     * Read once from the "mobile" extra in onCreate; it stays null if the screen is started
     * without that extra, and is then sent as a JSON null.
     */
    String mobile;
    ProgressDialog pDialog;
    TextInputLayout bithdplace;
    TextView tvforgotpassord;
    Button btnlogin;
    LinearLayout mainrelay;
    EditText mobedt;
    EditText edpassword;
    IGoogleApi mservice;
    /**
     * Reused across taps; each valid tap overwrites the same three keys before the request is
     * sent.
     */
    JsonObject internalObject = new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        // The layout is shared with Login, so this screen flips which inputs are visible: the
        // password group shows and the number field is hidden.
        bithdplace.setVisibility(View.VISIBLE);
        mobedt.setVisibility(View.GONE);
        btnlogin.setText(R.string.login);
        pDialog = Utility.progressDialog(Loginscreen.this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        mobile = getIntent().getStringExtra("mobile");
        Log.e("mobile", "      " + mobile);
        tvforgotpassord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Loginscreen.this, Forgotpassword.class);
                startActivity(intent);
            }
        });
        // Focus and the soft keyboard go to the password field, since it is the only input the
        // user fills in here.
        edpassword.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(edpassword, InputMethodManager.SHOW_IMPLICIT);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                validate();
            }
        });
    }

    /**
     * Also binds the password container, which Login's init does not; it must run after
     * setContentView.
     */
    public void init() {
        bithdplace = (TextInputLayout) findViewById(R.id.bithdplace);
        tvforgotpassord = (TextView) findViewById(R.id.tvforgotpassord);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        mainrelay = (LinearLayout) findViewById(R.id.mainrelay);
        mobedt = (EditText) findViewById(R.id.edmobilenumber);
        edpassword = (EditText) findViewById(R.id.edpassword);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * An all-space password is caught by the trimmed empty check, but the length check counts the
     * untrimmed text. So "abc12" (5 characters) shows errorPassLength, while "abc123" is sent.
     */
    public void validate() {

        if (TextUtils.isEmpty(edpassword.getText().toString().trim())) {
            Snackbar.make(mainrelay, R.string.errorPass, Snackbar.LENGTH_SHORT).show();
        } else if (edpassword.length() < 6) {
            Snackbar.make(mainrelay, R.string.errorPassLength, Snackbar.LENGTH_SHORT).show();
        } else {
            String app_key = "YOUR_APP_KEY";
            internalObject.addProperty("app_key", app_key);
            internalObject.addProperty("mobile", mobile);
            // The password is trimmed before sending, so surrounding spaces never reach the
            // server.
            internalObject.addProperty("password", edpassword.getText().toString().trim());
            userlogin(internalObject);
        }
    }

    /**
     * Uses the same endpoint and error branches as Login's checkregister; here a true status
     * stores the returned user data and then starts the next screen.
     */
    private void userlogin(JsonObject internalObject) {
        pDialog.show();
        Log.e("code", "checkregister: " + internalObject.get("mobile"));
        mservice.apiuserlogin(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        if (jsonObject.getString("status").equals("true")) {
                            pDialog.dismiss();
                            // The session values go to "MyPrf" on both branches. If any key below
                            // is missing, getString throws before commit, so nothing is saved and
                            // no screen is started.
                            SharedPreferences sharedPreferences = getSharedPreferences("MyPrf", MODE_PRIVATE);
                            SharedPreferences.Editor spe = sharedPreferences.edit();
                            spe.putString("userid", jsonObject.getString("user_id"));
                            spe.putString("mobile", jsonObject.getString("mobile"));
                            spe.putString("username", jsonObject.getString("user_name"));
                            spe.putString("mail", jsonObject.getString("email"));
                            // The stored picture value joins two reply fields with no separator;
                            // for example, path "img/" and user_profile "a.jpg" give "img/a.jpg".
                            spe.putString("profile_pic", jsonObject.getString("path") + jsonObject.getString("user_profile"));
                            spe.putString("referral_code", jsonObject.getString("referral_code"));
                            spe.putString("location_status", jsonObject.getString("location_status"));
                            // commit writes synchronously, so the next screen can read these
                            // values as soon as it starts.
                            spe.commit();
                            // location_status is compared as text: "0" opens Locationselected
                            // without a snackbar, and any other value shows msg and opens Home.
                            if (jsonObject.getString("location_status").equals("0")) {
                                Intent intent = new Intent(Loginscreen.this, Locationselected.class);
                                startActivity(intent);
                            } else {
                                Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                                Intent intent = new Intent(Loginscreen.this, Home.class);
                                startActivity(intent);
                            }
                        } else {
                            // A non-true status keeps the user on this screen with the server's
                            // msg, so the password can be entered again.
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                } else {
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike Login, back navigation keeps the default behaviour and closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
