/*
 * Lets the user pick a delivery address on a map and save it to the server. Each time the camera
 * stops, the point at the centre is reverse-geocoded on a background task into shared fields:
 * coordinates, locality, postal code and address line. The address label and the search box are
 * then filled from those fields. Tapping the set-address button checks the landmark, packs those
 * fields with the user id from shared preferences and the seller id from the intent into a JSON
 * body, and posts it through the Retrofit service. The "kahase" intent extra decides where the
 * camera starts in getLocation, and what happens after a successful save or a back press.
 */
package com.e.shopeo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.e.shopeo.Utility.RipplePulseLayout;
import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both map callbacks: onMapReady stores the map and attaches the camera listeners
 * through getLocation, and onMapLoaded hides the loading overlay.
 */
public class UpdateAddress extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    View mapView;
     ImageView imageView;
     Button setAddress;
    private GoogleMap mMap;
    ProgressDialog pDialog;
     /**
      * Intent extra compared against "current" and "addressadd"; any other value makes getLocation
      * centre on the lat and lng extras.
      */
     String kahase;

    /**
     * Used as the result code itself, in place of RESULT_OK, when a save succeeds in "addressadd"
     * mode, so the caller has to compare against this value.
     */
    public static final int REQUEST_CODE_GMAP = 999;
    CardView cardView;
    FloatingActionButton location;
    LocationService appLocationService;
    String addresstype1,addresstype2;
     String otheraddvalue;
    EditText otheredt;
    TextView home,work,other,cancel;
     String value;
    DecimalFormat df2 ;
    /**
     * latitudes and longitudes are written by getUpdates from the camera centre; lat and lng are
     * the raw intent extras.
     */
    String latitudes, longitudes,lat,lng;
    RipplePulseLayout mRipplePulseLayout;
    String city,landmarkval,hnoval;
    com.e.shopeo.networkcall.IGoogleApi mservice;
    Location newlocation;
    RelativeLayout mainrelay;
    EditText hno,landmark;
    TextView textView;
    SharedPreferences sharedPreferences;
    String userid;
    RelativeLayout relativeLayout;
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;
    /**
     * country starts as the four-letter string "null", not a null reference, until a geocode
     * result overwrites it.
     */
    String sublocality,locality,area,country="null",pincode,addressline,addresstext,seleerid,check;
