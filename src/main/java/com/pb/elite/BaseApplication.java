package com.pb.elite;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps its context for the classes that have none of their own.
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate has run; it is then set to the Application itself.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
