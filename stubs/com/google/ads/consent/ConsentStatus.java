/* Stand-in for the Google consent SDK, which no registry here serves: only the members AdMobHelper calls. */
package com.google.ads.consent;

public enum ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }
