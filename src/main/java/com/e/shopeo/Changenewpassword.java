/*
 * Lets a signed-in user change their password: the old, new and confirmation fields are checked on
 * the device, then posted to the server through Retrofit. onCreate reads the stored user id from
 * the "MyPrf" preferences and wires the views. When every check passes, it builds the request in
 * the shared internalObject. apichangepassword then sends it and reports the outcome in a Snackbar
 * on mainrelay. The progress dialog is shown when a request starts and dismissed in every branch
 * of the callback. On success all three fields are cleared.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class Changenewpassword extends BaseActivity {

    /**
     * Opened in onCreate on the "MyPrf" file; its "userid" entry is the value sent as user_id.
     */
    SharedPreferences prefs;
    IGoogleApi mservice;
    ProgressDialog pDialog;
    EditText edtpassword, edtconfirmpassword, edtoldpassword;
    Button btnsubmit;
    ImageView imgback;
    RelativeLayout mainrelay;

    /**
     * Null when no "userid" was stored; Gson's addProperty then puts a JSON null under user_id.
     */
    String userid;

    /**
     * Built once per activity and reused by every submit; addProperty replaces a key already
     * present, so each submit overwrites the same four values instead of adding new ones.
     */
    JsonObject internalObject = new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changenewpassword);

        imgback = findViewById(R.id.imgback);
        mainrelay = findViewById(R.id.mainrelay);
        edtconfirmpassword = findViewById(R.id.edtconfirmpassword);
        edtoldpassword = findViewById(R.id.edtoldpassword);
        edtpassword = findViewById(R.id.edtpassword);
        btnsubmit = findViewById(R.id.btnsubmit);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid", null);

        mainrelay = findViewById(R.id.mainrelay);
        edtconfirmpassword = findViewById(R.id.edtconfirmpassword);
        edtpassword = findViewById(R.id.edtpassword);
        edtoldpassword= findViewById(R.id.edtoldpassword);
        btnsubmit = findViewById(R.id.btnsubmit);

        pDialog = Utility.progressDialog(this);
        // Closed at once so it shows only while a request runs, from show() in apichangepassword.
        pDialog.dismiss(); // dismiss progress dialog from page

        // Assigned before the submit listener is attached, so a tap always finds the service set.
        mservice = CommonUrl.getGoogleApi();

        // AUTOFOCUS ON EDITTEXT
        edtoldpassword.requestFocus();
        // Focus goes to the old password, the first field checked; SHOW_IMPLICIT only asks for the
        // keyboard, it does not force it.
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtoldpassword, InputMethodManager.SHOW_IMPLICIT);

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every tap, before any check, so the keyboard closes whether or not the
                // input passes.
                hideKeyboard();

                // Checks run in order and stop at the first failure, so one message shows: old
                // empty, new empty, new too short, confirmation empty, then mismatch.
                if (TextUtils.isEmpty(edtoldpassword.getText().toString())) {

                    Snackbar.make(mainrelay, R.string.erroroldpassword, Snackbar.LENGTH_SHORT).show();

                }else if (TextUtils.isEmpty(edtpassword.getText().toString())) {

                    Snackbar.make(mainrelay, R.string.errorPass, Snackbar.LENGTH_SHORT).show();

                } else if (edtpassword.getText().toString().trim().length() < 6) {

                    // Length is counted after trim, while the emptiness check above is not: a new
                    // password of six spaces passes isEmpty but trims to length 0 and lands here.
                    Snackbar.make(mainrelay, R.string.errorPassLength, Snackbar.LENGTH_SHORT).show();

                }else if (TextUtils.isEmpty(edtconfirmpassword.getText().toString())) {

                    Snackbar.make(mainrelay, R.string.errorconfirmpassword, Snackbar.LENGTH_SHORT).show();

                } else if (!edtpassword.getText().toString().equals(edtconfirmpassword.getText().toString())){

                    // This compares the raw text, not the trimmed text, so "secret1 " against
                    // "secret1" is rejected even though both would be sent as "secret1".
                    Snackbar.make(mainrelay, R.string.errormatchpassword, Snackbar.LENGTH_SHORT).show();

                }else {

                    // The confirmation is not part of the request; only the old and new passwords,
                    // trimmed, go to the server.
                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                    internalObject.addProperty("user_id",userid);
                    internalObject.addProperty("old_pass", edtoldpassword.getText().toString().trim());
                    internalObject.addProperty("new_pass", edtpassword.getText().toString().trim());



                    apichangepassword(internalObject);

                }
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    private void apichangepassword(JsonObject jsonObject) {
        // Shown here and dismissed in each branch of the callback, including the JSON error path,
        // so no outcome leaves it on screen.
        pDialog.show();
        Log.e("code", "checkregister");
        // Retrofit on Android delivers onResponse and onFailure on the main thread, which is why
        // the callbacks touch views directly.
        mservice.apichangepassword(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {

                        // The Gson body is written to text and parsed again as org.json, whose
                        // getString throws JSONException when a key is missing.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        // Only the string "true" counts as success; any other status shows the
                        // server's msg and leaves the fields as typed.
                        if (jsonObject.getString("status").equals("true")){

                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();

                            // After clearing, a second tap on submit stops at the old password
                            // check until new values are typed.
                            edtoldpassword.getText().clear();
                            edtpassword.getText().clear();
                            edtconfirmpassword.getText().clear();



                        }else{
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A body without status or msg ends here: the dialog closes and the trace
                        // is printed, but no message is shown.
                        pDialog.dismiss();
                        e.printStackTrace();
                    }

                } else if (response.code() != 500) {

                    // Any unsuccessful code other than 500, such as 401 or 404, shows the same
                    // error404 text; only 500 gets internalserver.
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();

                } else {
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when no HTTP response arrives, such as on a network error, or when the
                // body could not be converted.
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });

    }
}
