/* Stand-in for the ads SDK's internal class vl, which is not served: oo0 holds one. */
package com.google.android.gms.internal.ads;

public class vl {
}
