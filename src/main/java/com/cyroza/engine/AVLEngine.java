/*
 * Static front door to the engine: each call forwards to AVLRiskEngine, except the language and
 * network-enabled reads, which go to EngineCore and NetworkAccessConfig.
 */
package com.cyroza.engine;

import android.content.Context;

import com.cyroza.engine.core.EngineCore;
import com.cyroza.engine.risk.config.NetworkAccessConfig;

/**
 * 反病毒引擎类, 交由 AVLRiskEngine 实现
 */
public final class AVLEngine {

    public static int init(Context context) {
        return AVLRiskEngine.init(context);
    }

    public static int scanAll(Context context, AVLRiskScanListener listener, int ignoreFlag) {
        return AVLRiskEngine.scanAll(context, listener, ignoreFlag);
    }

    public static int stopScan(Context context) {
        // The context argument is not passed on.
        return AVLRiskEngine.stopScan();
    }

    public static void setNetworkEnabled(boolean enabled) {
        // Maps the boolean onto the all and none modes only, so the Wi-Fi-only mode is never set
        // from here.
        AVLRiskEngine.setNetworkAccessMode(enabled ? AVLRiskEngine.NETWORK_ACCESS_ALL : AVLRiskEngine.NETWORK_ACCESS_NONE);
    }

    public static boolean getNetworkEnabled() {
        // Reports true for Wi-Fi-only as well as all, because only the none mode counts as
        // disabled, even while Wi-Fi-only is blocking access.
        return NetworkAccessConfig.getMode() != AVLRiskEngine.NETWORK_ACCESS_NONE;
    }

    /**
     * 设置风险描述的语言, 如 "zh", "en"
     */
    public static void setLanguage(Context context, String language) {
        // The context is unused; ArticleService.getRiskInfo reads the language on every lookup, so
        // only later scans see the change.
        EngineCore.getInstance().setLanguage(language);
    }
}
