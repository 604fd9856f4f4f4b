/*
 * Declares the Room database for event tracking, with two DAOs, and a lazily built process-wide
 * instance. Companion.getInstance builds the database once, under double-checked locking, and
 * every later call returns the same object.
 */
package com.cyroza.modules.lib_eventtrack.core.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pb.elite.BasicInfoDao;
import com.pb.elite.ExtraInfoDao;

public abstract class EventTrackDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion();

    /**
     * volatile lets the unlocked first read in getInstance see a fully built database published by
     * another thread.
     */
    public static volatile EventTrackDatabase INSTANCE;

    public abstract BasicInfoDao basicInfoDao();

    public abstract ExtraInfoDao extraInfoDao();

    public static final class Companion {

        private Companion() {}

        public final EventTrackDatabase getInstance(Context context) {
            EventTrackDatabase instance = INSTANCE;
            if (instance == null) {
                synchronized (this) {
                    // The second read under the lock stops two threads that both saw null from
                    // each building a database. The context from the first successful call is the
                    // one used, and later contexts are ignored.
                    instance = INSTANCE;
                    if (instance == null) {
                        EventTrackDatabase database = Room.INSTANCE.databaseBuilder(context,
                            EventTrackDatabase.class, "event-track-database"
                        ).build();
                        instance = INSTANCE = database;
                    }
                }
            }
            return instance;
        }
    }
}
