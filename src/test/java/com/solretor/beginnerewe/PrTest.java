package com.solretor.beginnerewe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class PrTest extends AppTest {

    @Test
    public void aboutOpensThePrivacyPolicyAndGoesHome() {
        Sv home = launch(Sv.class, null);
        click(home, R.id.svi_sho);
        Pr about = follow(home, Pr.class);
        click(about, R.id.hrt_bt);
        // hrt_bt starts a browser view of the policy page; taking its intent here lets opened()
        // see the next one.
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://apps.example/pp.html", browser.getDataString());
        click(about, R.id.lwr_but);
        opened(about, Sv.class);
    }
}
