// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): only the members
// the app calls. A banner ad view: a load fills it with one plain ad on the main looper.
package com.greedygame.core.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class GGAdview extends FrameLayout {
    private String unitId;

    public GGAdview(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdsMaxHeight(int height) {
        setMinimumHeight(height);
    }

    /** Loads an ad for the unit id and reports it to the listener. */
    public void t(u6.a listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.a(com.greedygame.core.adview.modals.a.NO_FILL);
            } else {
                listener.k();
            }
        });
    }
}
