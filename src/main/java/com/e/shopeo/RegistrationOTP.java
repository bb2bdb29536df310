/*
 * Final step of sign-up: shows the masked mobile number, checks the entered PIN against the OTPs
 * received so far, and on a match sends the registration data to the server. onCreate reads the
 * first OTP and the form values from the intent extras. The resend link adds each newly issued OTP
 * to sentotps, so any code issued while this screen is open is accepted. A match fills
 * internalObject and calls insertregistration. On success that call stores the returned user
 * fields in the "MyPrf" preferences and opens Chooselanguage. Both network methods share pDialog,
 * which each shows before enqueueing and each callback branch dismisses.
 */
package com.e.shopeo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.goodiebag.pinview.Pinview;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationOTP extends BaseActivity {

    ImageView imgedit;
    TextView textView7, resednotp, countresednotp;
    ConstraintLayout mainrelay;
    Button submitotp;
    RelativeLayout goback;
    Pinview pinView;
    ConstraintLayout otpscren;
    IGoogleApi mservice;
    /**
     * Registration values copied once from the intent in onCreate and sent unchanged in the final
     * registration request.
     */
    String mobile, name, email, password, edrefferid;
    /**
     * Holds every OTP issued for this screen: the one from the intent plus one per successful
     * resend. The entered PIN is accepted if it equals any of them.
     */
    Set<String> sentotps = new HashSet<>();
    /**
     * Request body shared by resend and registration. Gson's addProperty replaces an existing
     * member of the same name, so reusing the object overwrites app_key and mobile instead of
     * duplicating them.
     */
    JsonObject internalObject = new JsonObject();
    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_otp);
        init();
        // Dismissed right after creation so the dialog stays hidden until a request calls show().
        pDialog = Utility.progressDialog(RegistrationOTP.this);
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();
        Intent i = getIntent();
        // Seeds the accepted-code set with the OTP sent by the registration form screen.
        sentotps.add(i.getStringExtra("login_otp"));
        mobile = i.getStringExtra("mobile");
        name = i.getStringExtra("name");
        email = i.getStringExtra("email");
        password = i.getStringExtra("password");
        edrefferid = i.getStringExtra("edrefferid");
        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        // Masks every character except the first two and the last two, because the lookbehind
        // spares indexes 0 and 1 and the lookahead spares the final two. For example, "9876543210"
        // becomes "98******10". A number of four characters or fewer is shown unmasked.
        String output = mobile.replaceAll("(?<!^.?).(?!.?$)", "*");
        Log.e("1234check1", "onCreate: " + output);
        textView7.setText(getResources().getText(R.string.otpmsg) + output);
        resednotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend request carries only app_key and mobile. The new code arrives
                // asynchronously in resendotp's callback.
                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.addProperty("mobile", mobile);
                resendotp(internalObject);
                // Twenty-second cooldown with one tick per second, during which the resend link is
                // hidden so it cannot start a second request.
                new CountDownTimer(20000, 1000) {

                    // The first tick arrives right after start(). Integer division shows 19400 ms
                    // remaining as "19".
                    public void onTick(long millisUntilFinished) {
                        resednotp.setEnabled(true);
                        resednotp.setVisibility(View.GONE);
                        countresednotp.setVisibility(View.VISIBLE);
                        countresednotp.setText(millisUntilFinished / 1000 + " " + getResources().getText(R.string.secondtoResend));
                        countresednotp.setEnabled(false);
                    }

                    // After the countdown the resend link returns and the counter is hidden again.
                    public void onFinish() {
                        resednotp.setVisibility(View.VISIBLE);
                        countresednotp.setVisibility(View.GONE);
                    }

                }.start();
            }
        });
        otpscren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        submitotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        pinView.setPinViewEventListener(new Pinview.PinViewEventListener() {

            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {

                String otp = pinView.getValue();
                // A PIN shorter than four characters is rejected before any comparison with issued
                // codes.
                if (otp.length() < 4) {
                    Snackbar.make(otpscren, "Invalid OTP", Snackbar.LENGTH_SHORT).show();
                } else {
                    // On a match, the full registration body is built. name, email, password and
                    // the referral code all come from the intent, so they equal what the form
                    // screen submitted.
                    if (sentotps.contains(otp)) {
                        internalObject.addProperty("app_key", "YOUR_APP_KEY");
                        internalObject.addProperty("mobile", mobile);
                        internalObject.addProperty("name", name);
                        internalObject.addProperty("email", email);
                        internalObject.addProperty("password", password);
                        internalObject.addProperty("referral_code", edrefferid);
                        insertregistration(internalObject);
                    } else {
                        // On a mismatch, gives feedback with a 500 ms vibration. API 26 and later
                        // need a VibrationEffect, while older releases only have vibrate(long).
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            //deprecated in API 26
                            v.vibrate(500);
                        }
                        final Animation myAnim = AnimationUtils.loadAnimation(RegistrationOTP.this, R.anim.shake);
                        pinView.startAnimation(myAnim);
                        Snackbar.make(otpscren, "Please enter correct OTP", Snackbar.LENGTH_SHORT).show();
                        // Clears the PIN so the user can type a new attempt, which fires this
                        // listener again.
                        pinview.setValue("");
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard(RegistrationOTP.this);
    }

    /**
     * Binds the views from activity_reg_otp. It must run after setContentView and before any
     * listener is attached in onCreate.
     */
    public void init() {
        imgedit = findViewById(R.id.imgedit);
        textView7 = findViewById(R.id.textView7);
        countresednotp = findViewById(R.id.countresednotp);
        mainrelay = findViewById(R.id.mainrelay);
        submitotp = findViewById(R.id.submitotp);
        goback = findViewById(R.id.goback);
        pinView = (Pinview) findViewById(R.id.pinview);
        pinView.setTextColor(getResources().getColor(R.color.white));
        otpscren = findViewById(R.id.otpscren);
        resednotp = findViewById(R.id.resednotp);
        // Puts the cursor in the PIN field so typing can begin at once.
        pinView.requestPinEntryFocus();
    }

    /**
     * Sends the final registration. Success stores the user profile and moves on to language
     * selection. An error status shows the server's msg as a toast, and HTTP or network errors
     * show a snackbar.
     */
    private void insertregistration(final JsonObject internalObject) {
        pDialog.show();
        mservice.insertregistration(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // Serializes the Gson body back to text and reparses it as an org.json
                        // object so getString can be used. A missing key throws JSONException,
                        // which the catch handles by only dismissing the dialog.
                        JSONObject jObj = new JSONObject(new Gson().toJson(response.body()));
                        if (jObj.getString("status").equals("true")) {
                            pDialog.dismiss();
                            Log.e("internalObject", "    " + jObj);
                            // Saves the server's returned values, not the locally entered ones,
                            // under the keys the rest of the app reads.
                            SharedPreferences sharedPref = RegistrationOTP.this.getSharedPreferences("MyPrf", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("userid", jObj.getString("user_id"));
                            editor.putString("mobile", jObj.getString("mobile"));
                            editor.putString("username", jObj.getString("name"));
                            editor.putString("mail", jObj.getString("email"));
                            editor.putString("referral_code", jObj.getString("referral_code"));
                            editor.putString("location_status", jObj.getString("location_status"));
                            // commit() writes synchronously, so the values are stored before
                            // Chooselanguage starts and reads them.
                            editor.commit();
                            Intent intent = new Intent(RegistrationOTP.this, Chooselanguage.class);
                            startActivity(intent);
                        } else {
                            pDialog.dismiss();
                            Toast.makeText(RegistrationOTP.this, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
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
                        Snackbar.make(otpscren, R.string.error404, Snackbar.LENGTH_SHORT).show();
                    } else {
                        pDialog.dismiss();
                        Snackbar.make(otpscren, R.string.internalserver, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(otpscren, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests a fresh OTP for the same number. A true status adds the returned code to sentotps
     * without dropping the earlier ones, so an older code still passes the PIN check.
     */
    private void resendotp(final JsonObject internalObject) {
        pDialog.show();
        mservice.resendotp(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jObj = new JSONObject(new Gson().toJson(response.body()));
                        if (jObj.getString("status").equals("true")) {
                            pDialog.dismiss();
                            sentotps.add(jObj.getString("otp"));
                        } else {
                            pDialog.dismiss();
                            Snackbar.make(otpscren, jObj.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    if (response.code() != 500) {
                        // Unlike insertregistration, this method uses literal texts instead of
                        // string resources for its HTTP error messages.
                        Snackbar.make(otpscren, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Snackbar.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    } else {
                        pDialog.dismiss();
                        Snackbar.make(otpscren, "Internal server error", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar.make(otpscren, R.string.serverError, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the view's parent coordinates. Example: left
            // 20, on-screen x 120, raw touch x 130 gives x = 130 + 20 − 120 = 30, which is inside
            // the view if right is above 30.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                hideKeyboard(RegistrationOTP.this);
            }
        }
        // Always forwards the event, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Static helper used from dispatchTouchEvent and onStop. It checks the activity, window and
     * decor view before use and hides the keyboard through the decor view's window token, which
     * works whichever view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
