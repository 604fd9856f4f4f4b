/*
 * Read-only view of one scanned app or APK file: what it is called, where it lives, and any risk
 * found.
 */
package com.cyroza.engine;

/**
 * 应用程序扫描结果
 */
public interface AVLAppInfo {

    String getAppName();

    String getPackageName();

    String getPath();

    /**
     * 危险等级, 0 表示未发现风险
     */
    int getDangerLevel();

    String getVirusName();

    String getVirusDescription();
}
