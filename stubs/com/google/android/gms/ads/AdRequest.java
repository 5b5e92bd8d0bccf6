// Stand-in for the ads SDK's AdRequest: no registry here serves the SDK, and an ad service is
// not rebuilt. Only the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
