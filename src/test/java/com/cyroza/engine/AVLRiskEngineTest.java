/*
 * Robolectric tests that drive the public AVLRiskEngine and AVLEngine calls end to end against
 * apps and files prepared by TestApps. setUp initializes the engine, allows all network access,
 * selects English and installs three apps, so each test starts from the same state. A recording
 * listener collects callback names and results, and can stop the scan from inside a result
 * callback. The tests check scan results, callback order, article paging, risk details, event and
 * feedback files under the avl folder, Wi-Fi-only gating, input checks and debug logging.
 */
package com.cyroza.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyroza.engine.api.impl.ArticleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric supplies simulated Android package and connectivity managers that the engine calls
 * here.
 */
@RunWith(RobolectricTestRunner.class)
public class AVLRiskEngineTest {

    private Application app;
    /**
     * Callback names in arrival order, e.g. start 3 then finished; JUnit builds a new instance for
     * each test, so these lists start empty.
     */
    private final List<String> heard = new ArrayList<String>();
    private final List<AVLRiskAppInfo> results = new ArrayList<AVLRiskAppInfo>();

    /** Records the scan's calls; stops the scan at the result numbered stopAt. */
    private AVLRiskScanListener listener(int stopAt) {
        return new AVLRiskScanListener() {
            public void scanStart(int totalCount) {
                // Records the total, so tests can compare it with the number of results.
                heard.add("start " + totalCount);
            }

            public void scanSingleEnd(AVLRiskAppInfo appInfo) {
                results.add(appInfo);
                // With stopAt 0 the size is at least 1 after an add, so the scan is never stopped;
                // with stopAt 1 it stops after the first result.
                if (results.size() == stopAt)
                    AVLRiskEngine.stopScan();
            }

            public void scanFinished() {
                heard.add("finished");
            }

            public void scanStop() {
                heard.add("stop");
            }
        };
    }

    /**
     * Package names of the collected results, in delivery order.
     */
    private List<String> packages() {
        List<String> packages = new ArrayList<String>();
        for (AVLRiskAppInfo result : results)
            packages.add(result.getPackageName());
        return packages;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from a fresh init.
        assertEquals(AVLRiskEngine.CALL_SUCCESS, AVLRiskEngine.init(app));
        // The mode is static, so it is reset here after tests that turn the network off.
        AVLRiskEngine.setNetworkAccessMode(AVLRiskEngine.NETWORK_ACCESS_ALL);
        // The language is static too; English is the baseline the description checks expect.
        AVLEngine.setLanguage(app, "en");
        TestApps.riskLibrary(app);
        TestApps.install(app, "com.test.risky", "Risky", false, 0);
        TestApps.install(app, "com.test.clean", "Clean", false, 0);
        // The third app is the one the system-app test expects IGNORE_FLAG_SYSTEM to leave out.
        TestApps.install(app, "com.test.system", "System", true, 0);
    }

    @Test
    public void initChecksItsContextAndGivesTheVersion() {
        // A null context must be rejected.
        assertEquals(AVLRiskEngine.ERROR_CODE_INVALID_PARAMS, AVLRiskEngine.init(null));
        assertEquals(AVLRiskEngine.CALL_SUCCESS, AVLEngine.init(app));
        assertEquals("4.3.0", AVLRiskEngine.getSDKVersion());
    }

    @Test
    public void scansAnInstalledAppInTheChosenLanguage() throws Exception {
        AVLRiskAppInfo risky = AVLRiskEngine.scan(app, "com.test.risky");
        assertEquals("Risky", risky.getAppName());
        assertEquals("com.test.risky", risky.getPackageName());
        assertEquals(TestApps.apk("com.test.risky", "Risky").getPath(), risky.getPath());
        // Level and names come from the library entry found for this APK's contents.
        assertEquals(3, risky.getDangerLevel());
        assertEquals("Trojan.SmsPay", risky.getVirusName());
        assertEquals("Sends paid SMS", risky.getVirusDescription());
        // The language is read on each scan, so the next description switches without another
        // init.
        AVLEngine.setLanguage(app, "zh");
        assertEquals("发送付费短信", AVLRiskEngine.scan(app, "com.test.risky").getVirusDescription());

        AVLRiskAppInfo clean = AVLRiskEngine.scan(app, "com.test.clean");
        // A clean app gives level 0 with a null name and a null name set, as AppInfoResult maps a
        // null risk.
        assertEquals(0, clean.getDangerLevel());
        assertNull(clean.getVirusName());
        assertNull(clean.getRiskNameSet());
        // An empty package name and an uninstalled one both give null, not a clean result.
        assertNull(AVLRiskEngine.scan(app, ""));
        assertNull(AVLRiskEngine.scan(app, "com.test.absent"));
    }

