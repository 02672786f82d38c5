// Stand-in for the Google Mobile Ads SDK (v20 API, not served): loads no ad, every load reports failure.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
