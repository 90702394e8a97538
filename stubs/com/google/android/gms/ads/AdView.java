// Stand-in for Google Mobile Ads' banner AdView: an empty frame that takes no room
// and loads nothing; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This loads nothing, unlike the real view.
     */
    public void loadAd(AdRequest request) {
    }
}
