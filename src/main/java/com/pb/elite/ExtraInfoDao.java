package com.pb.elite;

/**
 * DAO of the event-track database; no query is declared yet.
 */
public interface ExtraInfoDao {
}
