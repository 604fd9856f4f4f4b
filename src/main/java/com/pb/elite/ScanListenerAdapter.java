/*
 * Bridges the engine's in-process scan callbacks to a client's IScanListener, wrapping each result
 * in an OHAVLAppInfo. A RemoteException from any remote call is rethrown as an unchecked
 * IllegalStateException, because the callback methods declare no checked exceptions, and the
 * original is kept as the cause.
 */
package com.pb.elite;

import android.os.RemoteException;

import com.cyroza.engine.AVLRiskAppInfo;
import com.cyroza.engine.AVLRiskScanListener;
import com.example.libsecurity.OHAVLAppInfo;

/**
 * Hands the engine's scan calls on to a client's IScanListener, each result as an OHAVLAppInfo.
 */
public final class ScanListenerAdapter implements AVLRiskScanListener {

    private final IScanListener listener;

    public ScanListenerAdapter(IScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void scanStart(int totalCount) {
        try {
            // The exception leaves this callback, so ArticleService's loop stops without a later
            // scanFinished or scanStop.
            listener.scanStart(totalCount);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void scanSingleEnd(AVLRiskAppInfo appInfo) {
        try {
            // A new OHAVLAppInfo is built from the engine's view for each result.
            listener.scanSingleEnd(new OHAVLAppInfo(appInfo));
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void scanFinished() {
        try {
            listener.scanFinished();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void scanStop() {
        try {
            listener.scanStop();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
