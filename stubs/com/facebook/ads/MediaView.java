// Stand-in for the Facebook Audience Network SDK (an ad service that cannot be had here):
// only the members the app calls. Every request is filled with one plain ad, no network.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Shows a native ad's icon or media; here a plain coloured box once an ad is registered on it. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
