// Stand-in for the Google Mobile Ads SDK (v20 API, not served): loads no ad, every load reports failure.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
