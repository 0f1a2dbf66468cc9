/*
 * Gson model holding one frame_image string, null when that field is missing.
 */
package com.evnerel.Models.framee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Framedata {

    @SerializedName("frame_image")
    @Expose
    private String frameImage;

    public String getFrameImage() {
        return frameImage;
    }
}
