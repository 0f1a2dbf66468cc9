/*
 * Lays out the elements of a selected frame, where each Frame has a type of "image" or "text", and
 * fills them with the user's company details saved in FastSave. Image elements load either the
 * element's own custom image or the saved company image. Text elements show the saved company
 * name, phone, email, address or website, or the element's custom text. Each shown view is tagged
 * with the element's data type, and only text elements report taps through OnClick. Items of any
 * other type are left as the recycled row had them.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Api.ApiClient;
import com.evnerel.Models.framee.Frame;
import com.evnerel.R;
import com.evnerel.utils.AppConstants;
import com.evnerel.utils.CommanUtilsApp;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FrameSelectedDataViewAdapter extends RecyclerView.Adapter<FrameSelectedDataViewAdapter.ViewHolder> {
    public Context context;
    private List<Frame> listdata;
    private static final String TAG = "FrameSelectedDataViewAdapter";
    OnClick onClick;

    public FrameSelectedDataViewAdapter(Context context, List<Frame> listdata, OnClick onClick) {
        this.context = context;
        this.listdata = listdata;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_frame_data_list, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The type is matched ignoring case, so "Image" and "IMAGE" also take this branch.
        if (listdata.get(position).getType().equalsIgnoreCase("image")) {

            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            // Stores the data type as the view's tag so it can be read back from the view alone.
            holder.img.setTag(listdata.get(position).getDataType());
            // The data type is trimmed before an exact match, so surrounding spaces still select
            // the custom image. Any other data type falls back to the saved company image.
            if(listdata.get(position).getDataType().trim().equals("custom_image")){
                Picasso.get()
                        .load(ApiClient.IMAGE_URL + listdata.get(position).getCustom_image())
                        .placeholder(R.mipmap.ic_launcher)
                        .into(holder.img);

            }else {

                // Reads the company image path saved under AppConstants.COMPANY_IMAGE. When
                // nothing is saved, the request is for the bare IMAGE_URL.
                Picasso.get()
                        .load(ApiClient.IMAGE_URL + FastSave.getInstance().getString(AppConstants.COMPANY_IMAGE,""))
                        .placeholder(R.mipmap.ic_launcher)
                        .into(holder.img);

            }




        } else if (listdata.get(position).getType().equalsIgnoreCase("text")) {

            holder.txt.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.GONE);
            holder.txt.setTag(listdata.get(position).getDataType());

            // Stays empty when the data type matches no branch or the saved value is empty, which
            // also blanks any text left from a recycled row.
            String val = "";
            // Each branch compares the data type with an AppConstants key and then reads the value
            // saved under that same key. The constants therefore serve both as element data types
            // and as storage keys.
            if (listdata.get(position).getDataType().equalsIgnoreCase(AppConstants.COMPANY_NAME)) {
                if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.COMPANY_NAME, ""))) {
                    val = FastSave.getInstance().getString(AppConstants.COMPANY_NAME, "");
                }
            } else if (listdata.get(position).getDataType().equalsIgnoreCase(AppConstants.COMPANY_PHONE)) {
                if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.COMPANY_PHONE, ""))) {
                    val = FastSave.getInstance().getString(AppConstants.COMPANY_PHONE, "");
                }
            } else if (listdata.get(position).getDataType().equalsIgnoreCase(AppConstants.COMPANY_EMAIL)) {
                if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.COMPANY_EMAIL, ""))) {
                    val = FastSave.getInstance().getString(AppConstants.COMPANY_EMAIL, "");
                }
            } else if (listdata.get(position).getDataType().equalsIgnoreCase(AppConstants.COMPANY_ADDRESS)) {
                if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.COMPANY_ADDRESS, ""))) {
                    val = FastSave.getInstance().getString(AppConstants.COMPANY_ADDRESS, "");
                }
            } else if (listdata.get(position).getDataType().equalsIgnoreCase(AppConstants.COMPANY_WEBSITE)) {
                if (CommanUtilsApp.isNotEmpty(FastSave.getInstance().getString(AppConstants.COMPANY_WEBSITE, ""))) {
                    val = FastSave.getInstance().getString(AppConstants.COMPANY_WEBSITE, "");
                }
            }else if (listdata.get(position).getDataType().equalsIgnoreCase("custom_text") ) {
                if (CommanUtilsApp.isNotEmpty(listdata.get(position).getCustom_text())) {
                    val = listdata.get(position).getCustom_text();
                }else {
                    // A prompt shown only for custom text elements that have no text of their own.
                    // Company fields show nothing in that case.
                    val="Add Your Data";
                }

            }

            holder.txt.setText(val);
            // Sets the size in scale-independent pixels, the default unit of setTextSize(float),
            // on every bind of a text element.
            holder.txt.setTextSize(12);
            // Only text items get a click listener here. Image items clear it, as a recycled row
            // may carry one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.click(position);
                }
            });


        }


    }




    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt;
        ImageView img;
        FrameLayout frameElement;

        private ViewHolder(View itemView) {
            super(itemView);
            this.txt = itemView.findViewById(R.id.txt);
            this.img = itemView.findViewById(R.id.img);
            this.frameElement = itemView.findViewById(R.id.frameElement);
        }
    }


    /**
     * Receives the position of a tapped text element.
     */
    public interface OnClick{
        void click(int position);
    }
}
