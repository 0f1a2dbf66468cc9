/*
 * Lists coupons in a RecyclerView, each row showing the coupon's name and code and a one-line
 * summary built from its discount, maximum discount and minimum purchase. Only the row's apply
 * view reacts to taps, and it reports the bound position to the caller's OnClick. The coupon list
 * is the caller's own instance, read on every bind.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.Models.coupon.Datum;
import com.evnerel.R;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {
    public Context context;
    private List<Datum> listdata;
    private static final String TAG = "CouponListAdapter";
    OnClick onClick;

    public CouponListAdapter(Context context, List<Datum> listdata, CouponListAdapter.OnClick onClick) {
        this.context = context;
        this.listdata = listdata;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public CouponListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_coupon_list, parent, false);
        return new CouponListAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponListAdapter.ViewHolder holder, final int position) {

        holder.text_name.setText(listdata.get(position).getName());
        holder.text_coupon.setText(listdata.get(position).getCode());

        // Chooses the unit symbol: the rupee sign when getDiscount() is exactly the string "1",
        // and a percent sign for any other value, including "10".
        String txt="";
        if(listdata.get(position).getDiscount().equals("1")){
            txt="\u20b9";
        }else {
            txt="%";
        }

        // For example, discount "10", maximum "100" and minimum "500" give "Get 10 % Up to ₹100 on
        // minimum amount ₹500".
        holder.text_detail.setText("Get "+listdata.get(position).getDiscount()+" "+ txt +" Up to \u20b9"+listdata.get(position).getMaximumDiscount()+" on minimum amount \u20b9"+listdata.get(position).getMinimumPurchase());

        // The listener is replaced on every bind, so a recycled row reports its new position.
        holder.text_apply.setOnClickListener(new View.OnClickListener() {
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

        TextView text_name;
        TextView text_coupon;
        TextView text_detail;
        TextView text_apply;


        private ViewHolder(View itemView) {
            super(itemView);
            this.text_name = itemView.findViewById(R.id.text_name);
            this.text_coupon = itemView.findViewById(R.id.text_coupon);
            this.text_detail = itemView.findViewById(R.id.text_detail);
            this.text_apply = itemView.findViewById(R.id.text_apply);
        }
    }


    /**
     * Called with the adapter position of the coupon whose apply view was tapped.
     */
    public interface OnClick{
        void click(int position);
    }
}
