// Stand-in for Google Mobile Ads: no ad is ever loaded.
package com.google.android.gms.ads.initialization;

/** The outcome of MobileAds.initialize; it holds nothing. */
public class InitializationStatus {
}
