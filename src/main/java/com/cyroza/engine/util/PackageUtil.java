/*
 * Checks whether a package is installed by asking the package manager for its info and mapping the
 * not-found exception to -1.
 */
package com.cyroza.engine.util;

import android.content.pm.PackageManager;

public final class PackageUtil {

    /**
     * @return 0 when the package is installed, -1 otherwise
     */
    public static int checkInstalled(PackageManager packageManager, String packageName) {
        try {
            // Only the absence of the exception matters; the returned info is discarded.
            packageManager.getPackageInfo(packageName, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
