/* Stand-in for the ads SDK's internal logger z0, which is not served. */
package com.google.android.gms.ads.internal.util;

import android.util.Log;

public final class z0 {

    public static void m(String message) {
        Log.v("Ads", message);
    }
}
