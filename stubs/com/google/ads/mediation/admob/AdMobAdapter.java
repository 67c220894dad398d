/* Stand-in for the AdMob mediation adapter, which no registry here serves: only named as a class by AdMobHelper. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {}
