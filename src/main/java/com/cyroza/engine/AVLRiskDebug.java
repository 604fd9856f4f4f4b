/*
 * Exposes one static switch that turns DebugLogger output on or off for the whole engine.
 */
package com.cyroza.engine;

import com.cyroza.engine.util.DebugLogger;

/**
 * 调试用的类
 */
public final class AVLRiskDebug {

    /**
     * 设置是否打印日志
     *
     * @param enabled true为输出日志
     */
    public static void setLogEnable(boolean enabled) {
        DebugLogger.setEnabled(enabled);
    }
}
