/*
 * Gson model of one home-page section: a cat_data header with a name, and the sub_cat_data list of
 * sub-categories belonging to it.
 */
package com.evnerel.Models.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Datum {

    @SerializedName("cat_data")
    @Expose
    private CatData catData;

    @SerializedName("sub_cat_data")
    @Expose
    private List<SubCatDatum> subCatData;

    public CatData getCatData() {
        return catData;
    }

    public List<SubCatDatum> getSubCatData() {
        return subCatData;
    }
}
