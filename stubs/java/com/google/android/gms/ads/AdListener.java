// Stand-in for AdMob's AdListener (play-services-ads): ad event callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
