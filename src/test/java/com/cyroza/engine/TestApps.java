package com.cyroza.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * Test data: APK files made with aapt, installed packages, and the stand-in's library files.
 */
public final class TestApps {

    /**
     * The process id in the folder name keeps separate test JVMs from sharing APK files. Within
     * one run each package's APK is built once and then reused.
     */
    private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "oh-app-test-apks-" + ProcessHandle.current().pid());

    /** An APK file of that package and label, made once per run. */
    public static synchronized File apk(String packageName, String label) throws Exception {
        File apk = new File(DIR, packageName + ".apk");
        // An existing file is returned as it is, so a later call with another label for the same
        // package still gives the APK with the first label.
        if (apk.exists())
            return apk;
        File manifest = new File(DIR, packageName + "/AndroidManifest.xml");
        manifest.getParentFile().mkdirs();
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\"><application android:label=\"" + label + "\"/></manifest>");
        // Needs aapt on the PATH and framework-res.apk at this path. The -I option lets the
        // manifest use the android: attributes. A non-zero exit fails the call and leaves no APK
        // to reuse.
        Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-F", apk.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk").inheritIO().start();
        if (aapt.waitFor() != 0)
            throw new IllegalStateException("aapt failed for " + packageName);
        return apk;
    }

    public static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        // Signum 1 keeps the digest positive, and %032x pads leading zeros, so the result is
        // always 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Installs the package with its APK file, as the device's package manager holds it. */
    public static void install(Context context, String packageName, String label, boolean system, long firstInstallTime)
            throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = firstInstallTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk(packageName, label).getPath();
        // Only FLAG_SYSTEM is set or left clear; every other flag is zero.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Writes one of the stand-in's files (files/avl/NAME), a tab-separated record a line. */
    public static void library(Context context, String name, String... lines) throws Exception {
        File dir = new File(context.getFilesDir(), "avl");
        dir.mkdirs();
        // The trailing newline ends the last record. With no lines, the file holds a single empty
        // line.
        Files.writeString(new File(dir, name).toPath(), String.join("\n", lines) + "\n");
    }

    /** Marks the risky package's APK file with a risk of level 3, described in English and Chinese. */
    public static void riskLibrary(Context context) throws Exception {
        // The hash is taken over the same APK file that install() gives com.test.risky, so the
        // sample row matches that package.
        library(context, "samples.txt", md5(apk("com.test.risky", "Risky")) + "\tTrojan.SmsPay");
        library(context, "risks.txt", "Trojan.SmsPay\t3\ten\tSends paid SMS", "Trojan.SmsPay\t3\tzh\t发送付费短信");
    }
}
