/*
 * Registration form that collects name, mobile, email, password and an optional referral code,
 * then asks the server to send an OTP. While the user types a referral code of six or more
 * characters, apicheckrefferalcode verifies it and sets validcode, which validate later reads to
 * allow or block submission. validate checks the fields in a fixed order and shows the first error
 * only. When every check passes, it calls apiotpsent, whose success starts RegistrationOTP with
 * the issued OTP and the trimmed form values as extras.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Regortion extends BaseActivity {
    EditText edname, mobedt, edemail, edrefferid, edpassword, edconfirmpassword;
    Button btnlogin;
    TextView tvlogin, tvrefername;
    /**
     * Trimmed field values captured by validate. mobile is later reused in the OTP request and in
     * the extras for the next screen.
     */
    String mobile, fname, emailv, cpassv, passedtv;
    LinearLayout mainrelay;
    IGoogleApi mservice;
    String password, mobilenumber;
    ProgressDialog pDialog;
    /**
     * Shared request body. Repeated submissions overwrite its members rather than adding new ones.
     */
    JsonObject internalObject = new JsonObject();
    /**
     * "1" only after the server accepted the current referral code. "0" initially, after a
     * rejection and whenever the code drops below six characters.
     */
    String validcode = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regortion);
        init();
        // Pre-fills mobile and password from the screen that opened this one.
        password = getIntent().getStringExtra("password");
        mobilenumber = getIntent().getStringExtra("mobile");
        mobedt.setText(mobilenumber);
        edpassword.setText(password);
        pDialog = Utility.progressDialog(Regortion.this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        // Switching to login finishes this screen so Back does not return to the form.
        tvlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Regortion.this, Login.class);
                startActivity(intent);
                Regortion.this.finish();
            }
        });
        edrefferid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change at six or more characters sends a new check. Typing an
                // eight-character code fires three requests, at lengths 6, 7 and 8.
                if (s.length() >= 6) {
                    hideKeyboard();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("app_key", "YOUR_APP_KEY");
                    jsonObject.addProperty("code", edrefferid.getText().toString().trim());
                    apicheckrefferalcode(jsonObject);
                } else {
                    // Shorter input invalidates any earlier accepted code and hides the referrer's
                    // name.
                    validcode = "0";
                    tvrefername.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focuses the password field and asks for the keyboard. SHOW_IMPLICIT lets the system
        // decline if the user did not explicitly request input.
        edpassword.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edpassword, InputMethodManager.SHOW_IMPLICIT);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                validate();
            }
        });
    }

    public void init() {
        tvrefername = findViewById(R.id.tvrefername);
        tvlogin = findViewById(R.id.tvlogin);
        btnlogin = findViewById(R.id.btnregistion);
        mainrelay = findViewById(R.id.mainrelay);
        edname = findViewById(R.id.edname);
        mobedt = findViewById(R.id.edmobilenumber);
        edemail = findViewById(R.id.edemail);
        edrefferid = findViewById(R.id.edrefferid);
        edpassword = findViewById(R.id.edpassword);
        edconfirmpassword = findViewById(R.id.edconfirmpassword);
    }

    /**
     * Checks name, mobile presence, mobile length of at least 10, then email, password,
     * confirmation and referral, and stops at the first failure. Example: mobile "98765" shows
     * errorPhoneLength and nothing after it is checked.
     */
    public void validate() {
        mobile = mobedt.getText().toString().trim();
        fname = edname.getText().toString().trim();
        emailv = edemail.getText().toString().trim();
        cpassv = edconfirmpassword.getText().toString().trim();
        passedtv = edpassword.getText().toString().trim();

        if (TextUtils.isEmpty(fname)) {
            Snackbar.make(mainrelay, R.string.errorname, Snackbar.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mobile)) {
            Snackbar.make(mainrelay, R.string.errorPhone, Snackbar.LENGTH_SHORT).show();
        } else if (mobile.length() < 10) {
            Snackbar.make(mainrelay, R.string.errorPhoneLength, Snackbar.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(emailv)) {
            if (!isValidEmail(emailv)) {
                Snackbar.make(mainrelay, R.string.errorvalidemail, Snackbar.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edpassword.getText().toString().trim())) {
                Snackbar.make(mainrelay, R.string.errorPass, Snackbar.LENGTH_SHORT).show();
            } else if (passedtv.length() < 6) {
                Snackbar.make(mainrelay, R.string.errorPassLength, Snackbar.LENGTH_SHORT).show();
            } else if (cpassv.isEmpty()) {
                Snackbar.make(mainrelay, R.string.errorconfirmpassword, Snackbar.LENGTH_SHORT).show();
            } else if (!cpassv.equals(passedtv)) {
                Snackbar.make(mainrelay, "Password didn't match", Snackbar.LENGTH_SHORT).show();
            } else if (edrefferid.getText().toString().trim().isEmpty() && edrefferid.getText().toString().trim().equals("")) {
                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.addProperty("mobile", mobile);
                internalObject.addProperty("email", emailv);
                apiotpsent(internalObject);
            } else {
                if (validcode.equals("0")) {
                    Snackbar.make(mainrelay, "Invalid referral code", Snackbar.LENGTH_SHORT).show();
                } else {
                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                    internalObject.addProperty("mobile", mobile);
                    internalObject.addProperty("email", emailv);
                    apiotpsent(internalObject);
                }
            }
        } else if (TextUtils.isEmpty(edpassword.getText().toString().trim())) {
            Snackbar.make(mainrelay, R.string.errorPass, Snackbar.LENGTH_SHORT).show();
        } else if (passedtv.length() < 6) {
            Snackbar.make(mainrelay, R.string.errorPassLength, Snackbar.LENGTH_SHORT).show();
        } else if (cpassv.isEmpty()) {
            Snackbar.make(mainrelay, R.string.errorconfirmpassword, Snackbar.LENGTH_SHORT).show();
        } else if (!cpassv.equals(passedtv)) {
            Snackbar.make(mainrelay, "Password didn't match", Snackbar.LENGTH_SHORT).show();
        } else if (edrefferid.getText().toString().trim().isEmpty() && edrefferid.getText().toString().trim().equals("")) {
            internalObject.addProperty("app_key", "YOUR_APP_KEY");
            internalObject.addProperty("mobile", mobile);
            internalObject.addProperty("email", emailv);
            apiotpsent(internalObject);
        } else {
            if (validcode.equals("0")) {
                Snackbar.make(mainrelay, "Invalid referral code", Snackbar.LENGTH_SHORT).show();
            } else {
                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.addProperty("mobile", mobile);
                internalObject.addProperty("email", emailv);
                apiotpsent(internalObject);
            }
        }
    }

    /**
     * Uses the focused view's token. Both callers run while the form has a focused field.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    private static Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}");

    public static boolean isValidEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Verifies a referral code. A true status marks it valid and shows the referrer's user_name.
     * HTTP and network errors leave validcode unchanged.
     */
    private void apicheckrefferalcode(final JsonObject internalObject) {
        pDialog.show();
        Log.e("code", "checkregister: " + internalObject);
        mservice.apicheckrefferalcode(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jObj = new JSONObject(new Gson().toJson(response.body()));
                        if (jObj.getString("status").equals("true")) {
                            pDialog.dismiss();
                            validcode = "1";
                            tvrefername.setVisibility(View.VISIBLE);
                            tvrefername.setText(jObj.getString("user_name"));
                        } else {
                            validcode = "0";
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jObj.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    if (response.code() != 500) {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                    } else {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                    }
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
     * Requests an OTP for the entered mobile and email. On a true status it shows the server
     * message and opens RegistrationOTP.
     */
    private void apiotpsent(final JsonObject internalObject) {
        pDialog.show();
        Log.e("code", "checkregister: " + internalObject);
        mservice.apiotpsent(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jObj = new JSONObject(new Gson().toJson(response.body()));
                        if (jObj.getString("status").equals("true")) {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jObj.getString("msg"), Snackbar.LENGTH_SHORT).show();
                            Intent intent = new Intent(Regortion.this, RegistrationOTP.class);
                            // The issued OTP becomes RegistrationOTP's first accepted code. The
                            // other extras are reread from the fields at response time, while
                            // mobile is the value captured in validate.
                            intent.putExtra("login_otp", jObj.getString("otp"));
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("name", edname.getText().toString().trim());
                            intent.putExtra("edrefferid", edrefferid.getText().toString().trim());
                            intent.putExtra("email", edemail.getText().toString().trim());
                            intent.putExtra("password", edpassword.getText().toString().trim());
                            startActivity(intent);
                        } else {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jObj.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    // Status 500 gets the internal-server message, and every other unsuccessful
                    // code gets the error404 message.
                    if (response.code() != 500) {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                    } else {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
