/* Stand-in for the ads SDK's internal flag list h0, which is not served: both flags are off. */
package com.google.android.gms.internal.ads;

public final class h0 {

    public static final h0 d1 = new h0(false);
    public static final h0 e1 = new h0(false);

    final Boolean value;

    private h0(Boolean value) {
        this.value = value;
    }
}
