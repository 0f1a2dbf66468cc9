/*
 * Binds upcoming sub-category tiles with name, start date and a Picasso-loaded image, and opens
 * AllImageListActivity for the tapped tile. The tile's id, the tile's name and the adapter's flag
 * go to the activity as string extras under category_id, category_name and flag, the same keys
 * SubCategoryAdapter uses.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.AllImageListActivity;
import com.evnerel.Api.ApiClient;
import com.evnerel.Models.Upcoming.Datum;
import com.evnerel.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UpSubCategoryAdapter extends RecyclerView.Adapter<UpSubCategoryAdapter.ViewHolder> {
    private static final String TAG = "UpSubCategoryAdapter";
    public Context context;
    private List<Datum> listdata;
    /**
     * Sent unchanged as the flag extra for every tile.
     */
    String flag;

    public UpSubCategoryAdapter(Context context, List<Datum> listdata,String flag) {
        this.context = context;
        this.listdata = listdata;
        this.flag = flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_festival_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, AllImageListActivity.class);
                // NEW_TASK lets startActivity work when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Each extra is built with "" + value, so a null id or name arrives as the text
                // "null".
                intent.putExtra("category_id",""+listdata.get(position).getId());
                intent.putExtra("category_name",""+listdata.get(position).getName());
                intent.putExtra("flag",""+flag);
                context.startActivity(intent);

            }
        });

        // The URL is ApiClient.IMAGE_URL plus the sub-category image name, with the launcher icon
        // shown until the image loads.
        Picasso.get().load(ApiClient.IMAGE_URL+listdata.get(position).getSubCatImage())
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.img_main);


        holder.text_name.setVisibility(View.VISIBLE);

        holder.text_name.setText(listdata.get(position).getName());
        // The start date text is shown as it comes from the model; no formatting is applied here.
        holder.text_date.setText(listdata.get(position).getStartDate());
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_main;
        TextView text_name,text_date;
        private ViewHolder(View itemView) {
            super(itemView);
            img_main = itemView.findViewById(R.id.img_main);
            text_name = itemView.findViewById(R.id.text_name);
            text_date = itemView.findViewById(R.id.text_date);

        }
    }
}
