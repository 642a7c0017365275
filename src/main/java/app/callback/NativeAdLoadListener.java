package app.callback;

import android.os.RemoteException;

import c.d.b.a.a.b_2;
import c.d.b.a.b.a_2;

public class NativeAdLoadListener implements c.d.b.a.a.l.j.a_2
{
    public final HomeFragment home;

    public NativeAdLoadListener(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void a(c.d.b.a.a.l.j nativeAd) {
        // Every loaded ad is kept, but only the one at index 0 is ever put in the feed.
        home.nativeAds.add(nativeAd);
        b_2 adLoader = home.adLoader;
        boolean isLoading;
        try {
            isLoading = adLoader.b.M();
        } catch (RemoteException e) {
            a_2.p1("Failed to check if ad is loading.", e);
            isLoading = false;
        }
        // The ad is inserted only once the loader reports no request in flight. A failed check
        // counts as idle.
        if (!isLoading)
        {
            HomeFragment.addFirstNativeAd(home);
        }
    }
}
