/*
 * Lists entries in the platform's one-line row layout, putting each entry's title in the row
 * instead of the adapter's default toString text.
 */
package com.landebex.Tantrik_Siddhiyan.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one row per entry, with its title.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryModle> {

    public CategoryAdapter(Context context, ArrayList<CategoryModle> categories) {
        super(context, android.R.layout.simple_list_item_1, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so the recycled or new row can be cast
        // directly.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTitle());
        return row;
    }
}