    @Test
    public void scansAnApkFileByItsOwnManifest() throws Exception {
        File apk = TestApps.apk("com.test.risky", "Risky");
        // The copy has a different name and folder, so the match must come from the file's
        // contents and manifest.
        File copy = new File(app.getCacheDir(), "download.apk");
        Files.copy(apk.toPath(), copy.toPath());
        AVLRiskAppInfo result = AVLRiskEngine.scan(copy.getPath());
        assertEquals("com.test.risky", result.getPackageName());
        assertEquals("Risky", result.getAppName());
        // The path is the scanned copy, not the installed APK.
        assertEquals(copy.getPath(), result.getPath());
        assertEquals("Trojan.SmsPay", result.getVirusName());

        // A missing file and a folder each give null.
        assertNull(AVLRiskEngine.scan(new File(app.getCacheDir(), "absent.apk").getPath()));
        assertNull(AVLRiskEngine.scan(app.getCacheDir().getPath()));
        // Overwriting keeps the name but makes the file unreadable as an APK, which must also give
        // null.
        Files.writeString(copy.toPath(), "not a zip");
        assertNull(AVLRiskEngine.scan(copy.getPath()));
    }

    @Test
    public void scanAllLeavesSystemAppsOutOnlyWhenAsked() {
        // stopAt 0 never stops the scan.
        assertEquals(AVLRiskEngine.CALL_SUCCESS, AVLRiskEngine.scanAll(app, listener(0), AVLRiskEngine.IGNORE_FLAG_SYSTEM));
        // containsAll accepts any further installed packages in the list.
        assertTrue(packages().containsAll(Arrays.asList("com.oh.app", "com.test.risky", "com.test.clean")));
        assertFalse(packages().contains("com.test.system"));
        // The start total must equal the number of delivered results, so every listed package
        // produced one result.
        assertEquals(Arrays.asList("start " + results.size(), "finished"), heard);

        // heard is not cleared, so only results are checked in the second run.
        results.clear();
        AVLRiskEngine.scanAll(app, listener(0), AVLRiskEngine.IGNORE_FLAG_NONE);
        assertTrue(packages().contains("com.test.system"));
        // A null listener must be rejected.
        assertEquals(AVLRiskEngine.ERROR_CODE_INVALID_PARAMS, AVLRiskEngine.scanAll(app, null, AVLRiskEngine.IGNORE_FLAG_NONE));
    }

    @Test
    public void scanAllOfPathsTakesFilesAndTheApkFilesOfFolders() throws Exception {
        File folder = new File(app.getCacheDir(), "apks");
        folder.mkdirs();
        Files.copy(TestApps.apk("com.test.clean", "Clean").toPath(), new File(folder, "a.apk").toPath());
        Files.copy(TestApps.apk("com.test.risky", "Risky").toPath(), new File(folder, "b.apk").toPath());
        // c.txt lacks the .apk suffix, so the folder gives only a.apk and b.apk, in that sorted
        // order.
        Files.copy(TestApps.apk("com.test.system", "System").toPath(), new File(folder, "c.txt").toPath());
        // A path to a plain file passes through as itself.
        String single = TestApps.apk("com.test.system", "System").getPath();
        assertEquals(AVLRiskEngine.CALL_SUCCESS, AVLRiskEngine.scanAll(app, listener(0), Arrays.asList(folder.getPath(), single)));
        // Order follows the expanded list: the folder's sorted files, then the single file.
        assertEquals(Arrays.asList("com.test.clean", "com.test.risky", "com.test.system"), packages());
        // A total of 3 counts the expanded list, not the two paths given.
        assertEquals(Arrays.asList("start 3", "finished"), heard);
        // Index 1 is b.apk, the copy of the risky app.
        assertEquals(3, results.get(1).getDangerLevel());
        // The raw List cast selects the path-list overload for a null argument.
        assertEquals(AVLRiskEngine.ERROR_CODE_INVALID_PARAMS, AVLRiskEngine.scanAll(app, listener(0), (List) null));
    }

