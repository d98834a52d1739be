/* Stand-in for the ads SDK's internal report encoder gn1, which is not served. */
package com.google.android.gms.internal.ads;

import android.net.Uri;

import java.util.Map;

public class gn1 {

    /** Encodes a report as a URL query. */
    public String a(Map<String, String> report) {
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> entry : report.entrySet()) {
            query.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return query.build().getEncodedQuery();
    }
}
