/*
 * Runs before any activity is created, so the static context fields set here are ready from the
 * first screen on.
 */
package com.norvoDor.bin;

import android.app.Application;

import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.Tkshow;

/**
 * The app's Application: hands the application context to the static helpers that take none.
 */
public class MengBoxApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        EditSharedPreferences.context = this;
        Tkshow.context = this;
        ServerConfig.appContext = this;
    }
}
