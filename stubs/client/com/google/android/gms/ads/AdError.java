// Stand-in for Google Mobile Ads: no ad is ever loaded.
package com.google.android.gms.ads;

/** Why an ad could not be loaded or shown. */
public class AdError {
}
