/*
 * Expands a list of paths into APK paths, in input order and without recursion. A folder gives its
 * .apk entries in sorted order, and any path that cannot be listed is kept as given.
 */
package com.cyroza.engine.risk.scan;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A scan of APK files, and of the .apk files in folders.
 */
public final class PathScanConfig {

    private final List<String> paths;

    /**
     * The context is not kept.
     */
    public PathScanConfig(Context context, List<String> paths) {
        this.paths = paths;
    }

    public List<String> getApkPaths() {
        List<String> apks = new ArrayList<String>();
        for (String path : paths) {
            // listFiles gives null for plain files and for missing or unreadable paths, so those
            // pass through for scanFile to scan or reject; the suffix match is case-sensitive.
            File[] files = new File(path).listFiles((dir, name) -> name.endsWith(".apk"));
            if (files == null) {
                apks.add(path);
                continue;
            }
            // Sorting fixes a folder's order, e.g. a.apk before b.apk.
            Arrays.sort(files);
            for (File file : files)
                apks.add(file.getPath());
        }
        return apks;
    }
}
