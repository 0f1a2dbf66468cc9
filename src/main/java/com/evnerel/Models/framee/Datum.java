/*
 * Gson model pairing one framedata object with its frames list; either is null when missing from
 * the JSON.
 */
package com.evnerel.Models.framee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Datum {

    @SerializedName("framedata")
    @Expose
    private Framedata framedata;

    @SerializedName("frames")
    @Expose
    private List<Frame> frames;

    public Framedata getFramedata() {
        return framedata;
    }

    public List<Frame> getFrames() {
        return frames;
    }
}
