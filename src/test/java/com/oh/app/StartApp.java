/*
 * Runs the whole app under Robolectric and only prints what happens, with no assertions. It scans
 * whatever packages the package manager holds, since no test packages or risk files are added
 * here. It then creates each activity the manifest declares and prints whether its window is
 * shown.
 */
package com.oh.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.example.libsecurity.OHAVLAppInfo;
import com.example.libsecurity.SecurityService;
import com.pb.elite.IScanListener;
import com.pb.elite.ISecurityScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn -q test -Dtest=StartApp`. Robolectric, as the host, boots the app from its
 * manifest; this binds SecurityService, runs one scan and opens each plugin screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SecurityService service = Robolectric.setupService(SecurityService.class);
        // The binder comes straight from the service object, so the scan runs in this process.
        ISecurityScanner scanner = ISecurityScanner.Stub.asInterface(service.onBind(new Intent()));
        // The callbacks run synchronously on a local stub, so the scan has ended before any screen
        // is opened.
        scanner.startScan(new IScanListener.Stub() {
            public void scanStart(int totalCount) {
                System.out.println("scan started: " + totalCount + " apps");
            }

            public void scanSingleEnd(OHAVLAppInfo appInfo) {
                System.out.println(appInfo);
            }

            public void scanFinished() {
                System.out.println("scan finished");
            }

            public void scanStop() {
                System.out.println("scan stopped");
            }
        });
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.oh.app", PackageManager.GET_ACTIVITIES).activities) {
            // setupActivity creates, starts and resumes the screen; an exception thrown here ends
            // the run.
            Activity activity = Robolectric.setupActivity(Class.forName(info.name).asSubclass(Activity.class));
            System.out.println(info.name + " shown: " + activity.getWindow().getDecorView().isShown());
        }
    }
}
