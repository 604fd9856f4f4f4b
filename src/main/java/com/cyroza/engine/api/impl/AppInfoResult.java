/*
 * Adapts an internal AppRiskResult to the public AVLRiskAppInfo, reading its fields on each getter
 * call. A null risk is reported as level 0 with a null name, description and name set.
 */
package com.cyroza.engine.api.impl;

import com.cyroza.engine.AVLRiskAppInfo;
import com.cyroza.engine.AVLRiskNameSet;
import com.cyroza.engine.risk.model.AppRiskResult;

public final class AppInfoResult implements AVLRiskAppInfo {

    private final AppRiskResult result;

    public AppInfoResult(AppRiskResult result) {
        this.result = result;
    }

    @Override
    public String getAppName() {
        return result.appName;
    }

    @Override
    public String getPackageName() {
        return result.packageName;
    }

    @Override
    public String getPath() {
        return result.path;
    }

    @Override
    public int getDangerLevel() {
        return result.risk == null ? 0 : result.risk.level;
    }

    @Override
    public String getVirusName() {
        // When risk is set, its RiskName is the one getRiskInfo built from the library's answer.
        return result.risk == null ? null : result.risk.name.name;
    }

    @Override
    public String getVirusDescription() {
        return result.risk == null ? null : result.risk.description;
    }

    @Override
    public AVLRiskNameSet getRiskNameSet() {
        // Builds a new wrapper on every call; it carries the RiskName that a later detail lookup
        // reads back.
        return result.risk == null ? null : new RiskNameSet(result.risk.name);
    }
}
