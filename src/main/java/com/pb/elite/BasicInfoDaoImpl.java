/*
 * Holds the Room database given at construction and implements no queries.
 */
package com.pb.elite;

import androidx.room.RoomDatabase;

public final class BasicInfoDaoImpl implements BasicInfoDao {

    private final RoomDatabase __db;

    public BasicInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
