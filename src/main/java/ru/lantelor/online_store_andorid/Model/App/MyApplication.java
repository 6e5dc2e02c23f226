package ru.lantelor.online_store_andorid.Model.App;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Creates the process-wide App when the process starts, before any activity uses App.getInstance(),
 * and the default FirebaseApp from the google-services values.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        App.createInstance(getApplicationContext());
    }
}
