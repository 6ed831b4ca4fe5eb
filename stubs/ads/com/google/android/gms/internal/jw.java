// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
// project calls, and it never fills an ad.
package com.google.android.gms.internal;

import android.util.Log;

/** The SDK's log. */
public final class jw {
    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
