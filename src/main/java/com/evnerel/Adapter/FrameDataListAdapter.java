/*
 * Shows frame thumbnails in a RecyclerView and reports taps by position through OnClick. Each
 * item's frame image is loaded with Picasso from ApiClient.IMAGE_URL plus the path in its nested
 * frame data. The image gets rounded corners before it is displayed.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.Api.ApiClient;
import com.evnerel.Models.framee.Datum;
import com.evnerel.R;
import com.evnerel.utils.RoundedCornersTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FrameDataListAdapter extends RecyclerView.Adapter<FrameDataListAdapter.ViewHolder> {
   public Context context;
    List<Datum> listdata;
    String flg;
    OnClick onClick;

    public FrameDataListAdapter(Context context, List<Datum> listdata,String flg,FrameDataListAdapter.OnClick onClick) {
        this.context = context;
        this.listdata = listdata;
        this.flg = flg;
        this.onClick = onClick;
    }

    @Override
    public FrameDataListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.adapter_frame_data_list, parent, false);
        return new FrameDataListAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(FrameDataListAdapter.ViewHolder holder, final int position) {

        // Each item must carry frame data, since the image path is read through getFramedata()
        // with no null check.
        Picasso.get()
                .load(ApiClient.IMAGE_URL + listdata.get(position).getFramedata().getFrameImage())
                .transform(new RoundedCornersTransformation(20,1))
                .placeholder(context.getResources().getDrawable(R.mipmap.ic_launcher)).into(holder.img_main );


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.click(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_main;
        private ViewHolder(View itemView) {
            super(itemView);
            this.img_main = itemView.findViewById(R.id.img_main);
        }
    }


    /**
     * Receives the position of the tapped frame thumbnail.
     */
    public interface OnClick{
        void click(int position);
    }

}
