/*
 * Shows policy sections in a RecyclerView, one row per PrivacyPolicy. Both the name and the
 * details are rendered as HTML, so markup in the data appears as styled text. The adapter has no
 * click handling and reads the list passed to its constructor directly.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.Models.privacy.PrivacyPolicy;
import com.evnerel.R;

import java.util.List;

public class PrivacyListAdapter extends RecyclerView.Adapter<PrivacyListAdapter.ViewHolder> {

    public Context context;
    List<PrivacyPolicy> listdata;
    private static final String TAG = "PrivacyListAdapter";

    public PrivacyListAdapter(Context context, List<PrivacyPolicy> listdata) {
        this.context = context;
        this.listdata = listdata;
    }

    @Override
    public PrivacyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_pr_list, parent, false);
        return new PrivacyListAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(PrivacyListAdapter.ViewHolder holder, final int position) {

        // The one-argument Html.fromHtml turns tags such as <b> or <br> into styled spans. The
        // details go into text_per and the name into text_per1.
        holder.text_per.setText(Html.fromHtml(listdata.get(position).getDetails()));
        holder.text_per1.setText(Html.fromHtml(listdata.get(position).getName()));
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_per;
        TextView text_per1;

        private ViewHolder(View itemView) {
            super(itemView);
            this.text_per = itemView.findViewById(R.id.text_per);
            this.text_per1 = itemView.findViewById(R.id.text_per1);

        }
    }
}
