/*
 * Runs app scans and article reads against the vendor backend held by EngineCore. A scan hashes a
 * file's bytes with MD5 and asks the backend for a risk name by that hex digest. It then looks up
 * the name's level and description in the current language. scanApp and scanFile differ only in
 * how they find the name, package and path. scanAll walks its targets on the caller's thread,
 * reports through ScanListenerAdapter and checks a shared stop flag before each target, while
 * article reads page through the cloud's list with a shared cursor.
 */
package com.cyroza.engine.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyroza.engine.AVLRiskEngine;
import com.cyroza.engine.api.impl.ScanListenerAdapter;
import com.cyroza.engine.core.EngineCore;
import com.cyroza.engine.core.VendorBackend;
import com.cyroza.engine.risk.config.NetworkAccessConfig;
import com.cyroza.engine.risk.model.AppRiskResult;
import com.cyroza.engine.risk.model.ArticleRecord;
import com.cyroza.engine.risk.model.RiskInfo;
import com.cyroza.engine.risk.model.RiskName;
import com.cyroza.engine.risk.scan.AllScanConfig;
import com.cyroza.engine.risk.scan.PathScanConfig;
import com.cyroza.engine.util.DebugLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans APK files against the risk library and serves the cloud's articles.
 */
public final class ArticleService {

    /**
     * One flag for all scans, so stop() ends whichever scan is running; scanAll clears it at its
     * start, so a stop() made before a scan begins has no effect.
     */
    private static volatile boolean stopped;
    /**
     * Index of the first cloud row not yet returned; it is read and written only inside the
     * synchronized methods, under the class lock.
     */
    private static int articleCursor;

    private static VendorBackend backend() {
        return EngineCore.getInstance().getBackend();
    }

    /**
     * Returns null before init or when the package is not installed; the package manager's label
     * becomes the app name.
     */
    public static AppRiskResult scanApp(Context context, String packageName) {
        if (backend() == null)
            return null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            // sourceDir is the installed APK, which is the file that gets hashed.
            return scan(String.valueOf(pm.getApplicationLabel(app)), packageName, app.sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return null when the file is no APK file or the engine is not initialized
     */
    public static AppRiskResult scanFile(String path) {
        if (backend() == null)
            return null;
        PackageManager pm = EngineCore.getInstance().getContext().getPackageManager();
        // Parses the file's own manifest, so the package name comes from the APK rather than the
        // path; null means it could not be read as an APK.
        PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
        if (archive == null) {
            DebugLogger.log("scan", path + " is not an APK file!");
            return null;
        }
        // Label loading resolves the archive's resources through these fields, so both must point
        // at the file before getApplicationLabel.
        archive.applicationInfo.sourceDir = archive.applicationInfo.publicSourceDir = path;
        return scan(String.valueOf(pm.getApplicationLabel(archive.applicationInfo)), archive.packageName, path);
    }

    private static AppRiskResult scan(String appName, String packageName, String path) {
        String riskName;
        // try-with-resources closes the stream even when reading or hashing fails.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks, so a large APK need not fit in memory; read returns -1 at end
            // of file.
            for (int count; (count = in.read(buffer)) > 0; )
                md5.update(buffer, 0, count);
            // BigInteger drops leading zero bytes and %032x pads back to 32 hex digits, e.g. a
            // digest starting with byte 0x00 still gives a key starting 00.
            riskName = backend().riskOf(String.format("%032x", new BigInteger(1, md5.digest())));
        } catch (IOException | NoSuchAlgorithmException e) {
            DebugLogger.log("scan", path + ": " + e);
            return null;
        }
        // A name with no library entry still gives a result, but with a null risk, so it reads as
        // clean.
        RiskInfo risk = riskName == null ? null : getRiskInfo(new RiskName(riskName));
        return new AppRiskResult(appName, packageName, path, risk);
    }

    public static int scanAll(AllScanConfig config, ScanListenerAdapter listener) {
        // Installed scans treat each target as a package name.
        return scanAll(config.context, config.getPackageNames(), true, listener);
    }

    public static int scanAll(PathScanConfig config, ScanListenerAdapter listener) {
        // Path scans need no context, because scanFile uses the engine's own.
        return scanAll(null, config.getApkPaths(), false, listener);
    }

    /**
     * Scans in the caller's thread until all targets are done or stop() is called.
     */
    private static int scanAll(Context context, List<String> targets, boolean installed, ScanListenerAdapter listener) {
        if (backend() == null)
            return AVLRiskEngine.ERROR_CODE_NOT_INIT;
        // Cleared before scanStart, so a stop left over from an earlier scan does not end this
        // one.
        stopped = false;
        // The total counts targets, not results: e.g. three paths with one non-APK give start 3
        // and only two single-end calls.
        listener.scanStart(targets.size());
        for (String target : targets) {
            // Checked before each target, so a stop made from inside scanSingleEnd takes effect
            // before the next target. A stop made during the last target still ends with
            // scanFinished.
            if (stopped) {
                listener.scanStop();
                // A stopped scan still returns success.
                return AVLRiskEngine.CALL_SUCCESS;
            }
            AppRiskResult result = installed ? scanApp(context, target) : scanFile(target);
            if (result != null)
                listener.scanSingleEnd(result);
        }
        listener.scanFinished();
        return AVLRiskEngine.CALL_SUCCESS;
    }

    /**
     * Makes a running scan end before its next app.
     */
    public static int stop() {
        if (backend() == null)
            return AVLRiskEngine.ERROR_CODE_NOT_INIT;
        // Only sets the flag; the scan ends at its next check on its own thread, and this returns
        // success even when no scan is running.
        stopped = true;
        return AVLRiskEngine.CALL_SUCCESS;
    }

    /**
     * @return the cloud's articles after the cursor, or null when the cloud may not be reached
     */
    public static synchronized List<ArticleRecord> getArticles() {
        // Null, not an empty list, signals that the cloud cannot be reached, so callers can tell
        // it apart from having no new articles.
        if (backend() == null || !NetworkAccessConfig.isAllowed())
            return null;
        // Each row is read as id, title and URL in columns 0 to 2.
        List<String[]> rows = backend().articles();
        List<ArticleRecord> articles = new ArrayList<ArticleRecord>();
        for (int i = articleCursor; i < rows.size(); i++)
            articles.add(new ArticleRecord(rows.get(i)[0], rows.get(i)[1], rows.get(i)[2]));
        // E.g. cursor 0 with 2 rows returns both and moves to 2, so the next call returns an empty
        // list; max keeps the cursor from moving back if the list shrinks.
        articleCursor = Math.max(articleCursor, rows.size());
        return articles;
    }

    /**
     * The next getArticles starts from the first row again.
     */
    public static synchronized void resetCursor() {
        articleCursor = 0;
    }

    /**
     * @return the library's level and description of the risk, in the engine's language, or null
     */
    public static RiskInfo getRiskInfo(RiskName riskName) {
        // Null before init or when the library has no entry for the name.
        String[] risk = backend() == null ? null : backend().risk(riskName.name, EngineCore.getInstance().getLanguage());
        // Column 1 is parsed as the level and column 3 is the description; a non-numeric level
        // throws NumberFormatException to the caller instead of giving null.
        return risk == null ? null : new RiskInfo(riskName, Integer.parseInt(risk[1]), risk[3]);
    }
}
