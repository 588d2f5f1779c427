/*
 * Stand-in for the location service's connection result; the stand-in client never fails.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
