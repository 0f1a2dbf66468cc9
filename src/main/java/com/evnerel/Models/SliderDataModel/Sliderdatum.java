/*
 * Gson model of one slider entry: an image and a no value, both read as strings, and null when
 * absent from the JSON.
 */
package com.evnerel.Models.SliderDataModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sliderdatum {

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("no")
    @Expose
    private String no;

    public String getImage() {
        return image;
    }

    public String getNo() {
        return no;
    }
}
