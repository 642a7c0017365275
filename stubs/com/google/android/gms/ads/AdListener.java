// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
// callbacks about ad loading; the stand-in loader never fails, so this is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
