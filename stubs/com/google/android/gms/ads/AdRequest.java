/* Stand-in for the ads SDK's AdRequest, which is not served: a request carries nothing. */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Builds an empty request here; the SDK's request carries targeting settings.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
