/*
 * Gson model of one template, read-only after parsing. It is Serializable so that
 * AllImageListActivity can put a list of them into an Intent extra, which means every field must
 * stay serializable; Integer and String both are.
 */
package com.evnerel.Models.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Datum implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("main_image")
    @Expose
    private String mainImage;

    @SerializedName("type")
    @Expose
    private Integer type;

    @SerializedName("image_type")
    @Expose
    private String image_type;

    public Integer getId() {
        return id;
    }

    public String getMainImage() {
        return mainImage;
    }

    public Integer getType() {
        return type;
    }

    public String getImage_type() {
        return image_type;
    }
}
