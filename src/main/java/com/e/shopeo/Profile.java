/*
 * Shows and edits the signed-in user's profile against a remote API and uploads a new profile
 * picture. onCreate first shows the picture cached in SharedPreferences "MyPrf", then fetches the
 * profile. The answer fills the header, the form fields and that cache. The edit link unlocks name
 * and email, the save button validates and posts the edit, and a successful edit fetches the
 * profile again. A picked image comes back in onActivityResult and goes out as a multipart upload,
 * with this activity as the ProgressRequestBody upload listener.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.e.shopeo.Utility.CircleImagview;
import com.e.shopeo.Utility.ProgressRequestBody;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {
    ImageView imgback;
    TextView tvwallet;
    EditText edname, edmobile, edemail;
    AppCompatButton btnnext;
    /**
     * userid comes from the "userid" preference and is sent with every request. path holds the
     * image base path from the last profile fetch.
     */
    String userid, profilepic, user_name, mobile, email, fname, emailv, cpassv, passedtv, path;
    private static Pattern EMAIL_ADDRESS_PATTERN =
            Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}");
    SharedPreferences prefs;
    IGoogleApi mservice;
    /**
     * pDialog is the busy indicator shown around every API call. progressDoalog is the separate
     * horizontal upload bar driven by the upload callbacks.
     */
    ProgressDialog pDialog;
    ProgressDialog progressDoalog;
    RelativeLayout mainrelay;
    TextView edit;
    FloatingActionButton editimage;
    TextView tvusername;
    CircleImagview profileimg;
    /**
     * One request object is shared by every JSON call. addProperty replaces a key that is already
     * present, but keys are never removed, so after an edit later profile fetches also carry
     * user_name and email.
     */
    JsonObject internalObject = new JsonObject();
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        pDialog = Utility.progressDialog(this);
        // The dialog starts hidden. Each API method shows it, and every response branch dismisses
        // it.
        pDialog.dismiss();

        mservice = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        profilepic = prefs.getString("profile_pic", null);
        Log.e("profileimage","onResume: "+profilepic);

        progressDoalog = new ProgressDialog(Profile.this);
        progressDoalog.setCanceledOnTouchOutside(false);


        imgback = (ImageView) findViewById(R.id.imgback);
        mainrelay = (RelativeLayout) findViewById(R.id.mainrelay);
        edname = (EditText) findViewById(R.id.edname);
        edmobile = (EditText) findViewById(R.id.edmobile);
        edemail = (EditText) findViewById(R.id.edemail);
        btnnext = (AppCompatButton) findViewById(R.id.btnnext);
        edit = (TextView) findViewById(R.id.edit);
        editimage = (FloatingActionButton) findViewById(R.id.editimage);
        tvusername = (TextView) findViewById(R.id.tvusername);
        tvwallet = (TextView) findViewById(R.id.tvwallet);

        profileimg = (CircleImagview) findViewById(R.id.profileimg);

        // Shows the cached picture at once, or the default user image if it is missing or fails to
        // load. The server answer then replaces it.
        Glide.with(Profile.this)
                .load(profilepic)
                .error(R.drawable.userpic)
                .override(300, 300)
                .into(profileimg);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All three fields start read-only. The mobile number stays read-only even in edit mode
        // below.
        edemail.setEnabled(false);
        edmobile.setEnabled(false);
        edname.setEnabled(false);

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validate();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edemail.setEnabled(true);
                edmobile.setEnabled(false);
                edname.setEnabled(true);
                btnnext.setVisibility(View.VISIBLE);
            }
        });

        editimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker crops and compresses the image and caps it at 1080 by 1080 pixels.
                // Its result returns through onActivityResult.
                ImagePicker.Companion.with(Profile.this)
                        .crop()
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .start();

            }
        });

        // The first fetch needs only the app key and the user id.
        internalObject.addProperty("app_key", "YOUR_APP_KEY");
        internalObject.addProperty("user_id", userid);
        apigetprofile(internalObject);



    }

    /**
     * The name must not be empty. A blank email is sent as an empty string without the pattern
     * check, while a non-blank one must match EMAIL_ADDRESS_PATTERN. Both valid paths put the same
     * four keys on the shared request and post the edit.
     */
    public void validate() {
        fname = edname.getText().toString().trim();
        emailv = edemail.getText().toString().trim();


        if (TextUtils.isEmpty(fname)) {
            Snackbar.make(mainrelay, R.string.errorname, Snackbar.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(emailv)) {
            if (!isValidEmail(emailv)) {
                Snackbar.make(mainrelay, R.string.errorvalidemail, Snackbar.LENGTH_SHORT).show();
            } else {
                internalObject.addProperty("app_key","YOUR_APP_KEY");
                internalObject.addProperty("user_name", fname);
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("email", emailv);

                apieditprofile(internalObject);

            }
        } else {
            internalObject.addProperty("app_key","YOUR_APP_KEY");
            internalObject.addProperty("user_name", fname);
            internalObject.addProperty("user_id", userid);
            internalObject.addProperty("email", emailv);

            apieditprofile(internalObject);
        }

    }

    /**
     * Email Validation pattern .
     */

    public static boolean isValidEmail(String email) {


        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    // Fetches the user profile.
    private void apigetprofile(JsonObject internalObject) {
        // The answer arrives in the enqueue callback on the main thread. Gson turns the body back
        // into JSON text for org.json to read, so a missing key raises JSONException and ends in
        // the error404 message.
        pDialog.show();
        Log.e("code", "checkregister: " + internalObject);
        mservice.apigetprofile(internalObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {
                            try {

                                JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));

                                String status = jsob.getString("status");

                                // status is compared as the text "true". Any other value shows the
                                // server's msg.
                                if (status.equals("true")) {
                                    pDialog.dismiss();
                                    path = jsob.getString("path");
                                    // Each user_data entry overwrites the fields and views, so the
                                    // last entry wins. With an empty array, the fields keep their
                                    // earlier values, and those are what gets cached.
                                    JSONArray jsonArray = jsob.getJSONArray("user_data");
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonobline = jsonArray.getJSONObject(i);

                                        user_name = jsonobline.getString("user_name");
                                        mobile = jsonobline.getString("mobile");
                                        email = jsonobline.getString("email");

                                        tvusername.setText(user_name);
                                        tvwallet.setText(mobile);

                                        edemail.setText(email);
                                        edmobile.setText(mobile);
                                        edname.setText(user_name);
                                        // The picture address is path plus file name, so path
                                        // "img/" and name "p.jpg" give "img/p.jpg".
                                        profilepic = path + jsonobline.getString("profile_pic");
                                        Glide.with(Profile.this)
                                                .load(profilepic)
                                                .error(R.drawable.userpic)
                                                .override(300, 300)
                                                .into(profileimg);

                                    }

                                    // commit() writes synchronously, so later reads of "MyPrf" see
                                    // the new mobile, username, mail and profile_pic.
                                    SharedPreferences.Editor editor = getSharedPreferences("MyPrf", MODE_PRIVATE).edit();
                                    editor.putString("mobile", mobile);
                                    editor.putString("username", user_name);
                                    editor.putString("profile_pic", profilepic);
                                    editor.putString("mail", email);
                                    editor.commit();

                                } else {
                                    pDialog.dismiss();
                                    Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                pDialog.dismiss();
                                Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        } else if (response.code() != 500) {
                            // Any unsuccessful HTTP code other than 500 shows the error404 text,
                            // and 500 gets the internalserver text. onFailure, reached when no
                            // response arrives, shows serverError. The edit and upload calls use
                            // the same scheme.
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

    // for  edit profile
    private void apieditprofile(JsonObject internalObject) {
        // Posts the edited name and email. On success it locks the fields again, hides the save
        // button and fetches the profile anew, so the header and the cache reflect the change.
        pDialog.show();
        Log.e("code", "checkregister: " + internalObject);
        mservice.apieditprofile(internalObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {
                            try {

                                JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));

                                String status = jsob.getString("status");

                                if (status.equals("true")) {
                                    pDialog.dismiss();
                                    edemail.setEnabled(false);
                                    edname.setEnabled(false);
                                    btnnext.setVisibility(View.GONE);
                                    Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT).show();
                                    // The app key and user id are set again before the fetch, and
                                    // the edited user_name and email stay on the shared object and
                                    // go along with it.
                                    internalObject.addProperty("app_key", "YOUR_APP_KEY");
                                    internalObject.addProperty("user_id", userid);
                                    apigetprofile(internalObject);
                                } else {
                                    pDialog.dismiss();
                                    Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                pDialog.dismiss();
                                Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Any request code is accepted; only the result code is checked. On success, the picked
         // file is kept in the file field for the upload and shown at once as a local preview.
         if (resultCode == RESULT_OK) {
            data.getData();
            file = ImagePicker.Companion.getFile(data);
             String mImageFilePath = ImagePicker.Companion.getFilePath(data);
                Bitmap bitmap = BitmapFactory.decodeFile(new File(mImageFilePath).getAbsolutePath());
                profileimg.setImageBitmap(bitmap);

            apiprofilepicupload();


        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            // Any other result code, such as leaving the picker without choosing, counts as
            // cancelled.
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Needs the file field set by onActivityResult. Sends three multipart parts: the image under
     * "profile" plus the app key and the user id as plain text. The file is wrapped in
     * ProgressRequestBody with this activity passed as its UploadCallbacks listener.
     */
    public void apiprofilepicupload() {
        pDialog.show();
        ProgressRequestBody fileBody = new ProgressRequestBody(file, Profile.this);
        final MultipartBody.Part filePart = MultipartBody.Part.createFormData("profile", file.getName(),
                fileBody);
        RequestBody appKey = RequestBody.create(MediaType.parse("text/plain"), "YOUR_APP_KEY");
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), userid);

        mservice.profilepic(filePart,appKey, userId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("jsob", "         " + jsob);
                        String status = jsob.getString("status");

                        if (status.equals("true")) {
                            // path is read only on success; a failure answer may carry none.
                            String path = jsob.getString("path");
                            pDialog.dismiss();
                            // The new picture is path plus user_profile. It is shown and cached
                            // under "profile_pic", so the next visit starts with it.
                            Glide.with(Profile.this)
                                    .load(path + jsob.getString("user_profile"))
                                    .error(R.drawable.userpic)
                                    .override(300, 300)
                                    .into(profileimg);
                            SharedPreferences.Editor editor = getSharedPreferences("MyPrf", MODE_PRIVATE).edit();
                            editor.putString("profile_pic", path + jsob.getString("user_profile"));
                            editor.commit();
                            Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT).show();

                        } else {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string.error404, Snackbar.LENGTH_SHORT).show();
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
    public void onProgressUpdate(int percentage) {
        // The percentage moves the horizontal bar that uploadStart set up with a starting value of
        // 0.
        progressDoalog.setProgress(percentage);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // Sets the bar to 100 and closes it, whatever percentage was last reported.
        progressDoalog.setProgress(100);
        progressDoalog.dismiss();
    }

    @Override
    public void uploadStart() {
        // Style and message are set before show() so the dialog appears as a horizontal bar.
        progressDoalog.setMessage("Uploading....");
        progressDoalog.setProgress(0);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDoalog.show();
        Toast.makeText(Profile.this, "Upload started", Toast.LENGTH_SHORT).show();

    }

}
