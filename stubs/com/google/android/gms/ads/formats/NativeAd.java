// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
// holder of the native-ad image type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
