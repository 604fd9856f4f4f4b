/*
 * Runs the scanning engine in a bound service and exposes it through an ISecurityScanner binder.
 * onCreate turns on engine networking, initialises the engine and sets its language to "zh" before
 * any client call. startScan and stopScan run against the application context, and scan events
 * reach the remote listener through ScanListenerAdapter.
 */
package com.example.libsecurity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLRiskEngine;
import com.pb.elite.BaseApplication;
import com.pb.elite.IScanListener;
import com.pb.elite.ISecurityScanner;
import kotlin.jvm.internal.Intrinsics;
import com.pb.elite.ScanHelper;
import com.pb.elite.ScanListenerAdapter;

public final class SecurityService extends Service {
    public final ScanHelper scanHelper = new ScanHelper();
    public final ISecurityScanner.Stub binder = new ISecurityScanner.Stub() {
        @Override
        public void startScan(IScanListener listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            if (SecurityService.this.scanHelper == null) {
                throw null;
            }
            // Passes IGNORE_FLAG_SYSTEM to scanAll, and wraps the binder listener so that engine
            // callbacks are forwarded to the client.
            AVLEngine.scanAll(BaseApplication.context, new ScanListenerAdapter(listener), AVLRiskEngine.IGNORE_FLAG_SYSTEM);
        }

        @Override
        public void stopScan() {
            if (SecurityService.this.scanHelper == null) {
                throw null;
            }
            AVLEngine.stopScan(BaseApplication.context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AVLEngine.setNetworkEnabled(true);
        AVLEngine.getNetworkEnabled();
        AVLEngine.init(BaseApplication.context);
        AVLEngine.setLanguage(BaseApplication.context, "zh");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, which runs onCreate
        // and the engine setup again.
        return START_STICKY;
    }
}