    @Test
    public void stopScanEndsARunningScanBeforeItsNextApp() throws Exception {
        List<String> paths = Arrays.asList(TestApps.apk("com.test.clean", "Clean").getPath(),
                TestApps.apk("com.test.risky", "Risky").getPath());
        // stopAt 1 calls stopScan from inside the first result callback, on the scanning thread
        // itself.
        assertEquals(AVLRiskEngine.CALL_SUCCESS, AVLRiskEngine.scanAll(app, listener(1), paths));
        assertEquals(1, results.size());
        // stop takes the place of finished, and the second file is never scanned.
        assertEquals(Arrays.asList("start 2", "stop"), heard);
    }

    @Test
    public void articlesComeOnceUntilTheCursorIsReset() throws Exception {
        // Two rows of tab-separated id, title and URL.
        TestApps.library(app, "articles.txt", "1\tSafe payments\thttps://a.test/1", "2\tFake apps\thttps://a.test/2");
        // The cursor is static, so it is reset before counting.
        AVLRiskEngine.resetArticleCursor();
        List first = AVLRiskEngine.getRecommendArticles();
        assertEquals(2, first.size());
        assertEquals("Fake apps", ((ArticleInfo) first.get(1)).getTitle());
        // The second read is empty, not null, because both rows were already taken.
        assertEquals(Collections.emptyList(), AVLRiskEngine.getRecommendArticles());
        AVLRiskEngine.resetArticleCursor();
        assertEquals("https://a.test/1", ((ArticleInfo) AVLRiskEngine.getRecommendArticles().get(0)).getUrl());
        AVLRiskEngine.setNetworkAccessMode(AVLRiskEngine.NETWORK_ACCESS_NONE);
        // With network off the result is null, which tells the caller something other than an
        // empty list does.
        assertNull(AVLRiskEngine.getRecommendArticles());
    }

    @Test
    public void riskDetailJoinsTheLibraryAndTheCloud() throws Exception {
        // Cloud detail keyed by the risk name.
        TestApps.library(app, "details.txt", "Trojan.SmsPay\tSubscribes to paid services by SMS");
        // The name set from a scan is the only input the detail lookup takes.
        AVLRiskNameSet names = AVLRiskEngine.scan(app, "com.test.risky").getRiskNameSet();
        AVLRiskAppDetail detail = AVLRiskEngine.getRiskDetailByRiskName(names);
        assertEquals("Trojan.SmsPay", detail.getRiskName());
        assertEquals(3, detail.getDangerLevel());
        assertEquals("Sends paid SMS", detail.getDescription());
        assertEquals("Subscribes to paid services by SMS", detail.getDetail());

        // Without network the library fields remain and only the cloud detail becomes null.
        AVLRiskEngine.setNetworkAccessMode(AVLRiskEngine.NETWORK_ACCESS_NONE);
        detail = AVLRiskEngine.getRiskDetailByRiskName(names);
        assertEquals("Sends paid SMS", detail.getDescription());
        assertNull(detail.getDetail());
        // A name set the engine did not build gives null.
        assertNull(AVLRiskEngine.getRiskDetailByRiskName(new AVLRiskNameSet() { }));
    }

