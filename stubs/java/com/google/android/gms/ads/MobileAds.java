// Stand-in for AdMob's MobileAds (play-services-ads): nothing to initialise without ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
