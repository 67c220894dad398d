/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members AdMobHelper calls. */
package com.google.android.gms.ads.initialization;

/**
 * Unlike the SDK's, this declares no methods.
 */
public interface InitializationStatus {}