ProgressBar progressBar;
    CameraUpdate yourLocation;
    /**
     * Request body kept for the activity's lifetime and refilled on every tap of the set-address
     * button.
     */
    JsonObject internalObject=new JsonObject();
    ImageView imagehome,imagework,imageother;
    AutocompleteSupportFragment placesfragment;
    private PlaceAutocompleteFragment autocompleteFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mservice = CommonUrl.getGoogleApi();
        // The dialog is created and then dismissed at once so it starts hidden; chooseuseraddress
        // shows it again while a request is in flight.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();

        sharedPreferences=getSharedPreferences("MyPrf", Context.MODE_PRIVATE);
        // userid is null when the "MyPrf" store has no "userid" key, and is passed on in the
        // request as it stands.
        userid=sharedPreferences.getString("userid",null);
        addresstype1=sharedPreferences.getString("adrresstype1",null);
        addresstype2=sharedPreferences.getString("adrresstype2",null);
        Log.e("12345", "onCreate: "+addresstype1+"       "+addresstype2 );

        textView=(TextView)findViewById(R.id.resultText);
        mRipplePulseLayout=(RipplePulseLayout)findViewById(R.id.layout_ripplepulse);
        setAddress=(Button) findViewById(R.id.setAddress);
        otheredt=(EditText)findViewById(R.id.otheredt);
        other=(TextView)findViewById(R.id.other);
        home=(TextView)findViewById(R.id.home);
        work=(TextView)findViewById(R.id.work);
        cancel=(TextView)findViewById(R.id.cancel);
        imageView=(ImageView)findViewById(R.id.prog) ;
        location=findViewById(R.id.location);
        cardView=(CardView) findViewById(R.id.card);
        relativeLayout=(RelativeLayout)findViewById(R.id.proglayout);
        mainrelay=(RelativeLayout)findViewById(R.id.mainrelay);
        hno=(EditText)findViewById(R.id.hno);
        landmark=(EditText)findViewById(R.id.landmark);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so mMap stays null until then; the location
        // button and place listener below dereference it.
        mapFragment.getMapAsync(this);
        appLocationService=new LocationService(UpdateAddress.this);
        newlocation=appLocationService.getLocation("network");


        // Loading overlay with a shuttling image. It moves -500 to 500 px in 700 ms and reverses,
        // with 1000 repeats, giving about 1001 × 700 ms ≈ 700 s of motion. onMapLoaded and every
        // camera idle hide it, and every camera move shows it again.
        relativeLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(-500.0f, 500.0f,
                0.0f, 0.0f);
        animation.setDuration(700);  // animation duration
        animation.setRepeatCount(1000);  // animation repeat count
        animation.setRepeatMode(Animation.REVERSE);   // repeat animation (left to right, right to left )
        imageView.startAnimation(animation);

        // Built here, before onMapReady can run, because getLocation hands onCameraIdleListener to
        // the map; a null field at that point would attach no idle listener.
        configureCameraIdle();
        lat=getIntent().getStringExtra("lat");
        lng=getIntent().getStringExtra("lng");
        df2 = new DecimalFormat("##.####");

        kahase=getIntent().getStringExtra("kahase");
        seleerid=getIntent().getStringExtra("seleerid");
        mRipplePulseLayout.startRippleAnimation();

        mapView = mapFragment.getView();

        // Cancel hides the free-text type field and its own label, brings back the home, work and
        // other labels, and clears value.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otheredt.setHint("");
                cancel.setText("");
                otheredt.setText("");
                otheredt.setEnabled(false);
                cancel.setEnabled(false);
                cancel.setClickable(false);
                otheredt.setVisibility(View.INVISIBLE);
                cancel.setVisibility(View.INVISIBLE);
                home.setVisibility(View.VISIBLE);
                work.setVisibility(View.VISIBLE);
                other.setVisibility(View.VISIBLE);
                value=null;

            }
        });

        setAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  hnoval = hno.getText().toString().trim();
                   landmarkval = landmark.getText().toString().trim();

                   otheraddvalue = otheredt.getText().toString();

                  // city prefers locality and falls back to the admin area; if both are null it
                  // keeps its previous value. It is only logged here and is not put into the
                  // request.
                  if(locality!=null){
                      city = locality;
                  }else if(area!=null){
                      city = area;

                  }
                Log.d("city", "getAddress: " + sublocality);
                Log.d("city", "local: " + locality);
                Log.d("city", "area: " + area);
                Log.d("city", "country: " + country);
                Log.d("city", "city: " + city);

                    // A landmark is required. An empty or blank entry, trimmed to "", stops the
                    // save with a snackbar.
                    if (TextUtils.isEmpty(landmarkval)) {
                        Snackbar.make(mainrelay, R.string.landmarkerror, Snackbar.LENGTH_SHORT).show();
                    } else{
                        // The label text comes from the last geocode's addresstext, which
                        // onPostExecute copied in.
                        final String addressStr = textView.getText().toString();

                        // internalObject is a field that is reused on every tap. addProperty
                        // replaces existing keys, so a second tap sends the latest values.
                        // Read under the lock the background reverse-geocode writes under.
                        synchronized (UpdateAddress.this) {
                        internalObject.addProperty("app_key","YOUR_APP_KEY");
                        internalObject.addProperty("address",addressStr);
                        internalObject.addProperty("latitude",latitudes);
                        internalObject.addProperty("longitude",longitudes);
                        internalObject.addProperty("type","1");
                        internalObject.addProperty("user_id",userid);
                        internalObject.addProperty("seller_id",seleerid);
                        internalObject.addProperty("landmark",landmarkval);

                        // With no postal code from the geocoder, "0" is sent; a point geocoded to
                        // "560001" sends that string unchanged.
                        if(pincode==null||pincode.isEmpty()||pincode.equals("")){
                            internalObject.addProperty("pincode","0");
                        }else {
                            internalObject.addProperty("pincode",pincode);

                        }

                        // The coordinate strings are passed separately so the response callback
                        // can hand them back to the caller in the result intent.
                        chooseuseraddress(internalObject,latitudes,longitudes);
                        }

                    }
                }
        });



        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a fresh network fix each tap; with no fix (null) the tap does nothing.
                // Otherwise it animates to zoom 18, facing east with no tilt.
                newlocation=appLocationService.getLocation("network");
                if (newlocation != null) {
                    double latti = newlocation.getLatitude();
                    double longi = newlocation.getLongitude();
                    Log.d("latitude", latti + "  ----" + longi);

                    CameraUpdate yourLocation = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(latti, longi))      // Sets the center of the map to location user
                            .zoom(18)                   // Sets the zoom
                            .bearing(90)                // Sets the orientation of the camera to east
                            .tilt(0)                   // Sets the tilt of the camera
                            .build());                   // Creates a CameraPosition from the builder

                    mMap.animateCamera(yourLocation);


                }
            }
        });

        // Places must be initialised with the maps key before the autocomplete fragment is used;
        // the isInitialized check repeats the call only if that initialisation did not take.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));


        Places.createClient(this);

        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        }

        // Initialize the AutocompleteSupportFragment.
        placesfragment= (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.placesfragment);

        // Only coordinates are requested, so the selected Place carries just a LatLng.
        placesfragment.setPlaceFields(Arrays.asList(Place.Field.LAT_LNG));


        placesfragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {


            @Override
            public void onPlaceSelected(@NonNull Place place) {
                // A search only moves the camera; the resulting camera idle then geocodes the new
                // centre and refills the address fields and label.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));

            }

            @Override
            public void onError(@NonNull Status status) {
                Log.e("ERROR", "An error occurred: " + status);
            }

        });





    }


    /**
     * Every branch of the callback dismisses the dialog shown here. On success in "addressadd"
     * mode it returns the label text, the server's address_id, the coordinates and the landmark to
     * the caller and finishes. In any other mode it opens Home.
     */
    private void chooseuseraddress(JsonObject internalObject, final String latitudes, final String longitudes) {
        Log.e("12345", "chooseuseraddress: "+internalObject );
        pDialog.show();
        mservice.apiaddorgetaddressofuser(internalObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is re-serialised into an org.json object so getString can
                        // be used. A missing "status" or "address_id" key throws JSONException,
                        // which only dismisses the dialog.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("check", "onResponse: "+object );

                        // Android's getString coerces a boolean, so both {"status":true} and
                        // {"status":"true"} count as success; anything else shows the server's
                        // "msg".
                        if (object.getString("status").equals("true")) {

                            pDialog.dismiss();
                            if(kahase.equals("addressadd")){
                                final String addressStr = textView.getText().toString();
                                Intent intent=new Intent(UpdateAddress.this,AddCart.class);
                                intent.putExtra("add",""+addressStr);
                                intent.putExtra("addressidbottom",object.getString("address_id"));
                                intent.putExtra("mLatitude",latitudes);
                                intent.putExtra("mLongitude",longitudes);
                                intent.putExtra("LANDMARK",landmarkval);
                                intent.putExtra("pass","update");
                                setResult(REQUEST_CODE_GMAP,intent);
                                finish();

                            }else {
                                pDialog.dismiss();
                                Intent intent=new Intent(UpdateAddress.this,Home.class);
                                startActivity(intent);
                            }




                        } else {
                            pDialog.dismiss();
                            Snackbar.make(mainrelay, object.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    // HTTP 500 shows the internal-server message; every other non-2xx code shows
                    // the error404 message.
                    if (response.code() == 500) {
                        pDialog.dismiss();
                        Snackbar.make(mainrelay, R.string. internalserver, Snackbar.LENGTH_SHORT).show();

                    } else {
                        pDialog.dismiss();

                        Snackbar.make(mainrelay, R.string. error404, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached when no HTTP response was obtained, or the body could not be converted.
                pDialog.dismiss();
                Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    private void configureCameraIdle() {
        onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

                // The camera has stopped, so the overlay that onCameraMove showed is hidden again.
                relativeLayout.setVisibility(View.GONE);
                // Reverse-geocode the point at the centre of the map
                LatLng latLngcamera = mMap.getCameraPosition().target;
                // execute uses AsyncTask's default serial executor, so successive geocodes run one
                // after another in the order the camera stopped.
                new getUpdates().execute(latLngcamera);
            }
        };
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before getLocation runs, because getLocation configures and moves this map.
        mMap = googleMap;
        getLocation();

    }

    @Override
    public void onMapLoaded() {
        relativeLayout.setVisibility(View.GONE);
    }

    public void getLocation() {
        // If neither fine nor coarse location is granted, the method returns before any listener
        // is attached, so camera idles never geocode and the label stays unfilled.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(false);
        mMap.setOnCameraIdleListener(onCameraIdleListener);
        mMap.setOnMapLoadedCallback(this);

        // "current" centres on the device's network fix; without a fix the camera stays where the
        // map started.
        if(kahase.equals("current")){
            newlocation=appLocationService.getLocation("network");
            if (newlocation != null) {
                double latti = newlocation.getLatitude();
                double longi = newlocation.getLongitude();
                Log.d("latitude", latti + "  ----" + longi);
                CameraUpdate yourLocation = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(latti, longi))      // Sets the center of the map to location user
                        .zoom(18)                   // Sets the zoom
                        .bearing(90)                // Sets the orientation of the camera to east
                        .tilt(0)                   // Sets the tilt of the camera
                        .build());                   // Creates a CameraPosition from the builder

                mMap.animateCamera(yourLocation);


            }

        }else if(kahase.equals("addressadd")){
            newlocation=appLocationService.getLocation("network");

            if (newlocation != null) {
                double latti = newlocation.getLatitude();
                double longi = newlocation.getLongitude();
                // In "addressadd" mode a lat extra wins over the device fix, but a non-null fix is
                // still needed to reach this point. Example: lat "12.97" and lng "77.59" parse to
                // the target 12.97, 77.59.
                if(lat!=null){
                    Log.d("latitude", latti + "  ----" + longi);

                    CameraUpdate yourLocation = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))      // Sets the center of the map to the passed location
                            .zoom(18)                   // Sets the zoom
                            .bearing(90)                // Sets the orientation of the camera to east
                            .tilt(0)                   // Sets the tilt of the camera
                            .build());                   // Creates a CameraPosition from the builder
                    mMap.animateCamera(yourLocation);


                }else {
                    Log.d("latitude", latti + "  ----" + longi);
                    CameraUpdate yourLocation = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(latti, longi))      // Sets the center of the map to location user
                            .zoom(18)                   // Sets the zoom
                            .bearing(90)                // Sets the orientation of the camera to east
                            .tilt(0)                   // Sets the tilt of the camera
                            .build());                   // Creates a CameraPosition from the builder

                    mMap.animateCamera(yourLocation);

                }


            }


        }else {
            // Any other mode requires lat and lng extras holding decimal strings; they are parsed
            // and shown at zoom 18.
            yourLocation=CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat),Double.parseDouble(lng)),18);
            mMap.animateCamera(yourLocation);

        }

        // Every camera move shows the overlay again until the next idle hides it.
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                relativeLayout.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Results are returned through the activity's fields, not through the task's return value,
     * which is always null. onPostExecute then copies addressline and addresstext into the search box and
     * the address label.
     */
    public class getUpdates extends AsyncTask<LatLng,String , String > {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(LatLng... latLngs) {
            // Only the first LatLng passed to execute is used.
            LatLng latLng = latLngs[0];
            Geocoder geocoder = new Geocoder(UpdateAddress.this);

            try {
                // A blocking network lookup, so it runs off the main thread; it asks for at most
                // one result. An IOException skips the block below, leaving every field, including
                // the coordinates, at its last value.
                List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                synchronized (UpdateAddress.this) {
                // The coordinates are stored at full double precision through String.valueOf, for
                // example 12.9716 gives "12.9716", and are sent later unchanged.
                latitudes=String.valueOf(latLng.latitude);
                longitudes=String.valueOf(latLng.longitude);

                // With no address found, the coordinates are updated but the locality, postal code
                // and text fields keep their values from the previous geocode.
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    address.getAddressLine(0);
                     sublocality = address.getSubLocality();
                   locality = address.getLocality();
                  area = address.getAdminArea();
                  country = address.getCountryName();
                     pincode = address.getPostalCode();
                    addressline = address.getAddressLine(0);
                   addressList.get(0).getCountryName();
                    // addresstext is replaced only by a non-empty line, so the label keeps the
                    // previous address when this one has none.
                    if (addressline != null && !addressline.isEmpty()) {

                          addresstext = addressline;
                    }
                }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // addressline may be null here when the geocoder gave no address line.
            placesfragment.setText(addressline);
                    // Runs on the main thread after doInBackground, so the label reflects the
                    // fields that task just wrote.
                    textView.setText(addresstext);


        }
    }

    @Override
    public void onBackPressed() {
        // In "addressadd" mode the activity finishes as a cancelled pick. In any other mode back
        // behaves as the default.
        if(kahase.equals("addressadd")){
            Intent intent=new Intent();
            // With RESULT_CANCELED the caller sees a cancelled pick with no
            // extras.
            setResult(RESULT_CANCELED,intent);
            finish();
        }else {
            super.onBackPressed();

        }



    }
}
