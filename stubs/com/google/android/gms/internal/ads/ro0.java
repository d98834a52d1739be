/* Stand-in for the ads SDK's internal report sender ro0, which is not served: there is no network to send to. */
package com.google.android.gms.internal.ads;

final class ro0 implements Runnable {

    ro0(oo0 reporter, String report) {
    }

    @Override
    public void run() {
    }
}
