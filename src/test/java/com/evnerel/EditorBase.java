package com.evnerel;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.Api.ApiClient;
import com.evnerel.Api.ApiInterface;
import com.evnerel.Models.Product.Datum;
import com.evnerel.utils.AppConstants;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** Opens the banner editor as AllImageListActivity does, on templates from the server. */
abstract class EditorBase extends AppTest {

    static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** Starts the editor on product_images of sub-category 11, flag "1": template 101 (free), then 102 (paid). */
    static CreateBannerCustomActivity open(int pos) throws Exception {
        ArrayList<Datum> list = new ArrayList<>(api().product_images("Bearer token-1", "1", "1", "11").execute().body().getData());
        Intent intent = new Intent().setClassName("com.evnerel", CreateBannerCustomActivity.class.getName())
                .putExtra("path", "").putExtra("pos", pos).putExtra("LIST", list)
                .putExtra("category_name", "Diwali").putExtra("flag", "1");
        return Robolectric.buildActivity(CreateBannerCustomActivity.class, intent).setup().get();
    }

    /** The free template, for a user with no business profile whose company name in FastSave is "Acme Sweets". */
    static CreateBannerCustomActivity openWithoutProfiles() throws Exception {
        signIn();
        FastSave.getInstance().saveString(AppConstants.USER_ID, "7");
        FastSave.getInstance().saveString(AppConstants.COMPANY_NAME, "Acme Sweets");
        CreateBannerCustomActivity a = open(0);
        waitFor(() -> frame(a).getChildCount() == 6);
        return a;
    }

    static ViewGroup frame(CreateBannerCustomActivity a) {
        return a.findViewById(R.id.frameElement);
    }

    static TextView text(CreateBannerCustomActivity a, String dataType) {
        return frame(a).findViewWithTag(dataType);
    }

    /** Today shifted by days, as dd-MM-yyyy. */
    static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    /** Buys a plan of 10 items for user 1 through the server's user_package_add. */
    static void buyPlan(String endDate) throws Exception {
        api().user_package_add("Bearer token-1", "1", "1", "Starter", "199", "30", "10", day(-30), endDate,
                "", "", "pay_1", "", "", "", "199").execute();
    }
}
