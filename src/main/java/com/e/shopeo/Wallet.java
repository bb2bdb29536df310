package com.e.shopeo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.e.shopeo.Adapter.TrasactionslistAdapter;
import com.e.shopeo.Fragment.AllFragment;
import com.e.shopeo.Utility.RecyclerTabLayout;

/**
 * Wallet screen: the balance on top and the All / In / Out transaction tabs below. The screen
 * itself makes no request: AllFragment loads the history and writes the balance into tvbalance.
 */
public class Wallet extends BaseActivity {
    /**
     * Static so AllFragment can set the balance; it points at the view of the Wallet created last.
     */
    public static TextView tvbalance;
    ImageView imgback;
    Button btnaddmoney;
    ViewPager viewpager;
    RecyclerTabLayout recyclertablayout;
    TrasactionslistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        init();

        adapter = new TrasactionslistAdapter(this, getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        recyclertablayout.setUpWithViewPager(viewpager);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnaddmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddMoney shows this as the available balance; it is the wallet_amt of the last
                // history answer (null until one has arrived).
                Intent intent = new Intent(Wallet.this, AddMoney.class);
                intent.putExtra("walletamount", AllFragment.walletamount);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
    }

    public void init() {
        tvbalance = (TextView) findViewById(R.id.tvbalance);
        imgback = (ImageView) findViewById(R.id.imgback);
        btnaddmoney = (Button) findViewById(R.id.btnaddmoney);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        recyclertablayout = (RecyclerTabLayout) findViewById(R.id.recyclertablayout);
    }
}
