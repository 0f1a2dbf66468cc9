/*
 * Gson model of one category, with its numeric id and category_name; a field missing from the JSON
 * stays null.
 */
package com.evnerel.Models.Category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    public Integer getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
