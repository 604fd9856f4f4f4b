package com.cyroza.engine.version;

/**
 * The engine's version, as the SDK sets it.
 */
public final class EngineVersionInfo {

    /**
     * Not volatile, so another thread may not see a new value without some other synchronization.
     */
    private static String version;

    public static void setVersion(String version) {
        EngineVersionInfo.version = version;
    }
}
