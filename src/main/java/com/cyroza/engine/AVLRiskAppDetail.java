/*
 * Read-only view of one risk: name, level and description from the library, plus optional cloud
 * detail.
 */
package com.cyroza.engine;

/**
 * 风险详细信息
 */
public interface AVLRiskAppDetail {

    String getRiskName();

    int getDangerLevel();

    String getDescription();

    /**
     * 云端给出的详情, 没有时为 null
     */
    String getDetail();
}
