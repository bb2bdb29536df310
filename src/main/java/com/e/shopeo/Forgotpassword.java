/*
 * First step of password recovery: reads a mobile number, checks it locally, and posts it to
 * apicheckmobile. When the reply has status "true", it opens ForgotOTP with the returned code as
 * "login_otp" and the number as "mobile". Any other outcome stays on this screen and shows a
 * Snackbar. The mobile field holds the last validated number, and the response callback reads it
 * when building the intent.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class Forgotpassword extends BaseActivity {

    String mobile;
    ProgressDialog pDialog;
    IGoogleApi mservice;
    EditText mobedt;
    TextView tvback;
    LinearLayout mainrelay;
    Button btnregistion;
    JsonObject internalObject=new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        init();
        // Focuses the number field and asks for the keyboard as soon as the screen opens.
        mobedt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mobedt, InputMethodManager.SHOW_IMPLICIT);

        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();

        btnregistion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validate();
            }
        });
        tvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public void init (){
        tvback = findViewById(R.id.tvback);
        btnregistion = findViewById(R.id.btnregistion);
        mainrelay = findViewById(R.id.mainrelay);
        mobedt = findViewById(R.id.edtimebirth);

    }
    /**
     * Hides the keyboard first, then checks the trimmed text. Empty text shows errorPhone, and
     * fewer than 10 characters shows errorPhoneLength; for example "98765" has 5. Anything of 10
     * or more characters is sent without further checks here.
     */
    public void validate() {

        hideKeyboard();
        mobile = mobedt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Snackbar snackbar = Snackbar.make(mainrelay, R.string.errorPhone, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else  if (mobile.length() < 10) {
            Snackbar snackbar = Snackbar.make(mainrelay, R.string.errorPhoneLength, Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        else {
            // addProperty replaces the earlier values, so a retry sends the newly typed number.
            internalObject.addProperty("app_key", "YOUR_APP_KEY");
            internalObject.addProperty("mobile", mobile);
            apiotpsent(internalObject);
        }

    }

  /**
   * Returns early when nothing has focus, since there is then no window token to hide the keyboard
   * from.
   */
  private void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
    /**
     * On status "true" it moves to ForgotOTP; a false status shows the server's msg. Unlike the
     * other screens, a JSON parse failure here also shows error404. HTTP 500 shows internalserver,
     * other unsuccessful codes show error404, and transport failures show serverError.
     */
    private void apiotpsent(JsonObject internalObject) {
        pDialog.show();
        mservice.apicheckmobile(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {

                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            pDialog.dismiss();
                            Intent intent = new Intent(Forgotpassword.this, ForgotOTP.class);
                            intent.putExtra("login_otp",object.getString("otp"));
                            intent.putExtra("mobile",mobile);
                            startActivity(intent);
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mainrelay, object.getString("msg"), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }  else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });

    }

}
