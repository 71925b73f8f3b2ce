package com.calrador.android;

/**
 * Resource holder without entries.
 */
public final class ReservedHolder {
}
