/*
 * Reads every activity the app's manifest declares and launches each with Robolectric. It checks
 * that each sits in the plugin UI package, puts a FrameLayout first in its content view, and shows
 * its window.
 */
package com.drarivel.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {

    @Test
    public void everyPluginScreenOfTheManifestShowsItsLayout() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.oh.app", PackageManager.GET_ACTIVITIES).activities;
        // The count is fixed at 16, so adding or dropping a screen in the manifest means changing
        // this number.
        assertEquals(16, activities.length);
        for (ActivityInfo info : activities) {
            assertTrue(info.name.startsWith("com.drarivel.plugin.ui."));
            Activity activity = Robolectric.setupActivity(Class.forName(info.name).asSubclass(Activity.class));
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The activity name is the failure message, naming the screen that broke.
            assertTrue(info.name, content.getChildAt(0) instanceof FrameLayout);
            assertTrue(activity.getWindow().getDecorView().isShown());
        }
    }
}
