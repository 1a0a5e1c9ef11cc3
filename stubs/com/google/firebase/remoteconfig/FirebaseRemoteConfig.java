package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config with no remote values: every key is unset. */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public double getDouble(String key) {
        // Always 0, ignoring any fetched value.
        return 0;
    }
}
