/*
 * Collects a mobile number, checks it locally, and posts it with an app key and an empty password
 * to the login endpoint. The server's reply decides which screen comes next. onCreate binds the
 * views through init, hides the password field and routes the button through hideKeyboard and then
 * validate. validate fills the shared request object and hands it to checkregister. Its
 * asynchronous callback dismisses the progress dialog on every outcome, then opens Loginscreen or
 * Regortion with the number, or shows an error snackbar.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends BaseActivity {

    /**
     * Trimmed number set by validate and read again inside the network callback, so it must be
     * assigned before checkregister runs.
     */
    String mobile;
    ProgressDialog pDialog;
    TextView tvforgotpassord;
    Button btnlogin;
    LinearLayout mainrelay;
    EditText mobedt;
    EditText edpassword;
    IGoogleApi mservice;
    /**
     * One request object kept for the activity's life; addProperty replaces existing keys, so each
     * accepted tap overwrites the same three fields rather than adding more.
     */
    JsonObject internalObject = new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        edpassword.setVisibility(View.GONE);
        mobedt.setVisibility(View.VISIBLE);
        btnlogin.setText(R.string.proceed);
        // The dialog is created here and dismissed right away, leaving it ready for checkregister
        // to show during the request.
        pDialog = Utility.progressDialog(Login.this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        tvforgotpassord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, Forgotpassword.class);
                startActivity(intent);
            }
        });
        mobedt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mobedt, InputMethodManager.SHOW_IMPLICIT);
        // Each tap closes the keyboard and then validates; no network call is made unless validate
        // accepts the number.
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                validate();
            }
        });
    }

    /**
     * Binds the views from activity_login; it must run after setContentView, otherwise every
     * lookup returns null.
     */
    public void init() {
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
     * Rejects an empty number, then one shorter than 10 characters after trimming. For example, "
     * 98765432 " trims to 8 characters and shows errorPhoneLength, while "9876543210" passes and
     * is sent.
     */
    public void validate() {
        mobile = mobedt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Snackbar.make(mainrelay, R.string.errorPhone, Snackbar.LENGTH_SHORT).show();
        } else if (mobile.length() < 10) {
            Snackbar.make(mainrelay, R.string.errorPhoneLength, Snackbar.LENGTH_SHORT).show();
        } else {
            String app_key = "YOUR_APP_KEY";
            internalObject.addProperty("app_key", app_key);
            internalObject.addProperty("mobile", mobile);
            // The password goes out empty at this step, so only the server's status reply decides
            // which screen follows.
            internalObject.addProperty("password", "");
            checkregister(internalObject);
        }
    }

    private void checkregister(JsonObject internalObject) {
        pDialog.show();
        Log.e("code", "checkregister: " + internalObject.get("mobile"));
        mservice.apiuserlogin(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into text and reparsed with org.json so
                        // getString can be used; a missing status key throws JSONException and
                        // lands in the catch, which only dismisses the dialog.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        // A status of "true" sends the number to Loginscreen; any other value
                        // sends it, together with the password field's trimmed text, to Regortion.
                        if (jsonObject.getString("status").equals("true")) {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                            Intent intent = new Intent(Login.this, Loginscreen.class);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                        } else {
                            pDialog.dismiss();
                            Intent intent = new Intent(Login.this, Regortion.class);
                            intent.putExtra("password", edpassword.getText().toString().trim());
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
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

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
