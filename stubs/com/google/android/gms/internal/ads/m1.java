/* Stand-in for the ads SDK's internal class m1, which is not served: l1 holds one. */
package com.google.android.gms.internal.ads;

public final class m1 {
}
