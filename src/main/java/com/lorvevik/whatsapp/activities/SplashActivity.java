/*
 * Shows a start screen whose button asks the ad manager for an interstitial, passing a value read
 * from remote config, and then opens the main screen. The ad manager is built and initialised in
 * onCreate, before the button can be pressed, and released in onDestroy.
 */
package com.lorvevik.whatsapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorvevik.whatsapp.R;
import com.plusedroid.ads.AdManager;

public class SplashActivity extends AppCompatActivity {

    private Button startButton;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adManager = new AdManager
                .AdManagerBuilder(this)
                .enableInterstitialsWithUnitId(R.string.INTERSTITIAL_UNIT_ID)
                .build();
        adManager.initializeAds();

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        startButton = (Button) findViewById(R.id.angry_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is left to the callback, so this screen opens MainActivity only when
                // the ad manager invokes doAfterInterstitialAction.
                adManager.displayInterstitial(remoteConfig.getDouble("ads_critical_action_points"), true, new AdManager.InterstitialAction() {
                    @Override
                    public void doAfterInterstitialAction() {
                        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to
                        // the front instead of stacking a second copy. finish() removes this
                        // screen, so Back does not return to it.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.destroyAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
