/*
 * Lists the "more apps" entries in a one-column grid. When online it shows the cached
 * AppConfigStore.moreApps at once, if there are any, and then asks AdDataClient for a fresh list.
 * The reply goes through onAdDataLoaded, which updates the shared store. When offline, nothing is
 * loaded.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import java.util.ArrayList;

import adapter.MoreAppsAdapter;
import client.AdDataClient;
import model.AppItem;
import util.AppConfigStore;
import util.LinkCipher;

public class MoreAppsActivity extends AppCompatActivity implements AdDataClient.AdDataListener {

    private RecyclerView recyclerView;
    private MoreAppsAdapter adapter;
    private AdDataClient adDataClient;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ad_activity_more_apps);
        recyclerView = findViewById(R.id.rvApplist);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adDataClient = new AdDataClient();
        // Offline, no data is loaded and no adapter is set.
        if (AppConfigStore.isNetworkAvailable(this)) {
            if (AppConfigStore.moreApps.size() > 0) {
                // The adapter gets a copy, so later changes to the shared list object do not reach
                // the list it displays.
                showApps(new ArrayList<>(AppConfigStore.moreApps));
            }
            fetchMoreApps();
        }
    }

    private void fetchMoreApps() {
        adDataClient.fetch(this, LinkCipher.decode("9A2F21B1AC71A53C5919596E1269E150868DA414E73C51150359037CE1256ADD"), false);
    }

    private void showApps(ArrayList<AppItem> apps) {
        recyclerView.setVisibility(View.VISIBLE);
        // Each call makes a new adapter and replaces the old one, so the grid is rebuilt with
        // every result.
        adapter = new MoreAppsAdapter(this, apps);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAdDataLoaded(ArrayList<AppItem> apps, boolean isExitList) {
        if (!isExitList) {
            // Null or empty results reset the store to an empty list, which then shows an empty
            // grid.
            if (apps != null && apps.size() > 0) {
                AppConfigStore.moreApps = apps;
            } else {
                AppConfigStore.moreApps = new ArrayList<>();
            }
            showApps(new ArrayList<>(AppConfigStore.moreApps));
        } else {
            // Exit-list results are only stored for later screens and are not shown here.
            if (apps != null && apps.size() > 0) {
                AppConfigStore.exitApps = apps;
            } else {
                AppConfigStore.exitApps = new ArrayList<>();
            }
        }
    }
}
