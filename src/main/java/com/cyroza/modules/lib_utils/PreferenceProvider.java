/*
 * Lets separate processes read and write typed SharedPreferences values through
 * ContentProvider.call instead of row-based queries. A caller addresses the provider with the URI
 * from getContentUri, names an operation with one of the METHOD_ constants, and passes a Bundle
 * holding the file name, the key, and either the value to store or a default to read with. call
 * opens that file in private mode on every request, so the provider keeps no state of its own.
 * Writes return an empty Bundle, and reads return the stored or default value under EXTRA_VALUE.
 * The insert, query, update, delete and getType overrides do nothing.
 */
package com.cyroza.modules.lib_utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceProvider extends ContentProvider {

    /**
     * Suffix that getContentUri places after the package name to form the provider authority.
     */
    private static final String AUTHORITY_NAME = "avl_preference";

    /**
     * Bundle keys shared by callers and call; EXTRA_VALUE carries the value to write on a put and
     * the result on a get.
     */
    private static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
    private static final String EXTRA_KEY = "EXTRA_KEY";
    private static final String EXTRA_VALUE = "EXTRA_VALUE";
    private static final String EXTRA_DEFAULT_VALUE = "EXTRA_DEFAULT_VALUE";

    /**
     * Operation names matched by the switch in call; any other name matches no case and yields an
     * empty Bundle.
     */
    private static final String METHOD_PUT_INT = "METHOD_PUT_INT";
    private static final String METHOD_PUT_LONG = "METHOD_PUT_LONG";
    private static final String METHOD_PUT_FLOAT = "METHOD_PUT_FLOAT";
    private static final String METHOD_PUT_STRING = "METHOD_PUT_STRING";
    private static final String METHOD_PUT_BOOLEAN = "METHOD_PUT_BOOLEAN";
    private static final String METHOD_GET_INT = "METHOD_GET_INT";
    private static final String METHOD_GET_LONG = "METHOD_GET_LONG";
    private static final String METHOD_GET_FLOAT = "METHOD_GET_FLOAT";
    private static final String METHOD_GET_STRING = "METHOD_GET_STRING";
    private static final String METHOD_GET_BOOLEAN = "METHOD_GET_BOOLEAN";

    /**
     * 获取提供者的URI
     *
     * @param context 上下文
     * @return 返回提供程序 Uri, e.g., content://&lt;package&gt;.avl_preference
     */
    public final static Uri getContentUri(Context context) {
        // The Kotlin runtime check throws when context is null, before any URI is built.
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri = Uri.parse(new StringBuilder().append("content://")
                .append(context.getPackageName()).append(".")
                .append(AUTHORITY_NAME).toString());
        Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(\"content://${c\u2026geName}.$AUTHORITY_NAME\")");
        return uri;
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here because every call opens its preference file on demand.
        return true;
    }

    /**
     * Runs one operation per invocation; the returned Bundle is empty for puts, for unknown
     * methods and when no Context is attached yet, and holds EXTRA_VALUE only after a get.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Intrinsics.checkNotNullParameter(method, "method");
        Bundle bundle = new Bundle();
        // getContext returns null before the provider is attached, and in that case the empty
        // bundle is returned unchanged.
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return bundle");
            // A missing file name yields null, which Android maps to a
            // file named "null.xml".
            SharedPreferences sharedPreferences = context.getSharedPreferences(extras != null ? extras.getString(EXTRA_FILE_NAME) : null, Context.MODE_PRIVATE);
            // The non-null check on method above matters here, because a switch on a null String
            // throws.
            switch(method) {
                case METHOD_PUT_INT:
                    {
                        String key = extras != null ? extras.getString(EXTRA_KEY) : null;
                        // With no extras, or with extras that lack EXTRA_VALUE, the value written
                        // is 0, because Bundle.getInt also returns 0 for an absent key.
                        int value = extras != null ? extras.getInt(EXTRA_VALUE) : 0;
                        // apply updates the in-memory map at once and writes to disk in the
                        // background, so a later get sees the value even before the write
                        // finishes.
                        sharedPreferences.edit().putInt(key, value).apply();
                        break;
                    }
                case METHOD_PUT_LONG:
                    {
                        String key = extras != null ? extras.getString(EXTRA_KEY) : null;
                        long value = extras != null ? extras.getLong(EXTRA_VALUE) : 0L;
                        sharedPreferences.edit().putLong(key, value).apply();
                        break;
                    }
                case METHOD_PUT_FLOAT:
                    {
                        String key = extras != null ? extras.getString(EXTRA_KEY) : null;
                        float value = extras != null ? extras.getFloat(EXTRA_VALUE) : 0.0f;
                        sharedPreferences.edit().putFloat(key, value).apply();
                        break;
                    }
                case METHOD_PUT_STRING:
                    {
                        String key = extras != null ? extras.getString(EXTRA_KEY) : null;
                        // A null value, whether it was sent or is missing, makes putString remove
                        // the key, because the Editor treats null the same as remove.
                        String value = extras != null ? extras.getString(EXTRA_VALUE) : null;
                        sharedPreferences.edit().putString(key, value).apply();
                        break;
                    }
                case METHOD_PUT_BOOLEAN:
                    {
                        String key = extras != null ? extras.getString(EXTRA_KEY) : null;
                        // Missing extras or an absent EXTRA_VALUE store false rather than leaving
                        // the key unset.
                        boolean value = extras != null ? extras.getBoolean(EXTRA_VALUE) : false;
                        sharedPreferences.edit().putBoolean(key, value).apply();
                        break;
                    }
                case METHOD_GET_INT:
                    {
                        // EXTRA_DEFAULT_VALUE supplies the fallback, or 0 if it is absent; if the
                        // key holds a value of another type, getInt throws ClassCastException
                        // instead of returning the default.
                        int value = sharedPreferences.getInt(extras != null ? extras.getString(EXTRA_KEY) : null, extras != null ? extras.getInt(EXTRA_DEFAULT_VALUE) : 0);
                        // Each get case returns its result under EXTRA_VALUE, the same key callers
                        // use when writing.
                        bundle.putInt(EXTRA_VALUE, value);
                        break;
                    }
                case METHOD_GET_LONG:
                    {
                        long value = sharedPreferences.getLong(extras != null ? extras.getString(EXTRA_KEY) : null, extras != null ? extras.getLong(EXTRA_DEFAULT_VALUE) : 0L);
                        bundle.putLong(EXTRA_VALUE, value);
                        break;
                    }
                case METHOD_GET_FLOAT:
                    {
                        float value = sharedPreferences.getFloat(extras != null ? extras.getString(EXTRA_KEY) : null, extras != null ? extras.getFloat(EXTRA_DEFAULT_VALUE) : 0.0f);
                        bundle.putFloat(EXTRA_VALUE, value);
                        break;
                    }
                case METHOD_GET_STRING:
                    {
                        // With no stored string and no default sent, the returned bundle maps
                        // EXTRA_VALUE to null.
                        String value = sharedPreferences.getString(extras != null ? extras.getString(EXTRA_KEY) : null, extras != null ? extras.getString(EXTRA_DEFAULT_VALUE) : null);
                        bundle.putString(EXTRA_VALUE, value);
                        break;
                    }
                case METHOD_GET_BOOLEAN:
                    {
                        boolean value = sharedPreferences.getBoolean(extras != null ? extras.getString(EXTRA_KEY) : null, extras != null ? extras.getBoolean(EXTRA_DEFAULT_VALUE) : false);
                        bundle.putBoolean(EXTRA_VALUE, value);
                        break;
                    }
            }
        }
        return bundle;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Inserts are ignored and report no new row URI.
        return null;
    }

    /**
     * Row-based access is not supported: delete and update report zero rows, and query and getType
     * return null.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }
}