    @Test
    public void businessEventsReachTheCloudOnlyWhenAllowed() throws Exception {
        // Events are expected in this file under the engine's avl folder.
        File events = new File(app.getFilesDir(), "avl/events.txt");
        AVLRiskEngine.reportBusinessEvent(7, "opened");
        AVLRiskEngine.setNetworkAccessMode(AVLRiskEngine.NETWORK_ACCESS_NONE);
        // Dropped, because the cloud may not be reached.
        AVLRiskEngine.reportBusinessEvent(8, "closed");
        // Only the first event is stored, as its id and content joined by a tab.
        assertEquals(Arrays.asList("7\topened"), Files.readAllLines(events.toPath()));
    }

    @Test
    public void wifiOnlyAllowsTheCloudOnlyOnWifi() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        AVLRiskEngine.setNetworkAccessMode(AVLRiskEngine.NETWORK_ACCESS_WIFI_ONLY);
        // The active network is connected mobile data.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Denied, because the network type is not Wi-Fi.
        assertNull(AVLRiskEngine.getRecommendArticles());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertNotNull(AVLRiskEngine.getRecommendArticles());
        // True for Wi-Fi-only, since getNetworkEnabled checks only for none.
        assertTrue(AVLEngine.getNetworkEnabled());
        // false sets the none mode, which blocks even Wi-Fi.
        AVLEngine.setNetworkEnabled(false);
        assertFalse(AVLEngine.getNetworkEnabled());
        assertNull(AVLRiskEngine.getRecommendArticles());
    }

    @Test
    public void feedbackIsCheckedThenSubmitted() throws Exception {
        assertEquals(AVLRiskEngine.CALL_SUCCESS,
                AVLRiskEngine.uploadFeedback(app, "com.test.risky", "Trojan.SmsPay", "  not a trojan ", "13812345678"));
        // The message's surrounding spaces are stored as given, and the four fields are joined by
        // tabs.
        assertEquals(Arrays.asList("com.test.risky\tTrojan.SmsPay\t  not a trojan \t13812345678"),
                Files.readAllLines(new File(app.getFilesDir(), "avl/feedback.txt").toPath()));

        // Each row breaks one rule the test expects to be rejected: empty package, empty risk
        // name, blank message, a 41-character message, an uninstalled package, an empty phone
        // number, and a phone number the check refuses.
        String[][] invalid = {
                {"", "Trojan.SmsPay", "text", "13812345678"},
                {"com.test.risky", "", "text", "13812345678"},
                {"com.test.risky", "Trojan.SmsPay", "   ", "13812345678"},
                {"com.test.risky", "Trojan.SmsPay", "12345678901234567890123456789012345678901", "13812345678"},
                {"com.test.absent", "Trojan.SmsPay", "text", "13812345678"},
                {"com.test.risky", "Trojan.SmsPay", "text", ""},
                {"com.test.risky", "Trojan.SmsPay", "text", "12812345678"},
        };
        for (String[] input : invalid)
            assertEquals(AVLRiskEngine.ERROR_CODE_INVALID_PARAMS, AVLRiskEngine.uploadFeedback(app, input[0], input[1], input[2], input[3]));
        // Valid input with network off gives the network error, not invalid params.
        AVLRiskEngine.setNetworkAccessMode(AVLRiskEngine.NETWORK_ACCESS_NONE);
        assertEquals(AVLRiskEngine.ERROR_CODE_CAN_NOT_ACCESS_NETWORK,
                AVLRiskEngine.uploadFeedback(app, "com.test.risky", "Trojan.SmsPay", "text", "13812345678"));
    }

    @Test
    public void debugLogIsWrittenOnlyWhenEnabled() {
        // With logging on, the empty package name is logged under the scan tag.
        AVLRiskDebug.setLogEnable(true);
        AVLRiskEngine.scan(app, "");
        AVLRiskDebug.setLogEnable(false);
        // With logging off, the absent package leaves no entry.
        AVLRiskEngine.scan(app, "com.test.absent");
        // Exactly one entry shows that the switch controls writing.
        assertEquals(1, ShadowLog.getLogsForTag("scan").size());
        assertEquals("package name is empty!", ShadowLog.getLogsForTag("scan").get(0).msg);
    }
}
