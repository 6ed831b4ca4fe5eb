// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
// project calls, and it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** The smart banner: full width, 50 dp high. */
    public static final AdSize g = new AdSize(-1, 50);

    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Height in pixels. */
    public int a(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    /** Width in pixels; a negative width means the screen's width. */
    public int b(Context context) {
        if (widthDp < 0) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }
}
