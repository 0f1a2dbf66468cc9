/*
 * Shows company profiles as cards with name, phone, email and a Picasso-loaded logo, and keeps one
 * card highlighted as the selected profile. The highlighted index starts from the constructor
 * argument. A tap on a card moves the highlight, redraws every row, then reports the position
 * through OnClick. A tap on a row's edit card only reports the position through OnEditClick. The
 * list passed in is read directly, and its size drives getItemCount.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.Api.ApiClient;
import com.evnerel.Models.cmpprofilelist.ProfileDatum;
import com.evnerel.R;
import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {
    public Context context;
    private List<ProfileDatum> listdata;
    OnClick onClick;
    OnEditClick onEditClick;
    /**
     * Index of the highlighted card; a value outside 0..size-1 leaves every card white.
     */
    int selectedCompanyProfile=0;
    public interface OnClick
    {
        public void click(int position);
    }
    public interface OnEditClick
    {
        public void click(int position);
    }
    public ProfileListAdapter(Context context, List<ProfileDatum> listdata, OnClick onClick,OnEditClick onEditClick,int selectedCompanyProfile) {
        this.context = context;
        this.selectedCompanyProfile = selectedCompanyProfile;
        this.listdata = listdata;
        this.onClick = onClick;
        this.onEditClick = onEditClick;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_data_list, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Shared across all rows; it holds only the image name of the row bound last, and each bind
     * reads it only within that bind.
     */
    String image="";
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only the row whose position equals selectedCompanyProfile gets the purple_700
        // background; every other row is reset to white, so a recycled view never keeps an old
        // highlight.
        holder.cardMain.setCardBackgroundColor(selectedCompanyProfile ==position ? context.getResources().getColor(R.color.purple_700): context.getResources().getColor(R.color.white));
        // Concatenating with "" turns each getter's result into a String, so a null value shows as
        // the text "null".
        holder.text_cmp_name.setText(""+listdata.get(position).getCompanyName());
        holder.text_cmp_number.setText(""+listdata.get(position).getCompanyPhone());
        holder.text_cmp_email.setText(""+listdata.get(position).getCompanyEmail());

        // A recycled row drops the previous company's logo first.
        Picasso.get().cancelRequest(holder.img_cmp_profile);
        // The launcher icon stays when the company has no image name or an empty one.
        holder.img_cmp_profile.setImageResource(R.mipmap.ic_launcher);
        if(listdata.get(position).getCompanyImage() != null )
        {
            image = listdata.get(position).getCompanyImage();

            if(image != null && image.length() > 0 ) {
                // The server image name is appended to ApiClient.IMAGE_URL, e.g. "logo.png"
                // becomes IMAGE_URL followed by "logo.png".
                Picasso.get().load(ApiClient.IMAGE_URL+image)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(holder.img_cmp_profile);
            }

        }

        holder.cardMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves before notifyDataSetChanged rebinds every row, so the old
                // card turns white and this one purple; the listener then receives the tapped
                // position.
                selectedCompanyProfile =position;
                notifyDataSetChanged();
                onClick.click(position);
            }
        });


        holder.card_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick.click(position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_cmp_profile;
        TextView text_cmp_number;
        TextView text_cmp_email;
        TextView text_cmp_name;
        CardView cardMain;
        MaterialCardView card_edit_profile;
        private ViewHolder(View itemView) {
            super(itemView);
            img_cmp_profile = itemView.findViewById(R.id.img_cmp_profile);
            text_cmp_number = itemView.findViewById(R.id.text_cmp_number);
            text_cmp_email = itemView.findViewById(R.id.text_cmp_email);
            text_cmp_name= itemView.findViewById(R.id.text_cmp_name);
            cardMain= itemView.findViewById(R.id.cardMain);
            card_edit_profile= itemView.findViewById(R.id.card_edit_profile);


        }
    }
}
