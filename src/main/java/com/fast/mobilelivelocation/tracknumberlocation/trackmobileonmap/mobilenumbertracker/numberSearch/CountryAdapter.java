/*
 * Binds a list of CountryItem code and name pairs to spinner rows. getView and getDropDownView
 * both hand off to getItemView, which inflates custom_spinner_items and fills its name and code
 * text views, so the closed spinner and its open list show rows built the same way.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<CountryItem> {

    /**
     * This is not the user's selection: getItemView overwrites it with the item of every row it
     * builds, so it holds whichever position was drawn last.
     */
    public CountryItem selectedItem = null;
    ArrayList<CountryItem> items;
    LayoutInflater inflater;

    /**
     * The layout id goes to the superclass, but rows are always built by getItemView. The
     * resources argument is unused.
     */
    public CountryAdapter(Activity activity, int layoutId, ArrayList<CountryItem> countries, Resources resources) {
        super(activity, layoutId, countries);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = countries;
    }


    /**
     * Inflates a fresh row on every call instead of reusing the passed view, then reads items at
     * position, which must be within the list or get throws.
     */
    public View getItemView(int position, View view, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner_items, parent, false);

        selectedItem = items.get(position);

        TextView nameView = row.findViewById(R.id.tv_country_name_spinner);
        TextView codeView = row.findViewById(R.id.tv_country_code_spinner);
        codeView.setText(selectedItem.getCode());
        nameView.setText(selectedItem.getName());
        return row;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return getItemView(position, view, parent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getItemView(position, view, parent);
    }
}
