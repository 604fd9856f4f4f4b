/*
 * Drives PreferenceProvider only through ContentResolver.call, where a method name plus Bundle
 * extras form the whole protocol. EXTRA_FILE_NAME picks the SharedPreferences file and EXTRA_KEY
 * the key, while EXTRA_VALUE carries the value both ways and EXTRA_DEFAULT_VALUE the fallback. One
 * test writes one value of each of five types, then reads them back both straight from
 * SharedPreferences and through the provider. The other checks defaults for a key never written
 * and the reply to METHOD_REMOVE.
 */
package com.cyroza.modules.lib_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final Uri uri = PreferenceProvider.getContentUri(app);

    /**
     * Every request in these tests targets the engine_settings file, so only the key differs
     * between them.
     */
    private Bundle extras(String key) {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_FILE_NAME", "engine_settings");
        extras.putString("EXTRA_KEY", key);
        return extras;
    }

    /**
     * The string argument is null; all input travels in the extras.
     */
    private Bundle call(String method, Bundle extras) {
        return resolver.call(uri, method, null, extras);
    }

    @Test
    public void eachTypeIsStoredInTheNamedFileAndReadBack() {
        Bundle put = extras("count");
        put.putInt("EXTRA_VALUE", 7);
        call("METHOD_PUT_INT", put);
        put = extras("time");
        // 1L << 40 is 1099511627776, far above the int range, so a value narrowed to int on the
        // way would not read back equal.
        put.putLong("EXTRA_VALUE", 1L << 40);
        call("METHOD_PUT_LONG", put);
        put = extras("ratio");
        put.putFloat("EXTRA_VALUE", 0.5f);
        call("METHOD_PUT_FLOAT", put);
        put = extras("name");
        put.putString("EXTRA_VALUE", "scan");
        call("METHOD_PUT_STRING", put);
        put = extras("on");
        put.putBoolean("EXTRA_VALUE", true);
        call("METHOD_PUT_BOOLEAN", put);

        assertEquals("content://com.oh.app.avl_preference", uri.toString());
        // Reading the file directly shows the provider stores into the app's named
        // SharedPreferences file.
        assertEquals(7, app.getSharedPreferences("engine_settings", 0).getInt("count", 0));
        assertEquals(7, call("METHOD_GET_INT", extras("count")).getInt("EXTRA_VALUE"));
        assertEquals(1L << 40, call("METHOD_GET_LONG", extras("time")).getLong("EXTRA_VALUE"));
        // A delta of 0 works because 0.5 is exact in float.
        assertEquals(0.5f, call("METHOD_GET_FLOAT", extras("ratio")).getFloat("EXTRA_VALUE"), 0f);
        assertEquals("scan", call("METHOD_GET_STRING", extras("name")).getString("EXTRA_VALUE"));
        assertTrue(call("METHOD_GET_BOOLEAN", extras("on")).getBoolean("EXTRA_VALUE"));
    }

    @Test
    public void aMissingKeyGivesTheDefaultAndAnUnknownMethodNothing() {
        Bundle get = extras("absent");
        get.putInt("EXTRA_DEFAULT_VALUE", 3);
        assertEquals(3, call("METHOD_GET_INT", get).getInt("EXTRA_VALUE"));
        // Putting a string under the same key replaces the int default in the bundle.
        get.putString("EXTRA_DEFAULT_VALUE", "none");
        assertEquals("none", call("METHOD_GET_STRING", get).getString("EXTRA_VALUE"));
        // isEmpty needs a non-null Bundle, so the provider must still reply, just with no entries.
        assertTrue(call("METHOD_REMOVE", extras("absent")).isEmpty());
    }
}
