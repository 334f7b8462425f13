/*
 * Adds nothing to SplashAppAdapter: it uses the parent's public constructor and grid cell layout,
 * so exit items bind and respond to taps exactly as splash items do.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.AppItem;

/**
 * Grid cells of the exit screen's promo apps. A tap opens the app's store link.
 */
public class ExitAppAdapter extends SplashAppAdapter {

    public ExitAppAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }
}
