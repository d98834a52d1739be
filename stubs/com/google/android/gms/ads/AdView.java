/* Stand-in for the ads SDK's banner AdView, which is not served: a View that draws no ad content. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in's network fills every request; a banner shows nothing. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Empty in this stub, unlike the SDK, whose destroy releases the banner.
     */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
