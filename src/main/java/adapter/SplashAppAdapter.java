/*
 * A RecyclerView adapter that inflates one layout per item, shows each AppItem's name and sends an
 * ACTION_VIEW intent for its link on tap. The layout id is fixed per instance: the public
 * constructor uses the grid cell, and subclasses pass their own layout through the protected
 * constructor. update swaps in a whole new list and redraws every row.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import java.util.ArrayList;

import model.AppItem;

/**
 * Grid cells of the second splash screen's promo apps (and, through its subclasses, of the exit
 * and more-apps lists). A tap opens the app's store link.
 */
public class SplashAppAdapter extends RecyclerView.Adapter<SplashAppAdapter.Holder> {
    private final Context context;
    private final int itemLayout;
    /**
     * Not final, so that update can replace it. The adapter holds the caller's list itself, not a
     * copy.
     */
    private ArrayList<AppItem> apps;

    public SplashAppAdapter(Context context, ArrayList<AppItem> apps) {
        this(context, apps, R.layout.ad_item_app_grid);
    }

    protected SplashAppAdapter(Context context, ArrayList<AppItem> apps, int itemLayout) {
        this.context = context;
        this.apps = apps;
        this.itemLayout = itemLayout;
    }

    /** Shows another list in place of the current one. */
    public void update(ArrayList<AppItem> apps) {
        this.apps = apps;
        // notifyDataSetChanged rebinds every row, because the new list is not compared with the
        // old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to its parent itself.
        return new Holder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // app is final so that the click listener can capture it. A new listener is set on each
        // bind, replacing the one left from the item the recycled view showed before.
        final AppItem app = apps.get(position);
        holder.name.setText(app.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore(context, app.getAppLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /** Opens link in the store app; without one, says so. */
    private static void openStore(Context context, String link) {
        try {
            // Any app that handles ACTION_VIEW for the link may open it. When no app does, the
            // catch shows the toast instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            // Every item layout passed to the adapter must contain a view with id tv_app_name.
            name = view.findViewById(R.id.tv_app_name);
        }
    }
}
