package com.a3733.gamebox;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest. It hands its context to classes that take none,
 * such as AppPrefs.
 */
public class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
