/*
 * Sets a new password for the account named by the "mobile" intent extra; the request carries no
 * old password. onCreate binds the views in init. On submit it checks the new password and its
 * confirmation and builds the request in internalObject. apiforgotpassword posts it and opens the
 * Login screen when the status is "true". The progress dialog is shown at the start of the request
 * and dismissed in every callback branch. The back key is disabled on this screen.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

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

public class Changepassword extends AppCompatActivity {

    IGoogleApi mservice;
    ProgressDialog pDialog;
    EditText edtpassword, edtconfirmpassword;
    Button btnsubmit;
    RelativeLayout mainrelay;
    /**
     * Read from the "mobile" intent extra; null if the caller sent none, and then sent as a JSON
     * null.
     */
    String mobile;
    SharedPreferences prefs;
    String userid;
    /**
     * Reused across submits; addProperty overwrites the same three keys each time.
     */
    JsonObject internalObject = new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        // Must run before the focus and click setup below, which read the fields init assigns.
        init();

        pDialog = Utility.progressDialog(this);
        pDialog.dismiss(); // dismiss progress dialog from page

        mservice = CommonUrl.getGoogleApi();
        mobile = getIntent().getStringExtra("mobile");

        // AUTOFOCUS ON EDITTEXT
        edtpassword.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtpassword, InputMethodManager.SHOW_IMPLICIT);

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                // Checks stop at the first failure: new password empty, too short, confirmation
                // empty, then mismatch.
                if (TextUtils.isEmpty(edtpassword.getText().toString())) {

                    Snackbar.make(mainrelay, R.string.errorPass, Snackbar.LENGTH_SHORT).show();
                } else if (edtpassword.getText().toString().trim().length() < 6) {

                    // The minimum here is 6 characters, as on the sign-in screen.
                    // The count is on the trimmed text, which is the value sent.
                    Snackbar.make(mainrelay, R.string.errorPassLength, Snackbar.LENGTH_SHORT).show();

                }
                else if (TextUtils.isEmpty(edtconfirmpassword.getText().toString())) {

                    Snackbar.make(mainrelay, "Please enter your confirm password", Snackbar.LENGTH_SHORT).show();

                }
                else if (!edtpassword.getText().toString().equals(edtconfirmpassword.getText().toString())){

                    // The comparison uses the untrimmed text, so " abcdef" against "abcdef" fails
                    // here though both trim to the "abcdef" that would be sent.
                    Snackbar.make(mainrelay, "Password didn't match", Snackbar.LENGTH_SHORT).show();
                }
                else {

                    // Only the mobile number and the trimmed new password are sent; the
                    // confirmation is checked on the device alone.
                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                    internalObject.addProperty("mobile", mobile);
                    internalObject.addProperty("new_pass", edtpassword.getText().toString().trim());



                    apiforgotpassword(internalObject);

                }
            }
        });



    }
    /**
     * Assigns the three views and the root layout that onCreate reads; onCreate calls it right
     * after setContentView.
     */
    public void init(){

        mainrelay = findViewById(R.id.mainrelay);
        edtconfirmpassword = findViewById(R.id.edconfirmpassword);
        edtpassword = findViewById(R.id.edpassword);
        btnsubmit = findViewById(R.id.btnregisration);

    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
    private void apiforgotpassword(JsonObject jsonObject) {
        // Stays up for the whole request; every branch of the callback dismisses it.
        pDialog.show();
        Log.e("code", "checkregister");
        mservice.apiforgotpassword (jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {

                        // A null body becomes "null" and throws; a missing "status" or "msg"
                        // throws too. Both end in the catch, which shows the error404 message.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        // Only the string "true" counts as success; any other value shows the
                        // server's msg and stays on this screen.
                        if (jsonObject.getString("status").equals("true")){

                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                            // Login opens on success; finish is not called here, so this activity
                            // stays beneath it on the back stack.
                            Intent intent = new Intent(Changepassword.this,Login.class);
                            startActivity(intent);
                            // Must follow startActivity, since it sets the animation for the
                            // transition that call just began.
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);





                        }else{
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else if (response.code() != 500) {

                    // Unsuccessful codes other than 500 all show error404; a 500 shows
                    // internalserver.
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();

                } else {
                    pDialog.dismiss();
                    Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when no HTTP response arrives, such as on a network failure.
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * The empty body means the back key does nothing here, so the user cannot go back from this
     * screen with it.
     */
    @Override
    public void onBackPressed() {

    }
}
