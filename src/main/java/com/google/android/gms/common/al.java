/*
 * Holds one static array of h with exactly two entries, from al$1 and al$2.
 */
package com.google.android.gms.common;

final class al {
    static final h[] a = new h[]{new al$1(h.a("")), new al$2(h.a(""))};
}
