/*
 * Subclass of ak that hands its byte array to super and overrides b.
 */
package com.google.android.gms.common;

final class al$1 extends ak {
    al$1(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected byte[] b() {
        return h.a("");
    }
}
