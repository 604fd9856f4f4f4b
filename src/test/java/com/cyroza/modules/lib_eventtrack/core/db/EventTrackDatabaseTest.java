/*
 * Checks under Robolectric that EventTrackDatabase gives one shared Room-generated instance, and
 * that opening it creates the two event tables and records the expected schema identity hash. It
 * also checks that an existing file whose event_basic_info table has another layout is refused on
 * first open. Each test clears the cached static instance first, so getInstance builds a new one.
 */
package com.cyroza.modules.lib_eventtrack.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackDatabaseTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this reset, getInstance could return an instance cached by an earlier test
        // instead of opening the file for this test.
        EventTrackDatabase.INSTANCE = null;
    }

    @Test
    public void oneDatabaseCreatesBothTablesAndGivesOneDaoEach() {
        EventTrackDatabase database = EventTrackDatabase.Companion.getInstance(app);
        assertSame(database, EventTrackDatabase.Companion.getInstance(app));
        assertTrue(database instanceof EventTrackDatabase_Impl);
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        // The event_ prefix leaves out room_master_table and SQLite's own entries, and ordering by
        // name puts event_basic_info on the first row.
        Cursor tables = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'event_%' ORDER BY name");
        assertEquals(2, tables.getCount());
        tables.moveToFirst();
        assertEquals("event_basic_info", tables.getString(0));
        tables.close();
        // Room keeps the schema identity hash in the room_master_table row with id 42; pinning it
        // ties the test to one exact schema.
        Cursor identity = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42");
        identity.moveToFirst();
        assertEquals("97d794b12741c629025de50bc6a350d4", identity.getString(0));
        identity.close();
        assertTrue(app.getDatabasePath("event-track-database").exists());
        // Each DAO accessor must hand back the same object on every call.
        assertSame(database.basicInfoDao(), database.basicInfoDao());
        assertSame(database.extraInfoDao(), database.extraInfoDao());
    }

    @Test
    public void aFileWithAnotherTableIsRefusedByTheSchemaCheck() {
        // Creates the database file under the same name before Room does, with a table of the
        // right name but only two columns.
        SQLiteDatabase other = app.openOrCreateDatabase("event-track-database", 0, null);
        other.execSQL("CREATE TABLE event_basic_info (id INTEGER PRIMARY KEY, event_id TEXT)");
        other.close();
        try {
            // Schema validation runs when the database is first opened, so the error comes from
            // getWritableDatabase and not from getInstance.
            EventTrackDatabase.Companion.getInstance(app).getOpenHelper().getWritableDatabase();
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("event_basic_info(com.cyroza.modules.lib_eventtrack.core.db.entity.EventBasicInfo).\n Expected:"));
            assertTrue(e.getMessage().contains(" Found:\nTableInfo{name='event_basic_info'"));
        }
    }
}
