/*
 * Gson model of the privacy answer, whose privacy_policy array holds PrivacyPolicy sections; it is
 * null when the key is absent.
 */
package com.evnerel.Models.privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Privacy {

    @SerializedName("privacy_policy")
    @Expose
    private List<PrivacyPolicy> privacyPolicy;

    public List<PrivacyPolicy> getPrivacyPolicy() {
        return privacyPolicy;
    }
}
