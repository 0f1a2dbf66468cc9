/*
 * Gson model of the upcoming list answer, mapping data to Upcoming Datum items, which carry the
 * home-page sub-category fields.
 */
package com.evnerel.Models.Upcoming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UpList {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
