/*
 * Holds the Room database given at construction and implements no queries.
 */
package com.pb.elite;

import androidx.room.RoomDatabase;

public final class ExtraInfoDaoImpl implements ExtraInfoDao {

    private final RoomDatabase __db;

    public ExtraInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
