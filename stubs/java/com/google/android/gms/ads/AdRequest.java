package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a request carries nothing.
 */
public class AdRequest {

    /** The code of a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
