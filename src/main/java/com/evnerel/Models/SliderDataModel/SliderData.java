/*
 * Gson model wrapping the sliderdata array of slider entries; getSliderdata is null if that array
 * is absent.
 */
package com.evnerel.Models.SliderDataModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SliderData {

    @SerializedName("sliderdata")
    @Expose
    private List<Sliderdatum> sliderdata;

    public List<Sliderdatum> getSliderdata() {
        return sliderdata;
    }
}
