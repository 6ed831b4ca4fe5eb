// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
// project calls, and it never fills an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
}
