/*
 * Base for reporters that encode a string map with gn1 and pass the result to z0.m. The
 * constructor fixes once, per instance, whether b also queues a ro0 task on the executor: if h0.d1
 * is off, a random draw decides; if on, h0.e1 alone decides.
 */
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class oo0 {
    private final Executor b;
    protected final vl c;
    protected final Map<String, String> a;
    private final boolean d;
    private final gn1 e;

    protected oo0(Executor b, vl c, gn1 e) {
        z1.b.a();
        this.a = new HashMap<String, String>();
        this.b = b;
        this.c = c;
        // decides whether encoded reports are sent through the executor
        boolean forced = jt2.e().c(h0.d1);
        boolean sampled = false;
        if(!forced) {
            // Draw 0.2 against threshold 0.25 selects this instance; draw 0.3 does not.
            sampled = jt2.h().nextFloat() <= z1.a.a().doubleValue();
        }
        else if(jt2.e().c(h0.e1).booleanValue()) {
            sampled = true;
        }
        this.d = sampled;
        this.e = e;
    }

    protected abstract void a();

    protected final String c(Map<String, String> map) {
        return this.e.a(map);
    }

    public final void b(Map<String, String> map) {
        // Encoded once, so the executor task and z0.m receive the same string.
        String encoded = this.e.a(map);
        if(this.d) {
            this.b.execute(new ro0(this, encoded));
        }
        com.google.android.gms.ads.internal.util.z0.m(encoded);
    }
}
