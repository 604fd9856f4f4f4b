/*
 * Joins a library RiskInfo with optional cloud detail into the public AVLRiskAppDetail; riskInfo
 * must be non-null, while detailInfo may be null.
 */
package com.cyroza.engine.api.impl;

import com.cyroza.engine.AVLRiskAppDetail;
import com.cyroza.engine.bridge.model.RiskDetailInfo;
import com.cyroza.engine.risk.model.RiskInfo;

public final class RiskDetail implements AVLRiskAppDetail {

    private final RiskInfo riskInfo;
    private final RiskDetailInfo detailInfo;

    public RiskDetail(RiskInfo riskInfo, RiskDetailInfo detailInfo) {
        this.riskInfo = riskInfo;
        this.detailInfo = detailInfo;
    }

    @Override
    public String getRiskName() {
        return riskInfo.name.name;
    }

    @Override
    public int getDangerLevel() {
        return riskInfo.level;
    }

    @Override
    public String getDescription() {
        return riskInfo.description;
    }

    @Override
    public String getDetail() {
        // Null when EngineBridge.getRiskDetailInfo found no reachable cloud or the cloud had no
        // detail for this name.
        return detailInfo == null ? null : detailInfo.detail;
    }
}
