/*
 * Feeds a ViewPager with slides, inflating one lv_pager_item page per Sliderdatum and loading its
 * image with Picasso from the item's own address. Tapping a slide passes its number to
 * CommanUtilsApp.openWhatsapp, but only when that number is not empty. Pages are added to and
 * removed from the container directly, and the page view itself serves as the key object.
 */
package com.evnerel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evnerel.Models.SliderDataModel.Sliderdatum;
import com.evnerel.R;
import com.evnerel.utils.CommanUtilsApp;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeSliderAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater layoutInflater;
    private List<Sliderdatum> listData;



    public HomeSliderAdapter(Context context,List<Sliderdatum> listData) {
        this.context = context;
        this.listData = listData;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = layoutInflater.inflate(R.layout.lv_pager_item, container, false);

        ImageView imageView = view.findViewById(R.id.img_page);

        // The pager adapter must add the page to the container itself before returning it.
        container.addView(view);

        // The image address is used as given, with no base URL prepended.
        Picasso.get()
                .load(listData.get(position).getImage())
                .placeholder(R.mipmap.ic_launcher)
                .into(imageView);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty number makes the tap do nothing.
                if(listData.get(position).getNo().length()>0) {
                    CommanUtilsApp.openWhatsapp(context,listData.get(position).getNo());
                }

            }
        });

        return view;


    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // The cast requires the root of lv_pager_item to be a LinearLayout.
        container.removeView((LinearLayout) object);

    }


}
