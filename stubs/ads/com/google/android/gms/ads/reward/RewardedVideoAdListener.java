// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
// project calls, and it never fills an ad.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void a();

    void b();

    void c();

    void d();

    void onRewarded(RewardItem rewardItem);

    void e();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
