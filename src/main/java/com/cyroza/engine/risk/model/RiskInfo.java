package com.cyroza.engine.risk.model;

/**
 * A risk as the risk library gives it.
 */
public final class RiskInfo {

    public final RiskName name;
    public final int level;
    /**
     * Holds the text in the engine's language at lookup time; a later setLanguage does not change
     * it.
     */
    public final String description;

    public RiskInfo(RiskName name, int level, String description) {
        this.name = name;
        this.level = level;
        this.description = description;
    }
}
