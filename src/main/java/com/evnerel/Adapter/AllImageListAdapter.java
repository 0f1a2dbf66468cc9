/*
 * Binds each Datum in the given list to a row inflated from item_all_image_list and loads the
 * item's main image with Picasso from ApiClient.IMAGE_URL plus the item's image path. Row taps go
 * back to the caller through the OnClick interface with the bound position. Each row also shows or
 * hides a marker view depending on the item's type. The list is kept as the same instance the
 * caller passed in, so the caller's changes appear only after it notifies the adapter.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.Api.ApiClient;
import com.evnerel.Models.Product.Datum;
import com.evnerel.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllImageListAdapter extends RecyclerView.Adapter<AllImageListAdapter.ViewHolder> {
    public Context context;
    private List<Datum> listdata;
    private static final String TAG = "AllImageListAdapter";
    /**
     * Receiver of row taps, set once in the constructor and called without a null check, so
     * callers must pass a non-null listener.
     */
    OnClick onClick;

    public AllImageListAdapter(Context context, List<Datum> listdata, AllImageListAdapter.OnClick onClick) {
        this.context = context;
        this.listdata = listdata;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public AllImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_all_image_list, parent, false);
        return new AllImageListAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull AllImageListAdapter.ViewHolder holder, final int position) {

        // The launcher icon stays in the view until the download completes.
        Picasso.get()
                .load(ApiClient.IMAGE_URL + listdata.get(position).getMainImage())
                .placeholder(R.mipmap.ic_launcher).into(holder.img_main );

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, not one looked up again at
                // click time.
                onClick.click(position);
            }
        });

        // The type is compared as text, so a type of "2" hides text_paid_free and any other value
        // shows it. Both branches are needed because a recycled row keeps its last visibility.
        if(listdata.get(position).getType().toString().equals("2")){
            holder.text_paid_free.setVisibility(View.GONE);
        }else {
            holder.text_paid_free.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_main;
        ImageView text_paid_free;

        private ViewHolder(View itemView) {
            super(itemView);
            this.img_main = itemView.findViewById(R.id.img_main);
            this.text_paid_free = itemView.findViewById(R.id.text_paid_free);
        }
    }


    /**
     * Implemented by the host screen to learn which position was tapped.
     */
    public interface OnClick{
        void click(int position);
    }
}
