/* Stand-in for the ads SDK's internal registry jt2, which is not served: flag values and a random source. */
package com.google.android.gms.internal.ads;

import java.util.Random;

public final class jt2 {

    private static final jt2 FLAGS = new jt2();
    private static final Random RANDOM = new Random();

    public static jt2 e() {
        return FLAGS;
    }

    public static Random h() {
        return RANDOM;
    }

    public Boolean c(h0 flag) {
        return flag.value;
    }
}
