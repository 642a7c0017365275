/*
 * Mobile Ads callback that adds each loaded native ad to the feed's nativeAds list. Once the
 * fragment's AdLoader has nothing left in flight, it places the first collected ad into the feed.
 */
package app.callback;

import android.os.RemoteException;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    public final HomeFragment home;

    public NativeAdLoadListener(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        home.nativeAds.add(nativeAd);
        AdLoader adLoader = home.adLoader;
        boolean isLoading;
        isLoading = adLoader.isLoading();
        // The ad is inserted only once the loader reports no request in flight.
        if (!isLoading)
        {
            HomeFragment.addFirstNativeAd(home);
        }
    }
}
