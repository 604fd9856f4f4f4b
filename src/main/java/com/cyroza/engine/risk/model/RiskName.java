/*
 * Immutable wrapper for a risk name, used as the key for library and cloud lookups.
 */
package com.cyroza.engine.risk.model;

public final class RiskName {

    public final String name;

    public RiskName(String name) {
        this.name = name;
    }
}
