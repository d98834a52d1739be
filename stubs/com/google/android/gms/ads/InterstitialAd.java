/* Stand-in for the ads SDK's InterstitialAd, which is not served: every load fills, on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

public final class InterstitialAd {

    private final Handler mainHandler;
    private AdListener listener;

    public InterstitialAd(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The load finishes once the main looper runs, so a listener set right after still hears it. */
    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.N();
            }
        });
    }

    /** Shows the ad: the stand-in draws nothing. */
    public void h() {
    }
}
