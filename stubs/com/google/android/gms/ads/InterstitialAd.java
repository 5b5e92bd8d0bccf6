// Stand-in for the ads SDK's interstitial: there is no ad server here, so a request is kept, no
// ad ever arrives, isLoaded stays false and show shows nothing. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private String adUnitId;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        Log.i("Ads", "interstitial load request kept for " + adUnitId + "; no ad server");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
