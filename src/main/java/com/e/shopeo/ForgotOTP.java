/*
 * Second step of password recovery. It checks a code typed into the pin view against the codes the
 * server has issued for the given mobile number, and on a match opens Changepassword with that
 * number. The first code arrives as the "login_otp" extra, and each successful resend adds the
 * code from its reply to sentotps, so the check accepts any code issued while this screen is open.
 * Resend also starts a 20 second countdown that hides the resend link. Touch dispatch and onStop
 * share a static helper that hides the soft keyboard.
 */
package com.e.shopeo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class ForgotOTP extends BaseActivity {

    Pinview pinView;
    Button submitotp;
    ImageView imgedit;
    String mobile;
    ConstraintLayout mainrelay,otpscren;
    /**
     * A set, so a code the server repeats is stored once; entries are never removed.
     */
    Set<String> sentotps = new HashSet<>();
    TextView textView7, resednotp, countresednotp;
    RelativeLayout goback;
    /**
     * Reused for each resend; both keys are overwritten with the same values every time.
     */
    JsonObject internalObject=new JsonObject();
    ProgressDialog pDialog;
    IGoogleApi mservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_otp);
        init();
        pDialog = Utility.progressDialog(this);
        // Dismissed at once; resendotp shows it for a request, and each of its callback branches
        // dismisses it.
        pDialog.dismiss();
        mservice = CommonUrl.getGoogleApi();

        Intent intent = getIntent();
        sentotps.add(intent.getStringExtra("login_otp"));
        mobile = intent.getStringExtra("mobile");
        // mask every character except the first two and the last two
        String maskedmobile = mobile.replaceAll("(?<!^.?).(?!.?$)", "*");
        Log.e("1234check1", "onCreate: "+maskedmobile );
        textView7.setText(getResources().getText(R.string.otpmsg)+""+maskedmobile);

        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        resednotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                internalObject.addProperty("app_key", "YOUR_APP_KEY");
                internalObject.addProperty("mobile", mobile);
               resendotp(internalObject);

                // Runs for 20 s and ticks about once a second. Each tick keeps the resend link
                // hidden and the countdown label shown. Integer division truncates, so 12 700 ms
                // left reads as 12. The link stays hidden until onFinish, so no second click, and
                // no second timer, can start in between.
                new CountDownTimer(20000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        resednotp.setEnabled(true);
                        resednotp.setVisibility(View.GONE);
                        countresednotp.setVisibility(View.VISIBLE);
                        countresednotp.setText("" + (millisUntilFinished / 1000)+" "+getResources().getText(R.string.secondtoResend));
                        countresednotp.setEnabled(false);
                    }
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
            public void onClick(View v) {

                onBackPressed();
            }
        });

        pinView.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                String otp = pinView.getValue();
                // Entries shorter than 4 characters are rejected without comparison; anything of 4
                // or more characters is compared as typed against the issued codes.
                if (otp.length() < 4) {

                    Snackbar snackbar = Snackbar.make(otpscren, "Invalid OTP", Snackbar.LENGTH_SHORT);
                    snackbar.show();

                } else if (sentotps.contains(otp)) {

                    // Only the mobile number is passed on, not the code.
                    Intent intent = new Intent(ForgotOTP.this, Changepassword.class);
                    intent.putExtra("mobile",mobile);
                    startActivity(intent);
                } else {

                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // VibrationEffect exists from API 26 (O); older devices use the plain duration
                    // overload, and both vibrate for 500 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(500);
                    }
                    Animation animShake = AnimationUtils.loadAnimation(ForgotOTP.this, R.anim.shake);
                    pinView.startAnimation(animShake);
                    Snackbar snackbar = Snackbar.make(otpscren, "Please enter correct OTP", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    // Clears the entry so the user can type the code again from the start.
                    pinview.setValue("");
                }

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the keyboard whenever the screen leaves view, for example when Changepassword
        // opens on top of it.
        hideKeyboard(this);
    }

    public void init() {

        imgedit = findViewById(R.id.imgedit);
        textView7 = findViewById(R.id.textView7);
        countresednotp = findViewById(R.id.countresednotp);
        mainrelay = findViewById(R.id.mainrelay);
        submitotp = findViewById(R.id.submitotp);
        goback = findViewById(R.id.goback);
        pinView = findViewById(R.id.pinview);
        pinView.setTextColor(getResources().getColor(R.color.white));

        otpscren = findViewById(R.id.otpscren);
        resednotp = findViewById(R.id.resednotp);
        pinView.requestPinEntryFocus();

    }
    /**
     * Posts the mobile number to request a new code. A reply with status "true" adds its otp to
     * sentotps; a false status only dismisses the dialog and shows no message. The branch order
     * matters: any unsuccessful code other than 500 gets the long generic message, 500 gets
     * "Internal server error", and transport failures show serverError.
     */
    private void resendotp(JsonObject internalObject) {
        pDialog.show();
        mservice.resendotp(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {

                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            pDialog.dismiss();
                            sentotps.add(object.getString("otp"));
                        } else {
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() != 500) {
                    Snackbar snackbar = Snackbar.make(otpscren, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    pDialog.dismiss();
                }  else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(otpscren, "Internal server error", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar.make(otpscren, R.string.serverError, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });

    }

    // hide the keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Only ACTION_UP and ACTION_MOVE are checked, and only when the focused view is an
        // EditText whose class is not under android.webkit.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the coordinates of v's parent, which getLeft and
            // getTop use. For example, with v at screen x 100 and getLeft 40, a touch at raw x 130
            // gives x = 70, inside the view; a touch at raw x 90 gives 30, left of the view, so
            // the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyboard(this);
        }
        // The event is always passed on, so the touch still reaches its target whether or not the
        // keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Uses the decor view's window token, so it works without knowing which view holds focus. A
     * null activity, window or decor view makes it do nothing.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
