package com.lorvevik.whatsapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.lorvevik.whatsapp.R;
import com.lorvevik.whatsapp.fragments.NotificationPermissionsFragment;
import com.lorvevik.whatsapp.utils.PermissionsChecker;

import timber.log.Timber;

/**
 * Entry screen; the intro is shown only while notification access is missing.
 */
public class HiddenIntroActivity extends AppIntro2 {

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Finishing stops Back from returning to the intro.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(this.getClass().getSimpleName());
        PermissionsChecker checker = new PermissionsChecker(this);

        // With access already granted no slides are added; the activity goes straight to the
        // splash and finishes.
        if (checker.isNotificationPermissionGranted()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            setFlowAnimation();
            setGoBackLock(false);
            showSkipButton(false);
            addSlide(AppIntroFragment.newInstance(getString(R.string.app_name),
                    getString(R.string.description_welcome_slide), R.drawable.splash_logo,
                    ContextCompat.getColor(this, R.color.colorPrimary)));
            if (!checker.isNotificationPermissionGranted()) {
                // This slide asks the user for notification access.
                addSlide(new NotificationPermissionsFragment());
            }
        }
    }
}
