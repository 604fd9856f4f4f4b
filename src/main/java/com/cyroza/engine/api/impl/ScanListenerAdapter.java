/*
 * Wraps the public listener for ArticleService's scan loop. Lifecycle calls pass straight through,
 * and each internal AppRiskResult becomes a new AppInfoResult before delivery, so callers see only
 * public interfaces.
 */
package com.cyroza.engine.api.impl;

import com.cyroza.engine.AVLRiskScanListener;
import com.cyroza.engine.risk.model.AppRiskResult;

/**
 * Gives the scan's calls to the caller's listener, each result as an AVLRiskAppInfo.
 */
public final class ScanListenerAdapter {

    private final AVLRiskScanListener listener;

    public ScanListenerAdapter(AVLRiskScanListener listener) {
        this.listener = listener;
    }

    public void scanStart(int totalCount) {
        listener.scanStart(totalCount);
    }

    public void scanSingleEnd(AppRiskResult result) {
        // The wrapper reads the result's fields when its getters are called.
        listener.scanSingleEnd(new AppInfoResult(result));
    }

    public void scanFinished() {
        listener.scanFinished();
    }

    public void scanStop() {
        listener.scanStop();
    }
}
