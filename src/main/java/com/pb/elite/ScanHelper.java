package com.pb.elite;

/**
 * Held by SecurityService, which checks only that it exists.
 */
public final class ScanHelper {
}
