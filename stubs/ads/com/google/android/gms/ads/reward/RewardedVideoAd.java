// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
// project calls, and it never fills an ad.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    /** No ad to fill a request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private RewardedVideoAdListener listener;
    /** Requests sent so far. */
    public int loads;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Sends a request, which is never filled. */
    public void loadAd(String adUnitId, AdRequest request) {
        loads++;
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    /** Is a video loaded: never, here. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded video: there is none. */
    public void b() {
    }
}
