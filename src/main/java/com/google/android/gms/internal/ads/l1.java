/*
 * Holds one shared m1 instance, created when l1 is first loaded.
 */
package com.google.android.gms.internal.ads;

final class l1 {
    static final m1 a = new m1();
}
