/*
 * Starts the mobile ads library once per app process: onCreate hands the application context to a
 * new AdMobHelper, which applies request settings and begins initialization.
 */
package com.velvolin.diveplannerpack;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;

import com.velvolin.diveplannerpack.helperClasses.AdMobHelper;

public class ApplicationClass extends Application implements LifecycleObserver {
    public void onCreate(){
        super.onCreate();
        Log.d("Application class", "Application class on create");
        AdMobHelper adMobHelper = new AdMobHelper();
        adMobHelper.initMobileAds(this);
    }


}
