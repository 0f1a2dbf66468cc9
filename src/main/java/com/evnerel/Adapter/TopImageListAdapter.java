/*
 * Shows product images as rounded tiles loaded with Picasso and forwards the tapped position to
 * the OnClick callback. The item's type decides whether each tile's text_paid_free marker is
 * hidden or shown.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.Api.ApiClient;
import com.evnerel.Models.Product.Datum;
import com.evnerel.R;
import com.evnerel.utils.RoundedCornersTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopImageListAdapter  extends RecyclerView.Adapter<TopImageListAdapter.ViewHolder>{
    public Context context;
    private List<Datum> listdata;
    OnClick onClick;
    public interface OnClick{
        public void click(int position);
    }
    public TopImageListAdapter(Context context, List<Datum> listdata, OnClick onClick) {
        this.context = context;
        this.listdata =listdata;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_frame_data_list, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The image name from getMainImage is appended to ApiClient.IMAGE_URL and passed through
        // RoundedCornersTransformation before it lands in img_main.
        Picasso.get().load(ApiClient.IMAGE_URL+listdata.get(position).getMainImage())
                .transform(new RoundedCornersTransformation(20, 1))
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.img_main);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed on; the adapter does no other work
                // on a tap.
                onClick.click(position);
            }
        });

        // Type is compared as text: "2" hides the marker, and any other value, such as "1", shows
        // it. Both branches set visibility, so a recycled row does not keep the previous item's
        // state.
        if(listdata.get(position).getType().toString().equals("2"))
        {
            holder.text_paid_free.setVisibility(View.GONE);
        }
        else
        {
            holder.text_paid_free.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_main;
        ImageView text_paid_free;
        private ViewHolder(View itemView) {
            super(itemView);
            img_main = itemView.findViewById(R.id.img_main);
            text_paid_free = itemView.findViewById(R.id.text_paid_free);

        }
    }

}
