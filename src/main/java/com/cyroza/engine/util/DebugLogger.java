/*
 * One volatile switch shared by all threads; each log call checks it and writes at debug level
 * only while it is on.
 */
package com.cyroza.engine.util;

import android.util.Log;

/**
 * The engine's log, silent until enabled.
 */
public final class DebugLogger {

    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugLogger.enabled = enabled;
    }

    public static void log(String tag, String message) {
        if (enabled)
            Log.d(tag, message);
    }
}
