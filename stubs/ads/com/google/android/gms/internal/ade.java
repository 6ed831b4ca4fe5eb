// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
// project calls, and it never fills an ad.
package com.google.android.gms.internal;

import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/** Holds an ad view's settings. */
public final class ade {
    private AdListener listener;
    private AdSize[] sizes;
    private String adUnitId;

    public ade(ViewGroup view) {
    }

    public ade(ViewGroup view, AttributeSet attrs, boolean unused) {
    }

    public AdListener b() {
        return listener;
    }

    /** The first size, or null when none is set. */
    public AdSize c() {
        return sizes == null ? null : sizes[0];
    }

    public String e() {
        return adUnitId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(AdSize[] sizes) {
        this.sizes = sizes;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
