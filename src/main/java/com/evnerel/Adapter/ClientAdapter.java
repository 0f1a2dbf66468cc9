/*
 * Supplies category names to a dropdown built on BaseAdapter, one row per Datum. Each row is
 * inflated from dropdown_menu_popup_item unless the widget passes a view back for reuse.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnerel.Models.Category.Datum;
import com.evnerel.R;

import java.util.List;

public class ClientAdapter extends BaseAdapter {
    private static final String TAG = "ClientAdapter";

    private List<Datum> categoryList;
    private int resourceLayout;
    private Context mContext;


    public ClientAdapter(Context context, int resource, List<Datum> categories) {
        resourceLayout = resource;
        mContext = context;
        categoryList = categories;
        Log.d(TAG, "CALL 1");
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflates only when no recycled view is offered, since a recycled view already has this
        // layout.
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            view = vi.inflate(R.layout.dropdown_menu_popup_item, parent, false);
        }

        Datum p = categoryList.get(position);

        // A null entry, or a layout with no tv_country_name, leaves the row's text as it was.
        if (p != null) {
            TextView nameView = view.findViewById(R.id.tv_country_name);

            if (nameView != null) {
                nameView.setText(p.getCategoryName());
            }
        }

        return view;
    }

}
