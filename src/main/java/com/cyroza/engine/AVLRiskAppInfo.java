package com.cyroza.engine;

/**
 * 风险版扫描结果
 */
public interface AVLRiskAppInfo extends AVLAppInfo {

    /**
     * 用于 AVLRiskEngine.getRiskDetailByRiskName, 未发现风险时为 null
     */
    AVLRiskNameSet getRiskNameSet();
}
