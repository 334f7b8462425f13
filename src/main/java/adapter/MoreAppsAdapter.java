/*
 * Reuses SplashAppAdapter's binding and tap handling, and passes its own row layout through the
 * protected constructor.
 */
package adapter;

import android.content.Context;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import java.util.ArrayList;

import model.AppItem;

/**
 * Rows of the more-apps list. A tap opens the app's store link.
 */
public class MoreAppsAdapter extends SplashAppAdapter {

    public MoreAppsAdapter(Context context, ArrayList<AppItem> apps) {
        // The row layout needs a view with id tv_app_name, because the parent's Holder looks that
        // id up.
        super(context, apps, R.layout.ad_item_more_app);
    }
}
