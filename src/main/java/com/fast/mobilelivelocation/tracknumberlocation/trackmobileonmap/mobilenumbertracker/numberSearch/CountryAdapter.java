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

/**
 * This is the spinner adapter that shows the code and name of each CountryItem. The closed view
 * and the dropdown rows use the same layout.
 */
public class CountryAdapter extends ArrayAdapter<CountryItem> {

    public CountryItem selectedItem = null;
    ArrayList<CountryItem> items;
    LayoutInflater inflater;

    /**
     * The layout id i goes to the superclass, but rows are always built by getItemView. The
     * resources argument is unused.
     */
    public CountryAdapter(Activity activity, int i, ArrayList<CountryItem> arrayList, Resources resources) {
        super(activity, i, arrayList);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = arrayList;
    }


    /**
     * A new row is inflated on every call and the recycled view is ignored. selectedItem is
     * overwritten with whichever item was rendered last. position must be a valid index into
     * items.
     */
    public View getItemView(int position, View view, ViewGroup viewGroup) {
        View inflate = inflater.inflate(R.layout.custom_spinner_items, viewGroup, false);

        selectedItem = items.get(position);

        TextView country_name = inflate.findViewById(R.id.tv_country_name_spinner);
        TextView country_code = inflate.findViewById(R.id.tv_country_code_spinner);
        country_code.setText(selectedItem.getCode());
        country_name.setText(selectedItem.getName());
        return inflate;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return getItemView(i, view, viewGroup);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getItemView(i, view, viewGroup);
    }
}
