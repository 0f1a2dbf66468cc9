/*
 * Gson model of a home-page category header, holding only its name.
 */
package com.evnerel.Models.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatData {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
