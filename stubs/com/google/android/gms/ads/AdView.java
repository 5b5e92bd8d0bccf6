// Stand-in for the ads SDK's banner view: there is no ad server here, so a request is kept and
// no ad ever arrives. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        Log.i("Ads", "banner load request kept; no ad server");
    }
}
