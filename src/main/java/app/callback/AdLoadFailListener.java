/*
 * Mobile Ads listener that the feed registers on its AdLoader. When a native ad request fails, it
 * still inserts the first ad that did load, as long as the loader has no requests still in flight.
 */
package app.callback;

import android.os.RemoteException;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;

public class AdLoadFailListener extends AdListener
{
    public final HomeFragment home;

    public AdLoadFailListener(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Once the loader is idle, show the first ad that did load
        AdLoader adLoader = home.adLoader;
        boolean isLoading;
        isLoading = adLoader.isLoading();
        if (!isLoading)
        {
            HomeFragment.addFirstNativeAd(home);
        }
    }
}
