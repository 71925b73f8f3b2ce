/*
 * Second subclass of ak with the same shape: array to super, b overridden.
 */
package com.google.android.gms.common;

final class al$2 extends ak {
    al$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return h.a("");
    }
}
