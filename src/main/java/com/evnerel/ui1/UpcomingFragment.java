/*
 * Shows upcoming festival categories in a vertical list and a rotating banner slider, each filled
 * from its own asynchronous Retrofit call that starts once the view is inflated and the device
 * reports a connection. The category call sends the stored access token, removes each subcategory
 * whose start date has passed, and hands the categories to FestivalCategoryAdapter. The slider
 * call binds its items to the ViewPager, keeps the page indicator in step with the visible page,
 * and starts a Timer that moves to the next slide through a main-thread Handler. The fields hold
 * the views, the fetched categories and the slide position shared between these callbacks.
 */
package com.evnerel.ui1;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Adapter.FestivalCategoryAdapter;
import com.evnerel.Adapter.HomeSliderAdapter;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.ConnectionDetector;
import com.evnerel.Models.SliderDataModel.SliderData;
import com.evnerel.Models.SliderDataModel.Sliderdatum;
import com.evnerel.Models.homepage.CatSubcat;
import com.evnerel.Models.homepage.Datum;
import com.evnerel.R;
import com.evnerel.utils.AppConstants;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.rd.PageIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingFragment extends Fragment {
    List<String> arraylisy = new ArrayList<>();
    /**
     * Categories from the latest cat_subcat response; cleared before each request, and their
     * subcategory lists are trimmed in place when the response is filtered.
     */
    List<Datum> festivalarraylist = new ArrayList<>();

    ConnectionDetector connectionDetector;

    ApiInterface apiService;
    HomeSliderAdapter homeSliderAdapter;
    PageIndicatorView pageIndicatorView;
    ViewPager viewPager;
    ShimmerRecyclerView recycler_view;

    /**
     * Index of the slide the next auto-scroll tick will show; only read and changed by the Update
     * runnable, which runs on the main thread.
     */
    private int currentPage = 0;
    private Timer timer;
    /**
     * The timer first fires 1000 ms after it is scheduled and then every 3000 ms.
     */
    private final long DELAY_MS = 1000;
    private final long PERIOD_MS = 3000;

    ProgressDialog mProgressDialog;
    FestivalCategoryAdapter festivalCategoryAdapter;

    public UpcomingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        connectionDetector = new ConnectionDetector(getActivity());
        apiService = ApiClient.getClient().create(ApiInterface.class);
        pageIndicatorView = rootView.findViewById(R.id.pageIndicatorView);
        viewPager = rootView.findViewById(R.id.viewPager);
        recycler_view = rootView.findViewById(R.id.recycler_view);

        // Both requests run only when a connection is reported; otherwise only the toast appears,
        // and the list and slider stay empty.
        if (connectionDetector.isConnectingToInternet()) {
            ApiFestival();
            getSliderData();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a blocking progress dialog, requests categories with the bearer token and, on a
     * non-null body, filters out past subcategories before building the list.
     */
    private void ApiFestival() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-YYYY", Locale.getDefault());
        Date date = new Date();

        // The formatted date is only written to the log and plays no part in the filtering below.
        String currentdatte = formatter.format(date);
        Log.e("currentDatevvvvvv", "" + currentdatte);
        // Cleared so that a second call does not append the new categories after the old ones.
        festivalarraylist.clear();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.show();

        Call<CatSubcat> call = apiService.cat_subcat("simple",
                "Bearer " + FastSave.getInstance().getString(AppConstants.access_token, "")
        );
        call.enqueue(new Callback<CatSubcat>() {
            @Override
            public void onResponse(Call<CatSubcat> call, Response<CatSubcat> response) {
                Log.e("responsehome--", response.toString());
                // Dismissed before the body is checked, so the dialog closes on both the populated
                // and the hidden-list paths.
                mProgressDialog.dismiss();
                if (response.body() != null) {
                    festivalarraylist.addAll(response.body().getData());
                    if (festivalarraylist.size() > 0) {

                        // Drop subcategories whose start date has already passed
                        List<Datum> arrayList = new ArrayList<>();
                        // Each category is kept, and only its subcategory list is filtered in
                        // place.
                        for (int i = 0; i < festivalarraylist.size(); i++) {
                            for (int j = 0; j < festivalarraylist.get(i).getSubCatData().size(); j++) {
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                try {
                                    Date date1 = sdf1.parse(festivalarraylist.get(i).getSubCatData().get(j).getStartDate());
                                    Date cust = new Date();
                                    // The parsed start date is midnight of that day, while cust
                                    // includes the current time, so a subcategory starting today
                                    // is also removed; for example, "05-03-2030" is kept until
                                    // midnight starting that day.
                                    if (cust.after(date1)) {
                                        festivalarraylist.get(i).getSubCatData().remove(j);
                                        // remove(j) shifts later items one place left, so j is
                                        // stepped back to re-examine the item now at j; if items 0
                                        // and 1 are both past, both are removed instead of item 1
                                        // being skipped.
                                        j--;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Added even if every subcategory was removed, so a category can
                            // appear with an empty list.
                            arrayList.add(festivalarraylist.get(i));
                        }
                        festivalCategoryAdapter = new FestivalCategoryAdapter(getActivity(), arrayList, "1");
                        recycler_view.setHasFixedSize(true);
                        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recycler_view.setAdapter(festivalCategoryAdapter);
                    } else {
                        recycler_view.setVisibility(View.GONE);
                    }
                } else {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so those also
                    // hide the list.
                    recycler_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CatSubcat> call, Throwable t) {
                mProgressDialog.dismiss();
                recycler_view.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        });
    }

    private void getSliderData() {
        // Unlike the category request, this call sends no authorization header.
        Call<SliderData> call = apiService.get_slider_data();
        call.enqueue(new Callback<SliderData>() {
            @Override
            public void onResponse(Call<SliderData> call, Response<SliderData> response) {
                Log.e("responsehome--", response.toString());
                // The slider has no progress dialog, so another tab may have replaced this one.
                if (!isAdded()) return;
                // The returned slides replace the slider adapter and restart the auto-scroll setup
                // in setSliderData.
                setSliderData(response.body().getSliderdata());
            }

            @Override
            public void onFailure(Call<SliderData> call, Throwable t) {
                if (!isAdded()) return;
                recycler_view.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Binds the slides to the ViewPager, links page changes to the indicator, and schedules the
     * auto-advance.
     */
    private void setSliderData(List<Sliderdatum> sliderdatumList) {
        homeSliderAdapter = new HomeSliderAdapter(getActivity(), sliderdatumList);
        viewPager.setAdapter(homeSliderAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both manual swipes and timer moves, so the indicator follows every page
                // change.
                pageIndicatorView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created on the thread running the Retrofit callback, which is the Android main thread,
        // so Update runs where views may be changed.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps to the first page when currentPage reaches the slide count. The
                // post-increment shows the current page and then advances. With a size of 3, the
                // order is 0, 1, 2, 0.
                if (currentPage == sliderdatumList.size()) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        // TimerTask runs on the Timer's background thread, which must not touch views, so it only
        // posts Update to the handler.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

}
