/*
 * Gson model of one sub-category with id, name, image and start date. Upcoming Datum extends it to
 * reuse the same fields.
 */
package com.evnerel.Models.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCatDatum {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("sub_cat_image")
    @Expose
    private String subCatImage;

    /**
     * start_date stays the server's string and is not converted to a date type.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubCatImage() {
        return subCatImage;
    }

    public String getStartDate() {
        return startDate;
    }
}
