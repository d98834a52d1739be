/* Stand-in for the ads SDK's AdListener, which is not served: the callbacks the app overrides. */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad has loaded. */
    public void N() {
    }
}
