/*
 * Lists the package names of installed apps for a scan of all apps, dropping system apps when
 * asked.
 */
package com.cyroza.engine.risk.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A scan of the installed apps.
 */
public final class AllScanConfig {

    /**
     * Public because ArticleService hands it to scanApp to resolve each package.
     */
    public final Context context;
    private final boolean ignoreSystem;
    private final int flags;

    /**
     * @param flags PackageManager flags for listing the installed apps
     */
    public AllScanConfig(Context context, boolean ignoreSystem, int flags) {
        this.context = context;
        this.ignoreSystem = ignoreSystem;
        this.flags = flags;
    }

    public List<String> getPackageNames() {
        List<String> names = new ArrayList<String>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(flags)) {
            // With ignoreSystem false every app is kept; otherwise only apps whose flags lack
            // FLAG_SYSTEM are kept.
            if (!ignoreSystem || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                names.add(app.packageName);
        }
        // Order is whatever the package manager returns.
        return names;
    }
}
