/*
 * Gson model of one privacy section, with a name and its details text, each null when missing from
 * the JSON.
 */
package com.evnerel.Models.privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicy {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("details")
    @Expose
    private String details;

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }
}
