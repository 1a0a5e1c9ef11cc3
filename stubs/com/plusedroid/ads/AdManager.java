package com.plusedroid.ads;

import android.content.Context;

/** Stand-in for the ad service: it shows no ad, so every action runs at once. */
public class AdManager {

    public void initializeAds() {
    }

    public void pauseAds() {
    }

    public void resumeAds() {
    }

    public void destroyAds() {
    }

    public boolean displayInterstitial(float actionPoints) {
        return false;
    }

    public void displayInterstitial(double actionPoints, boolean critical, InterstitialAction action) {
        action.doAfterInterstitialAction();
    }

    public interface InterstitialAction {
        void doAfterInterstitialAction();
    }

    public static class AdManagerBuilder {

        public AdManagerBuilder(Context context) {
        }

        public AdManagerBuilder enableNativeOnView(int containerId, int unitIdRes) {
            return this;
        }

        public AdManagerBuilder enableInterstitialsWithUnitId(int unitIdRes) {
            return this;
        }

        public AdManager build() {
            return new AdManager();
        }
    }
}
