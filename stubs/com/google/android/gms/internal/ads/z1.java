/* Stand-in for the ads SDK's internal settings z1, which is not served: no report is sampled. */
package com.google.android.gms.internal.ads;

public final class z1 {

    /** The share of reports that are sampled. */
    public static final z1 a = new z1(0d);
    public static final z1 b = new z1(0d);

    private final Double value;

    private z1(Double value) {
        this.value = value;
    }

    public Double a() {
        return value;
    }
}
