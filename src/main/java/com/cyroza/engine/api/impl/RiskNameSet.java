/*
 * Opaque handle that carries a RiskName out to callers, so that a later detail lookup can recover
 * the name.
 */
package com.cyroza.engine.api.impl;

import com.cyroza.engine.AVLRiskNameSet;
import com.cyroza.engine.risk.model.RiskName;

public final class RiskNameSet implements AVLRiskNameSet {

    private final RiskName riskName;

    public RiskNameSet(RiskName riskName) {
        this.riskName = riskName;
    }

    public RiskName getRiskName() {
        return riskName;
    }
}
