/*
 * Each cloud call first needs an initialized engine and a mode that NetworkAccessConfig allows.
 * When either check fails, a detail lookup gives null and an event is dropped without a word.
 * Feedback instead returns an error code that tells the two cases apart.
 */
package com.cyroza.engine.bridge;

import com.cyroza.engine.AVLRiskEngine;
import com.cyroza.engine.bridge.model.RiskDetailInfo;
import com.cyroza.engine.core.EngineCore;
import com.cyroza.engine.core.VendorBackend;
import com.cyroza.engine.risk.config.NetworkAccessConfig;
import com.cyroza.engine.risk.model.RiskName;

/**
 * The engine's calls to its cloud, each made only when the network access mode allows it.
 */
public final class EngineBridge {

    /**
     * @return the cloud, or null when it may not be reached now
     */
    private static VendorBackend cloud() {
        VendorBackend backend = EngineCore.getInstance().getBackend();
        // The backend is checked first, so isAllowed is never asked before init, while the context
        // its Wi-Fi check reads is still null.
        return backend != null && NetworkAccessConfig.isAllowed() ? backend : null;
    }

    public static RiskDetailInfo getRiskDetailInfo(RiskName riskName) {
        VendorBackend cloud = cloud();
        // No cloud and no detail from the cloud both give null rather than an empty detail.
        String detail = cloud == null ? null : cloud.detail(riskName.name);
        return detail == null ? null : new RiskDetailInfo(detail);
    }

    /**
     * The caller is not told whether the event was stored.
     */
    public static void reportEvent(int eventID, String content) {
        VendorBackend cloud = cloud();
        if (cloud != null)
            cloud.receive("events.txt", String.valueOf(eventID), content);
    }

    public static int submitFeedback(String packageName, String riskName, String message, String phoneNum) {
        // This check comes first, so an uninitialized engine reports NOT_INIT rather than the
        // network error that a null from cloud() would otherwise give.
        if (EngineCore.getInstance().getBackend() == null)
            return AVLRiskEngine.ERROR_CODE_NOT_INIT;
        VendorBackend cloud = cloud();
        if (cloud == null)
            return AVLRiskEngine.ERROR_CODE_CAN_NOT_ACCESS_NETWORK;
        // The four fields go to receive in this order; a false result becomes ERROR_CODE_FAILED.
        return cloud.receive("feedback.txt", packageName, riskName, message, phoneNum)
                ? AVLRiskEngine.CALL_SUCCESS : AVLRiskEngine.ERROR_CODE_FAILED;
    }
}
