// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
// a banner view that can sit in XML layouts, stays empty and ignores ad requests.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Accepts the request and shows nothing. */
    public void loadAd(AdRequest request) {
    }
}
