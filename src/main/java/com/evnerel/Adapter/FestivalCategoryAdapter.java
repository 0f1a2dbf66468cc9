/*
 * Renders home-page categories as rows, each with a title and its own horizontal RecyclerView of
 * subcategories. On every bind it copies the row's subcategory data into a new list and builds a
 * new SubCategoryAdapter for it, passing along the flg value received in the constructor. Rows
 * without subcategory data get no nested adapter.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.Models.homepage.Datum;
import com.evnerel.Models.homepage.SubCatDatum;
import com.evnerel.R;

import java.util.ArrayList;
import java.util.List;

public class FestivalCategoryAdapter extends RecyclerView.Adapter<FestivalCategoryAdapter.ViewHolder> {
    public Context context;
    private List<Datum> listdata;
    private static final String TAG = "FestivalCategoryAdapter";
    /**
     * Passed unchanged to each SubCategoryAdapter this adapter creates.
     */
    String  flg;


    public FestivalCategoryAdapter(Context context, List<Datum> listdata,String flg) {
        this.context = context;
        this.listdata = listdata;
        this.flg = flg;
    }

    @NonNull
    @Override
    public FestivalCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_home_festival_category, parent, false);
        return new FestivalCategoryAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull FestivalCategoryAdapter.ViewHolder holder, final int position) {


        holder.text_fname.setText(listdata.get(position).getCatData().getName());



        // A null subcategory list must clear the nested adapter. Otherwise a recycled row would
        // keep showing the previous category's items.
        if(listdata.get(position).getSubCatData()!=null) {

            // Copies the data so the nested adapter holds its own list rather than the model's.
            List<SubCatDatum> list = new ArrayList<>();
            list.addAll(listdata.get(position).getSubCatData());

            SubCategoryAdapter adapter = new SubCategoryAdapter(context, list, flg);
            // The layout manager and adapter are replaced on every bind, so the nested list's
            // scroll position resets whenever the row is rebound.
            holder.recycler_view.setHasFixedSize(true);
            holder.recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.recycler_view.setAdapter(adapter);
        } else {
            holder.recycler_view.setAdapter(null);
        }





    }



    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recycler_view;
        TextView text_fname;


        private ViewHolder(View itemView) {
            super(itemView);
            this.recycler_view = itemView.findViewById(R.id.recycler_view);
            this.text_fname = itemView.findViewById(R.id.text_fname);

        }
    }




}
