package app.callback;

import android.os.RemoteException;

import c.d.b.a.a.a_2;
import c.d.b.a.a.b_2;

public class AdLoadFailListener extends a_2
{
    public final HomeFragment home;

    public AdLoadFailListener(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void c(int errorCode) {
        // Once the loader is idle, show the first ad that did load
        b_2 adLoader = home.adLoader;
        // If the check fails, the loader counts as idle so the first loaded ad can still be shown.
        boolean isLoading;
        try {
            isLoading = adLoader.b.M();
        } catch (RemoteException e) {
            c.d.b.a.b.a_2.p1("Failed to check if ad is loading.", e);
            isLoading = false;
        }
        // Nothing happens while requests are still in flight. addFirstNativeAd does nothing if no
        // ad has loaded.
        if (!isLoading)
        {
            HomeFragment.addFirstNativeAd(home);
        }
    }
}
