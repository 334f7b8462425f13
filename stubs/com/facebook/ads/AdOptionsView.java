// Stand-in for the Facebook Audience Network SDK (an ad service that cannot be had here):
// only the members the app calls. Every request is filled with one plain ad, no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The "ad choices" mark shown beside a native ad. */
public class AdOptionsView extends TextView {
    public enum Orientation { HORIZONTAL, VERTICAL }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout, Orientation orientation, int iconSizeDp) {
        super(context);
        // Ignores the ad, layout and orientation; the real view shows the AdChoices icon.
        setText("AdChoices");
        setTextSize(iconSizeDp / 2f);
    }
}
