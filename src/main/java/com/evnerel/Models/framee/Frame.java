/*
 * Gson model of one element placed on a frame, with its placement, size, styling and custom
 * content. Gson fills every field, and only custom_text can be changed afterwards.
 */
package com.evnerel.Models.framee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Frame {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("data_type")
    @Expose
    private String dataType;

    /**
     * positionx and positiony must be whole numbers: a fractional JSON value such as 10.5 makes
     * Gson's Integer parsing fail.
     */
    @SerializedName("positionx")
    @Expose
    private Integer positionx;

    @SerializedName("positiony")
    @Expose
    private Integer positiony;

    /**
     * The JSON key image_weight feeds getImageWeight and is paired with image_height as the
     * element's size.
     */
    @SerializedName("image_weight")
    @Expose
    private Integer imageWeight;

    @SerializedName("image_height")
    @Expose
    private Integer imageHeight;

    /**
     * fontcolor and font_name are kept as the server's strings and are not parsed here.
     */
    @SerializedName("fontcolor")
    @Expose
    private String fontcolor;

    @SerializedName("font_name")
    @Expose
    private String fontName;

    @SerializedName("custom_image")
    @Expose
    private String custom_image;

    @SerializedName("custom_text")
    @Expose
    private String custom_text;

    public String getType() {
        return type;
    }

    public String getDataType() {
        return dataType;
    }

    public Integer getPositionx() {
        return positionx;
    }

    public Integer getPositiony() {
        return positiony;
    }

    public Integer getImageWeight() {
        return imageWeight;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public String getFontName() {
        return fontName;
    }

    public String getCustom_image() {
        return custom_image;
    }

    public String getCustom_text() {
        return custom_text;
    }

    /**
     * This is the only setter. A change is seen by every holder of this same instance, including
     * any list it sits in.
     */
    public void setCustom_text(String custom_text) {
        this.custom_text = custom_text;
    }
}
