package com.cyroza.engine.risk.model;

/**
 * One scanned APK file; risk is null when the library knows no risk in it.
 */
public final class AppRiskResult {

    public final String appName;
    public final String packageName;
    public final String path;
    /**
     * Null means a clean result; every getter of AppInfoResult checks for it.
     */
    public final RiskInfo risk;

    public AppRiskResult(String appName, String packageName, String path, RiskInfo risk) {
        this.appName = appName;
        this.packageName = packageName;
        this.path = path;
        this.risk = risk;
    }
}
