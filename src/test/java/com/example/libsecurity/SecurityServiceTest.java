/*
 * Binds SecurityService in process through its ISecurityScanner binder and scans with a listener
 * that records callbacks and results. setUp writes the risk library, in which the risky package's
 * APK MD5 maps to a level-3 risk, then installs that package plus a system package. The tests
 * check a full scan's results and fields, an early stop requested from inside a callback, and a
 * Parcel round trip of one result.
 */
package com.example.libsecurity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.cyroza.engine.TestApps;
import com.pb.elite.IScanListener;
import com.pb.elite.ISecurityScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityServiceTest {

    private Application app;
    private ISecurityScanner scanner;
    private final List<String> heard = new ArrayList<String>();
    private final List<OHAVLAppInfo> results = new ArrayList<OHAVLAppInfo>();
    /**
     * The listener calls stopScan when the result count reaches this value; the default 0 never
     * matches, because the count is at least 1 after the add, so the scan runs to the end.
     */
    private int stopAt;

    private final IScanListener listener = new IScanListener.Stub() {
        public void scanStart(int totalCount) {
            heard.add("start");
        }

        public void scanSingleEnd(OHAVLAppInfo appInfo) throws android.os.RemoteException {
            results.add(appInfo);
            if (results.size() == stopAt)
                scanner.stopScan();
        }

        public void scanFinished() {
            heard.add("finished");
        }

        public void scanStop() {
            heard.add("stop");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApps.riskLibrary(app);
        Calendar installed = Calendar.getInstance();
        // Only the date is set and the time of day stays as now; the expected text is 2021-3-5,
        // with no leading zeros.
        installed.set(2021, Calendar.MARCH, 5);
        TestApps.install(app, "com.test.risky", "Risky", false, installed.getTimeInMillis());
        TestApps.install(app, "com.test.system", "System", true, 0);
        SecurityService service = Robolectric.setupService(SecurityService.class);
        // asInterface on a binder from the same process returns the local stub, so startScan and
        // every listener callback run on the test thread before it returns.
        scanner = ISecurityScanner.Stub.asInterface(service.onBind(new Intent(app, SecurityService.class)));
    }

    @Test
    public void aBoundClientHearsEachNonSystemApp() throws Exception {
        scanner.startScan(listener);
        assertEquals(List.of("start", "finished"), heard);
        assertEquals(2, results.size());
        // Result order is not fixed, so the risky entry is picked by package name.
        OHAVLAppInfo risky = results.get(results.get(0).pkgName.equals("com.test.risky") ? 0 : 1);
        assertEquals("Risky", risky.appLabel);
        assertEquals(TestApps.apk("com.test.risky", "Risky").getPath(), risky.path);
        assertEquals(3, risky.dangerLevel);
        assertEquals("Trojan.SmsPay", risky.virusName);
        // The expected text is the zh record of risks.txt, not the en one.
        assertEquals("发送付费短信", risky.virusDescription);
        assertEquals("2021-3-5", risky.installDate);
    }

    @Test
    public void stopScanEndsTheScanEarly() throws Exception {
        stopAt = 1;
        scanner.startScan(listener);
        // After a stop, scanStop is heard in place of scanFinished.
        assertEquals(List.of("start", "stop"), heard);
        assertEquals(1, results.size());
    }

    @Test
    public void anAppInfoComesBackWholeFromAParcel() throws Exception {
        scanner.startScan(listener);
        OHAVLAppInfo info = results.get(0);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OHAVLAppInfo copy = OHAVLAppInfo.CREATOR.createFromParcel(parcel);
        assertEquals(info.toString(), copy.toString());
        assertEquals(info.installDate, copy.installDate);
    }
}
