package com.cyroza.engine.core;

import android.content.Context;

import com.cyroza.engine.AVLRiskEngine;

import java.io.File;
import java.util.Locale;

/**
 * The engine's singleton: what init gives it and what the services need from it.
 */
public final class EngineCore {

    private static final EngineCore INSTANCE = new EngineCore();

    private volatile Context context;
    private volatile VendorBackend backend;
    /**
     * Defaults to the device language when the class loads; setLanguage accepts any string.
     */
    private volatile String language = Locale.getDefault().getLanguage();

    public static EngineCore getInstance() {
        return INSTANCE;
    }

    public synchronized int init(Context context) {
        // The application context is kept, so a passed Activity is not held; context must not be
        // null.
        this.context = context.getApplicationContext();
        // A second init replaces the backend; its files stay under files/avl.
        this.backend = new VendorBackend(new File(this.context.getFilesDir(), "avl"));
        return AVLRiskEngine.CALL_SUCCESS;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The engine core and its cloud; null until init.
     */
    public VendorBackend getBackend() {
        return backend;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
