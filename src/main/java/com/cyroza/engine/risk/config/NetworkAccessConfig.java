/*
 * Holds the process-wide network access mode and decides, before each cloud call, whether it may
 * go ahead. The all mode always allows. Wi-Fi-only allows only on an active, connected Wi-Fi
 * network. Every other value denies.
 */
package com.cyroza.engine.risk.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyroza.engine.AVLRiskEngine;
import com.cyroza.engine.core.EngineCore;

/**
 * When the engine may reach its cloud.
 */
public final class NetworkAccessConfig {

    /**
     * Defaults to all, so cloud calls are allowed until some other mode is set.
     */
    private static volatile int mode = AVLRiskEngine.NETWORK_ACCESS_ALL;

    public static void setMode(int networkAccessMode) {
        mode = networkAccessMode;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Asked before every cloud call.
     */
    public static boolean isAllowed() {
        if (mode == AVLRiskEngine.NETWORK_ACCESS_ALL)
            return true;
        // None and any unknown value both deny.
        if (mode != AVLRiskEngine.NETWORK_ACCESS_WIFI_ONLY)
            return false;
        // Needs the context set by EngineCore.init; this line is reached only in Wi-Fi-only mode.
        ConnectivityManager manager = (ConnectivityManager) EngineCore.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network, a disconnected one, or a mobile data network each deny access.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
