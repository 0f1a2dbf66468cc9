/*
 * Read-only Gson model of one company profile, holding its contact details and image exactly as
 * the server sends them.
 */
package com.evnerel.Models.cmpprofilelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileDatum {

    /**
     * The id is a boxed Integer, so a missing id reads as null rather than 0, and unboxing that
     * null throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Declared as a String although it holds an id, so Gson reads a numeric JSON value into text,
     * for example 7 becomes "7".
     */
    @SerializedName("business_category_id")
    @Expose
    private String business_category_id;

    @SerializedName("company_name")
    @Expose
    private String companyName;

    @SerializedName("company_image")
    @Expose
    private String companyImage;

    @SerializedName("company_address")
    @Expose
    private String companyAddress;

    @SerializedName("company_email")
    @Expose
    private String companyEmail;

    @SerializedName("company_phone")
    @Expose
    private String companyPhone;

    @SerializedName("company_website")
    @Expose
    private String companyWebsite;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * There are only getters, so instances are filled by Gson alone and cannot be changed through
     * this class afterwards.
     */
    public Integer getId() {
        return id;
    }

    public String getBusiness_category_id() {
        return business_category_id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyImage() {
        return companyImage;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    /**
     * city is a plain string, with no link to any other model here.
     */
    public String getCity() {
        return city;
    }
}
