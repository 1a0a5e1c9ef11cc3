package com.lorvevik.whatsapp.application;

import android.app.Application;

import io.realm.Realm;

/** Initialises Realm before any screen opens it. */
public class WhatsAppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
