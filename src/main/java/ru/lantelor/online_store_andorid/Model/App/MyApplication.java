package ru.lantelor.online_store_andorid.Model.App;

import android.app.Application;

/**
 * Creates the process-wide App when the process starts, before any activity uses App.getInstance().
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        App.createInstance(getApplicationContext());
    }
}
