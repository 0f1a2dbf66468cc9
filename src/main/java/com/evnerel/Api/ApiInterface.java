/*
 * Declares the Retrofit endpoints the app calls, each returning a Call that the caller runs
 * synchronously or enqueues. Paths are relative to the base URL of the Retrofit instance that
 * creates this interface. Where an Authorization header is declared, the token is an argument, so
 * each caller must supply it. Form endpoints send @Field values URL-encoded, multipart endpoints
 * send @Part bodies, and the business_edit paths take the record id in the URL.
 */
package com.evnerel.Api;

import com.evnerel.Models.Category.CatData;
import com.evnerel.Models.Product.ProductData;
import com.evnerel.Models.SliderDataModel.SliderData;
import com.evnerel.Models.SubCategory.SubCatData;
import com.evnerel.Models.Upcoming.UpList;
import com.evnerel.Models.cmpprofilelist.CompanyProfileList;
import com.evnerel.Models.coupon.CouponsList;
import com.evnerel.Models.framee.FrameDat;
import com.evnerel.Models.homepage.CatSubcat;
import com.evnerel.Models.packages.PackageMaster;
import com.evnerel.Models.privacy.Privacy;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public  interface ApiInterface {

    /**
     * POST with no body and no Authorization header, so the slider data is fetched without a
     * token.
     */
    @POST("get_home_slider")
    Call<SliderData> get_slider_data();

    @GET("categories")
    Call<CatData> categories(
            @Header("Authorization") String token
    );

    /**
     * up_date carries the caller's date string as given; no format is enforced here.
     */
    @FormUrlEncoded
    @POST("up_coming_cat_subcat")
    Call<UpList> up_coming_cat_subcat(
            @Header("Authorization") String token,
            @Field("up_date") String dates

    );


    /**
     * Retrofit places values by annotation, not by argument order, so listing type before the
     * token does not change the request.
     */
    @FormUrlEncoded
    @POST("cat_subcat")
    Call<CatSubcat> cat_subcat(
            @Field("type") String type,
            @Header("Authorization") String token

    );

    /**
     * A single String is sent under the key sub_category_id[]; Retrofit repeats a form key only
     * for an Iterable argument.
     */
    @FormUrlEncoded
    @POST("product_images")
    Call<ProductData> product_images(
            @Header("Authorization") String token,
            @Field("user_id") String user_id,
            @Field("flag") String flag,
            @Field("sub_category_id[]") String sub_category_id
    );

    @FormUrlEncoded
    @POST("sub_categoriesByid")
    Call<SubCatData> sub_categories(
            @Header("Authorization") String token,
            @Field("category_id") String category_id
    );

    @FormUrlEncoded
    @POST("business_view")
    Call<CompanyProfileList> get_profile_data(
            @Header("Authorization") String token,
            @Field("user_id") String user_id
    );

    /**
     * company_image is a full MultipartBody.Part, so the caller sets its part name and file name;
     * every other part is a RequestBody named by its annotation.
     */
    @Multipart
    @POST("business_add")
    Call<JsonObject> add_company_profile(
            @Header("Authorization") String token,
            @Part("user_id") RequestBody user_id,
            @Part("business_category_id") RequestBody business_category_id,
            @Part MultipartBody.Part company_image,
            @Part("name") RequestBody name,
            @Part("address") RequestBody address,
            @Part("email") RequestBody email,
            @Part("mobile_no") RequestBody mobile_no,
            @Part("city") RequestBody city,
            @Part("website") RequestBody website
    );

    /**
     * id fills the {id} path segment, e.g. id "7" posts to business_edit/7; the logo travels as a
     * file part in company_image.
     */
    @Multipart
    @POST("business_edit/{id}")
    Call<JsonObject> update_profile_data(
            @Header("Authorization") String token,
            @Part("business_category_id") RequestBody business_category_id,
            @Path("id") String id,
            @Part("user_id") RequestBody user_id,
            @Part MultipartBody.Part company_image,
            @Part("name") RequestBody name,
            @Part("address") RequestBody address,
            @Part("email") RequestBody email,
            @Part("mobile_no") RequestBody mobile_no,
            @Part("city") RequestBody city,
            @Part("website") RequestBody website
    );

    /**
     * Same business_edit endpoint, but company_image is a plain RequestBody part named by the
     * annotation rather than a file part, so the logo field is sent as a value.
     */
    @Multipart
    @POST("business_edit/{id}")
    Call<JsonObject> update_profile_data_keep_logo(
            @Header("Authorization") String token,
            @Part("business_category_id") RequestBody business_category_id,
            @Path("id") String id,
            @Part("user_id") RequestBody user_id,
            @Part("company_image") RequestBody company_image,
            @Part("name") RequestBody name,
            @Part("address") RequestBody address,
            @Part("email") RequestBody email,
            @Part("mobile_no") RequestBody mobile_no,
            @Part("city") RequestBody city,
            @Part("website") RequestBody website
    );

    @GET("privacy_policy")
    Call<Privacy> privacy_policy();

    @GET("package_masters")
    Call<PackageMaster> package_masters(
            @Header("Authorization") String token
    );


    @GET("coupon_code_masters")
    Call<CouponsList> coupon_code_masters(
            @Header("Authorization") String token
    );


    /**
     * Returns the same CatData model as categories.
     */
    @GET("business_categories")
    Call<CatData> business_categories(
            @Header("Authorization") String token
    );
    @FormUrlEncoded
    @POST("feedback")
    Call<JsonObject> feedback(
            @Header("Authorization") String token,
            @Field("user_id") String user_id,
            @Field("message") String message
    );


    /**
     * Sent without an Authorization header.
     */
    @FormUrlEncoded
    @POST("framedata")
    Call<FrameDat> GetFrameData(
            @Field("f_type") String f_type,
            @Field("product_id") String product_id
    );


    /**
     * Reuses the PackageMaster model of package_masters for the user's plan history.
     */
    @FormUrlEncoded
    @POST("plan_history")
    Call<PackageMaster> plan_history(
            @Header("Authorization") String token,
            @Field("user_id") String user_id
    );


    /**
     * No token is sent; the caller supplies current_date as text.
     */
    @FormUrlEncoded
    @POST("plan_expiry_date")
    Call<JsonObject> plan_expiry_date(
            @Field("user_id") String user_id,
            @Field("current_date") String current_date
    );


    /**
     * Every field is sent as the caller's String, and the keys, including pakage_id and
     * coupan_amount, go to the server exactly as written.
     */
    @FormUrlEncoded
    @POST("user_package_add")
    Call<JsonObject> user_package_add(
            @Header("Authorization") String token,
            @Field("user_id") String user_id,
            @Field("pakage_id") String pakage_id,
            @Field("name") String name,
            @Field("amount") String amount,
            @Field("duration") String duration,
            @Field("itemqty") String itemqty,
            @Field("purchase_date") String purchase_date,
            @Field("end_date") String end_date,
            @Field("cancel_date") String cancel_date,
            @Field("cancel_reason") String cancel_reason,
            @Field("transaction_id") String transaction_id,
            @Field("coupon_id") String coupon_id,
            @Field("coupon_name") String coupon_name,
            @Field("coupan_amount") String coupan_amount,
            @Field("payable_amount") String payable_amount
    );


    @FormUrlEncoded
    @POST("cancel_package")
    Call<JsonObject> cancel_package(
            @Field("plan_id") String plan_id,
            @Field("user_id") String user_id,
            @Field("cancel_date") String cancel_date
    );


    @FormUrlEncoded
    @POST("user_package_itemqty_update")
    Call<JsonObject> user_package_itemqty_update(
            @Field("user_id") String user_id
    );


    @FormUrlEncoded
    @POST("profile_update")
    Call<JsonObject> profile_update(
            @Header("Authorization") String token,
            @Field("user_id") String user_id,
            @Field("name") String name,
            @Field("email") String email,
            @Field("gender") String gender,
            @Field("dob") String dob,
            @Field("city") String city
    );

    /**
     * Sends the credentials as form fields with no Authorization header and returns the raw JSON
     * object for the caller to read.
     */
    @FormUrlEncoded
    @POST("login")
    Call<JsonObject> login(
            @Field("mobile_no") String mobile_no,
            @Field("password") String password
    );

}
