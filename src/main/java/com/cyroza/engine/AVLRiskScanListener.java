/*
 * Scan progress callbacks: start with the target count, one call per result, then finished or
 * stop.
 */
package com.cyroza.engine;

/**
 * 扫描回调, 在调用扫描的线程中回调
 */
public interface AVLRiskScanListener {

    void scanStart(int totalCount);

    void scanSingleEnd(AVLRiskAppInfo appInfo);

    void scanFinished();

    void scanStop();
}
