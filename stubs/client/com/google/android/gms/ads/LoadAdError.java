// Stand-in for Google Mobile Ads: no ad is ever loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
