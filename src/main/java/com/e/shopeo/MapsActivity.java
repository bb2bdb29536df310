/*
 * Lets the user pick an address by panning a map: the point under the camera centre is turned into
 * a readable address, shown in a text view, and the confirm button stores that text in shared
 * preferences before leaving. onCreate wires the views, requests the map asynchronously and builds
 * the camera-idle listener; onMapReady then calls getLocation, which centres the camera on the
 * network-provider location and attaches that listener. Each time the camera stops, a GetUpdates
 * task geocodes the target on a background thread into activity fields, and onPostExecute copies
 * the result into the search box and text view. A place picked in the autocomplete box only moves
 * the camera, so it goes through the same idle path.
 */
package com.e.shopeo;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {


    /**
     * Set in onMapReady; getLocation, the idle listener and the place selection handler all
     * dereference it, so they rely on the map having been delivered first.
     */
    private GoogleMap mMap;
    /**
     * Built once by configureCameraIdle in onCreate and attached in getLocation; when location
     * permission is missing, getLocation returns before attaching it, so no address is ever looked
     * up.
     */
    private OnCameraIdleListener onCameraIdleListener;
    private PlaceAutocompleteFragment autocompleteFragment;
    TextView textView, home, work, other, cancel;
    EditText otheredt, hno, landmark;

    /**
     * value holds "home", "work", "other" or null after Cancel; the same chip handlers also set
     * address_type.
     */
    String lat, lng, addresstext, value, check, hnoval, landmarkval, otheraddvalue, addresstype1, addresstype2;

    AutocompleteSupportFragment placesfragment;
    Button setAddress;
    FloatingActionButton location;
    /**
     * Written by GetUpdates.doInBackground from the first geocoder result; locality and area are
     * read again by the Set Address handler to choose city.
     */
    String latitudes, longitudes, sublocality, locality, country = "null", addressline, city, area;

    LocationService appLocationService;
    Location newlocation;
    RipplePulseLayout mRipplePulseLayout;
    View mapView;

    DecimalFormat df2;
    ProgressBar progressBar;

    ImageView imageView;
    RelativeLayout relativeLayout;

    CameraUpdate yourLocation;
    String address_type, userid, kahase;
    RelativeLayout mainrelay;

    CardView cardView;

    IGoogleApi mservice;
    JsonObject internalObject = new JsonObject();

    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mservice = CommonUrl.getGoogleApi();
        // "MyPrf" is the preferences file this activity reads the user id and address types from
        // and writes the chosen address into under "stradd".
        sharedPreferences = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", null);
        addresstype1 = sharedPreferences.getString("addtype1", null);
        addresstype2 = sharedPreferences.getString("addtype2", null);

        textView = findViewById(R.id.resultText);
        mRipplePulseLayout = findViewById(R.id.layout_ripplepulse);
        setAddress = findViewById(R.id.setAddress);
        otheredt = findViewById(R.id.otheredt);
        other = findViewById(R.id.other);
        home = findViewById(R.id.home);
        work = findViewById(R.id.work);
        cancel = findViewById(R.id.cancel);
        imageView = findViewById(R.id.prog);
        location = findViewById(R.id.location);
        cardView = findViewById(R.id.card);
        relativeLayout = findViewById(R.id.proglayout);
        mainrelay = findViewById(R.id.mainrelay);
        hno = findViewById(R.id.hno);
        landmark = findViewById(R.id.landmark);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        appLocationService = new LocationService(MapsActivity.this);
        newlocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);

        // The loading overlay is shown until onMapLoaded or the first camera idle hides it; the
        // camera move listener shows it again while the map is dragged.
        relativeLayout.setVisibility(View.VISIBLE);
        // Slides the image from -500 to +500 px horizontally in 700 ms, then back, because REVERSE
        // mode alternates direction on each of the 1000 repeats.
        TranslateAnimation TAleft = new TranslateAnimation(-500, 500, 0, 0);
        TAleft.setDuration(700);
        TAleft.setRepeatCount(1000);
        TAleft.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(TAleft);
        // Must run before getLocation attaches the listener; onMapReady arrives asynchronously
        // after onCreate, so the field is already set by then.
        configureCameraIdle();

        kahase=getIntent().getStringExtra("kahase");
        Log.e("kahase", "onCreate: "+kahase );

        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        df2 = new DecimalFormat("##.####");

        mRipplePulseLayout.startRippleAnimation();
        mapView = mapFragment.getView();
        // Leaves "other" mode: clears and hides the free-text field and Cancel, restores the three
        // chips and clears value so no type stays selected.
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
                value = null;
            }
        });

        // Home, Work and Other map to address_type codes "1", "2" and "3".
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                home.setTextColor(Color.parseColor("#ff9800"));
                value = "home";
                address_type = "1";


            }
        });
        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                work.setTextColor(Color.parseColor("#ff9800"));
                value = "work";
                address_type = "2";
            }
        });
        // Replaces the three chips with the free-text field and Cancel, which scale in from their
        // centre over 100 ms; setFillAfter keeps them at full size afterwards.
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                value = "other";
                address_type = "3";
                home.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_black_24dp, 0, 0, 0);
                home.setTextColor(Color.parseColor("#464646"));
                home.setVisibility(View.GONE);
                work.setVisibility(View.GONE);
                other.setVisibility(View.GONE);
                otheredt.setHint("Type other address name.");

                cancel.setText("Cancel");
                otheredt.setEnabled(true);
                cancel.setEnabled(true);
                cancel.setClickable(true);
                ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                animation.setDuration(100);
                animation.setFillAfter(true);
                otheredt.setAnimation(animation);
                cancel.setAnimation(animation);
                otheredt.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);


            }
        });

        setAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // city takes the geocoded locality; when that is null it falls back to the admin
                // area, and when both are null it keeps its earlier value. Example: locality null,
                // area "Punjab" gives city "Punjab".
                if(locality==null){
                    if (area!=null){
                        city=area;
                    }
                }else{
                    city=locality;
                }

                hnoval = hno.getText().toString().trim();
                landmarkval = landmark.getText().toString().trim();
                otheraddvalue = otheredt.getText().toString().trim();
                String shownaddress = textView.getText().toString();

                // Skip saving while the placeholder "fetching address" message is still shown
                if (!textView.getText().toString().isEmpty() && !shownaddress.equals("कृपया प्रतीक्षा करें कि हम आपका वर्तमान पता पुनः प्राप्त कर लें। सुनिश्चित करें कि आपका जीपीएस चालू है.")) {

                    // Only the displayed address text is written to preferences, under "stradd".
                    SharedPreferences.Editor editor = getSharedPreferences("MyPrf", MODE_PRIVATE).edit();
                    editor.putString("stradd", shownaddress.toString());
                    editor.apply();
                    editor.commit();

                    // Leaves this screen once the address is stored.
                    onBackPressed();
                }

            }
        });

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });

        // The Places SDK needs initialising with the API key before the autocomplete fragment
        // below is used.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        Places.createClient(this);

        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        }


        placesfragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.placesfragment);
        // Only the coordinates are requested, since the selection handler uses nothing else from
        // the place.
        placesfragment.setPlaceFields(Arrays.asList(Place.Field.LAT_LNG));

        placesfragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {

                // Moving the camera makes it go idle, which fires the idle listener and geocodes
                // the chosen place, so the shown address updates without separate handling here.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
            }

            @Override
            public void onError(@NonNull Status status) {
                Log.e("ERROR", "An error occurred: " + status);
            }
        });

    }

    private void configureCameraIdle() {
        onCameraIdleListener = new OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Hides the overlay that the camera move listener showed.
                relativeLayout.setVisibility(View.GONE);
                LatLng latLng = mMap.getCameraPosition().target;

                Log.e("lat", "onCameraIdle: " + latLng);

                // A new task is created per idle event because an AsyncTask instance can be
                // executed only once.
                GetUpdates getUpdates = new GetUpdates();

                if (latLng != null) {
                    getUpdates.execute(latLng);
                }
            }
        };
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        getLocation();
    }

    @Override
    public void onMapLoaded() {
        relativeLayout.setVisibility(View.GONE);
    }


    public void getLocation() {

        // When neither fine nor coarse location is granted the method returns before touching the
        // map, so the camera stays at its default position.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The built-in my-location layer and button are turned off; the floating location button
        // calls this method instead.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(false);
        mMap.setOnCameraIdleListener(onCameraIdleListener);
        mMap.setOnMapLoadedCallback(this);

        newlocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
        // With no location fix the camera is not moved and the move listener is not installed.
        if (newlocation != null) {
            double latitude = newlocation.getLatitude();
            double longitude = newlocation.getLongitude();

            Log.d("latitude", latitude + "  ----" + longitude);

            LatLng latLng = new LatLng(latitude, longitude);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // The camera jumps to the fix, then animates towards zoom 10 and then to the final
            // view at zoom 18, bearing 90 degrees and tilt 0.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10);
            mMap.animateCamera(cameraUpdate);
            CameraUpdate center =
                    CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(
                                            new LatLng(latitude, longitude))
                                    .zoom(18).bearing(90).tilt(
                                    0).build());
            mMap.animateCamera(center);
            // Pairs with the idle listener: moving shows the overlay, stopping hides it and
            // triggers a fresh lookup.
            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    relativeLayout.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    /**
     * Input is the camera target, the result string is always null; the address is passed back
     * through the activity's fields instead.
     */
    public class GetUpdates extends AsyncTask<LatLng, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(LatLng... location) {

            LatLng latLng = location[0];
            Geocoder geocoder = new Geocoder(MapsActivity.this);
            List<Address> adressesList;

            try {
                // At most one result is requested; an IOException is only printed, leaving the
                // fields from the previous lookup in place, and onPostExecute still shows them.
                adressesList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                // The coordinates are stored as soon as the lookup returns, even when it found no
                // address.
                latitudes = String.valueOf(latLng.latitude);
                longitudes = String.valueOf(latLng.longitude);


                // A null or empty result list leaves locality, area, address line and text from
                // the previous lookup unchanged.
                if (adressesList != null && adressesList.size() > 0) {
                    Address address = adressesList.get(0);
                    address.getAddressLine(0);
                    sublocality = address.getSubLocality();
                    locality = address.getLocality();
                    area=address.getAdminArea();


                    country = address.getCountryName();
                    addressline = address.getAddressLine(0);
                    adressesList.get(0).getCountryName();
                    // A missing or empty address line keeps the previously displayed text.
                    if (addressline != null && !addressline.isEmpty()) {
                        addresstext = addressline;
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after doInBackground; both views get the latest address line
            // and display text.
            placesfragment.setText(addressline);
            textView.setText(addresstext);

        }

    }


}
