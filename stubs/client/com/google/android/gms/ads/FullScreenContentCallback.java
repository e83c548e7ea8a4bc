// Stand-in for Google Mobile Ads: no ad is ever loaded.
package com.google.android.gms.ads;

/** Events of a shown full-screen ad; each does nothing unless overridden. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
