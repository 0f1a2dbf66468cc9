/*
 * Gson model of a company profile list answer: the data array as ProfileDatum items, or null when
 * absent.
 */
package com.evnerel.Models.cmpprofilelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CompanyProfileList {

    @SerializedName("data")
    @Expose
    private List<ProfileDatum> data;

    public List<ProfileDatum> getData() {
        return data;
    }
}
