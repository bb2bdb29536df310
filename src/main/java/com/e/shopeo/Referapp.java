/*
 * Referral sharing screen. It builds one share text from a string resource plus the referral code
 * stored in SharedPreferences "MyPrf", and shows the code and two reward amounts from the same
 * store. The same text can be sent through three buttons bound to single apps, copied to the
 * clipboard, or sent through a general share chooser.
 */
package com.e.shopeo;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.e.shopeo.Utility.Utility;
import com.e.shopeo.networkcall.CommonUrl;
import com.e.shopeo.networkcall.IGoogleApi;

public class Referapp extends BaseActivity {
    TextView referid,asw,tvdownload,tvuseramount;
    Button gotit;
    private ProgressDialog pDialog;
    IGoogleApi mService;
    ImageView copyclip, whatsapp,messges,messengr,imgback;
    /**
     * shareBodyText is built once in onCreate and read by every share handler.
     */
    String referralcode,userid,shareBodyText,downliner_referral_amt,user_amount;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referapp);

        referid=(TextView) findViewById(R.id.referid);
        whatsapp=(ImageView) findViewById(R.id.whatsapp);
        messges=(ImageView) findViewById(R.id.messge);
        messengr=(ImageView) findViewById(R.id.messnger);
        copyclip=(ImageView) findViewById(R.id.copyclip);
        gotit=(Button) findViewById(R.id.gotit);
        imgback=(ImageView) findViewById(R.id.imgback);
        tvdownload=(TextView) findViewById(R.id.tvdownload);
        tvuseramount=(TextView) findViewById(R.id.tvuseramount);
        asw=(TextView) findViewById(R.id.asw);


        pDialog = Utility.progressDialog(Referapp.this);
        pDialog.dismiss();

        mService = CommonUrl.getGoogleApi();
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        referralcode = prefs.getString("referral_code", null);

        downliner_referral_amt = prefs.getString("downliner_referral_amt", null);
        user_amount = prefs.getString("user_amount", null);


        // Both amounts are shown as stored and followed by "/-", so a stored "50" reads "50/-".
        asw.setText("Share your referral code with your contacts and get "+downliner_referral_amt+"/- when they place their first order." +
                " Along with your down liner places their first order, they will get "+user_amount+"/-");

        // A missing code becomes empty, so neither the code view nor the share text contains
        // "null".
        if (referralcode == null) {
            referralcode = "";
        }

        referid.setText(referralcode);
        shareBodyText = getResources().getString(R.string.sharetext)+referralcode;


        messengr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPackage limits the send to one app. If that app is not installed,
                // startActivity throws ActivityNotFoundException and a toast is shown instead. The
                // other two single-app buttons work the same way with their own packages.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.orca");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Referapp.this, "Application not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The back arrow behaves like the system Back key.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

            messges.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.facebook.katana");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(Referapp.this, "Application not found!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        copyclip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The whole share text, not only the code, goes to the clipboard.
                ClipData clip = ClipData.newPlainText("default", shareBodyText);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(Referapp.this, "Share Link copied!", Toast.LENGTH_SHORT).show();
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                try {
                    startActivity(share);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(Referapp.this, "Application not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // No package is set here, so the chooser lists the apps that handle plain-text
                    // sends. Any exception while starting it ends in a toast.
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Brightcart");
                    i.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception e) {
                    Toast.makeText(Referapp.this, "Error !", Toast.LENGTH_SHORT).show();
                }

                }
        });

    }

    @Override
    public void onBackPressed() {
        // Delegates to the default back handling.
        super.onBackPressed();

    }
}
