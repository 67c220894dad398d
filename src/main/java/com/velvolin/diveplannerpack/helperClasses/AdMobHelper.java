/*
 * Drives mobile ads and user consent: it initializes the ads SDK, asks the consent service for the
 * user's stored status, shows the consent form when that status is unknown inside the EEA, and
 * then loads interstitial and banner ads as personalized or non-personalized. checkForConsent
 * picks the path, and its callbacks and the form's callbacks pass the same context and optional
 * banner view on to showInterstitialAds and showBannerAds. The interstitial lives in one field
 * shared by showInterstitialAds, requestNewInterstitial and showInterstitial, so showInterstitial
 * only returns true after showInterstitialAds has created and loaded an ad.
 */
package com.velvolin.diveplannerpack.helperClasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.velvolin.diveplannerpack.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class AdMobHelper {

    /**
     * Replaced by each showInterstitialAds call and null before the first one, which
     * showInterstitial checks before showing.
     */
    private InterstitialAd mInterstitialAd;

    public static final String mypreference = "mypref2"; //shared preference
    SharedPreferences sharedpreferences;
    /**
     * Preference key for the index of the chosen ads radio button; reads default to 0, the first
     * button.
     */
    public static final String adsType = "adsType";
    /**
     * Preference key for the analytics switch; reads default to true, so the switch starts on.
     */
    public static final String analyticsReporting = "analyticsReporting";
    /**
     * Kept as a field so the Continue listener, which is built before the dialog exists, can
     * dismiss it later.
     */
    AlertDialog consentDialog;
    /**
     * Passed to the consent service to look up this user's consent status.
     */
    String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};

    String admobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~YYYYYYYYYY";
    /**
     * Used instead of interstitialAdUnit only while isTesting is true.
     */
    String interstitialTestId = "ca-app-pub-3940256099942544/1033173712";
    String bannerTestId = "ca-app-pub-3940256099942544/6300978111";
    String interstitialAdUnit = "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ";
    /**
     * The consent form's privacy URL and the custom dialog's browser link both come from this
     * address.
     */
    String privacySite = "https://privacy.example/privacy-policy";
    /**
     * Regulation name placed in the custom dialog's intro text; showCustomConsentDialog sets it
     * again on each call.
     */
    String formType="European Plan Protection Regulation (GDPR)";
    /**
     * When isFiltered is true, both interstitial and banner requests add max_ad_content_rating T;
     * isCrashReportingOn holds the dialog's analytics switch until Continue saves it.
     */
    Boolean isFiltered = false, isCrashReportingOn, isTesting = false;
    /**
     * Held in a field so the load callback can show the same form once loading finishes.
     */
    private ConsentForm form;

    /**
     * Index of the selected ads radio button, read from and written back to preferences under the
     * adsType key.
     */
    int AdsType;
    /**
     * Meant to run before any ad request: it caps ad content at the MA rating in the global
     * request configuration, starts SDK initialization asynchronously with a listener that only
     * logs the status, and mutes ad audio for the whole app.
     */
    public void initMobileAds(Context context){

        List<String> testDeviceIds = Arrays.asList("392859B81B304F86B59A2041647D79A5");


        // toBuilder copies the current global configuration, so only the content rating changes
        // and any other settings are kept.
        RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder()
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA)//family safe ,pg,t ,ma
                .build();
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.i("admobHelper","on MobileAds Initialization Complete " + initializationStatus);
            }
        });
        MobileAds.setAppMuted(true);

    }
    /////////// consent forms /////////////
    /////////// when the status is unknown, consent is requested from users in the EEA or at an unknown location


    public void checkForConsent(Context context, AdView mAdView) {

        // The status arrives asynchronously; each branch starts the interstitial, and the banner
        // only when a view was passed, so callers without a banner can pass null.
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    // A stored choice loads ads straight away without showing any form.
                    case PERSONALIZED:
                        Log.i("admobHelper","Showing Personalized ads");
                        showInterstitialAds(context, true);
                        if (mAdView != null) showBannerAds(context, mAdView, true);
                        break;
                    case NON_PERSONALIZED:
                        Log.i("admobHelper","Showing Non-Personalized ads");
                        showInterstitialAds(context, false);
                        if (mAdView != null) showBannerAds(context, mAdView, false);

                        break;
                    case UNKNOWN:
                        Log.i("admobHelper","Requesting Consent");
                        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                               requestConsent(context,mAdView);
                        } else {
                            Log.i("admobHelper","user not in EU or location unknown");
                            showInterstitialAds(context, false);
                            if (mAdView != null) showBannerAds(context, mAdView, false);
                        }
                        break;
                }
            }

            // On failure no ad of either kind is requested, so nothing loads until checkForConsent
            // runs again.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.i("admobHelper","User's consent status failed to update");
            }
        });
    }

    /**
     * Builds the consent form with personalized and non-personalized choices and starts loading
     * it; showing waits for onConsentFormLoaded, and the status chosen on close drives the same ad
     * loading as checkForConsent.
     */
    public void requestConsent(Context context, AdView mAdView){

        URL privacyUrl = null;
        // If the address cannot be parsed the error is only printed and the builder receives a
        // null URL.
        try {
            privacyUrl = new URL(privacySite);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.i("admobHelper","Consent form loaded successfully");
                        showForm(context);
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.i("admobHelper"," Consent form was displayed");
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                                    Boolean userPrefersAdFree) {
                        Log.i("admobHelper", " Consent form closed");
                        // A user who asks for the ad-free option gets no ads loaded at all;
                        // otherwise the chosen status decides the request type.
                        if (!userPrefersAdFree) {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    Log.i("admobHelper","Show Personalized ads selected");
                                    showInterstitialAds(context, true);
                                    if (mAdView != null) {
                                        showBannerAds(context, mAdView, true);
                                    }
                                    break;
                                case NON_PERSONALIZED:
                                    Log.i("admobHelper","Show Non-Personalized ads selected");
                                    showInterstitialAds(context, false);
                                    if (mAdView != null) showBannerAds(context, mAdView, false);
                                    break;
                                // Closing the form without a choice is handled like
                                // non-personalized consent.
                                case UNKNOWN:
                                    Log.i("admobHelper","nothing selected");
                                    showInterstitialAds(context, false);
                                    if (mAdView != null) showBannerAds(context, mAdView, false);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                Log.e("admobHelper","Requesting Consent: onConsentFormError. Error - " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading runs asynchronously; the listener above reacts when it finishes or reports an
        // error.
        form.load();
    }


    /////////// End consent forms /////////////
    public void showInterstitialAds(Context context, Boolean isPersonalized){
        // Each call builds a new interstitial object, so showInterstitial afterwards refers only
        // to this one.
        mInterstitialAd = new InterstitialAd(context);
        if (isTesting) {
            mInterstitialAd.setAdUnitId(interstitialTestId);
            Log.i("admobHelper","Interstitial testing mode");
        } else {
            mInterstitialAd.setAdUnitId(interstitialAdUnit);
            Log.i("admobHelper","Interstitial real id mode");
        }

        if (!isPersonalized) {
            mInterstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle("GDPR")).build());
        }
        // Closing an ad requests a fresh one with the same personalization, so the next
        // showInterstitial call can find one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.i("admobHelper","Interstitial closed");
                requestNewInterstitial(isPersonalized);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("admobHelper","Interstitial finished loading");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("admobHelper","Interstitial clicked");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    Log.i("admobHelper","Interstitial failed loading ERROR_CODE_INTERNAL_ERROR");
                }
                if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    Log.i("admobHelper","Interstitial failed loading ERROR_CODE_INVALID_REQUEST");
                }
                if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    Log.i("admobHelper","Interstitial failed loading ERROR_CODE_NETWORK_ERROR");
                }
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    Log.i("admobHelper","Interstitial failed loading ERROR_CODE_NO_FILL");
                } // end if errorcode == something

            } // end on ad failed to load
        });
        // Initial request through the shared builder logic, which applies personalization and
        // filtering.
        requestNewInterstitial(isPersonalized);
    }// End showInterstitialAds

    /**
     * Picks the request from two flags: personalized and unfiltered gives a plain request,
     * anything else attaches an extras bundle. Example: isPersonalized false with isFiltered true
     * sends npa=1 and max_ad_content_rating=T; isPersonalized true with isFiltered true sends only
     * max_ad_content_rating=T.
     */
    private void requestNewInterstitial(Boolean isPersonalized) {

        Bundle extras = new Bundle();
        if (!isPersonalized) {
            extras = getNonPersonalizedAdsBundle("GDPR");
            Log.i("admobHelper","Interstitial Non-Personalized");
        }
        if (isFiltered) {
            extras.putString("max_ad_content_rating", "T");
            Log.i("admobHelper","Interstitial Filtered");
        }
        AdRequest adRequest;
        if (!isFiltered && isPersonalized) {
            Log.i("admobHelper","Interstitial regular (not filtered & personalized) build");
            adRequest = new AdRequest.Builder().build();
        } else {

            Log.i("admobHelper","Interstitial extras build");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }


        // Relies on mInterstitialAd having been created by showInterstitialAds, the only caller
        // path shown, otherwise this would throw a NullPointerException.
        mInterstitialAd.loadAd(adRequest);
    } //end requestNewInterstitial

    /**
     * Shows the ad and returns true only when an interstitial exists and has finished loading;
     * false means nothing was shown.
     */
    public boolean showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            Log.i("admobHelper","Interstitial loaded");
            mInterstitialAd.show();
            return true;
        } else {
            Log.i("admobHelper","Interstitial failed to load");
            return false;
        } // end if mInterstitialAd
    } //end showInterstitial

////////////////////// Interstitial End//////////
    public void showBannerAds(Context context, AdView mAdView, Boolean isPersonalized){

        // Unlike the interstitial, the banner request always carries an extras bundle, left empty
        // when personalized and unfiltered.
        Bundle extras = new Bundle();
        if (isPersonalized) {
            // Records the status in the consent SDK, so later status lookups through
            // checkForConsent return it and skip the form.
            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
        } else {
            extras = getNonPersonalizedAdsBundle("GDPR");
            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }
        if (isFiltered) {
            extras.putString("max_ad_content_rating", "T");
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();


        // The listener is attached after loadAd is called; it hides the banner on failure and
        // makes it visible once an ad loads.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.

                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    Log.i("admobHelper","bannerAds failed loading ERROR_CODE_INTERNAL_ERROR");
                }
                if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    Log.i("admobHelper","bannerAds failed loading ERROR_CODE_INVALID_REQUEST");
                }
                if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    Log.i("admobHelper","bannerAds failed loading ERROR_CODE_NETWORK_ERROR");
                }
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    Log.i("admobHelper","bannerAds failed loading ERROR_CODE_NO_FILL");
                } // end if errorcode == something

                // Hiding the view on any failure keeps an empty banner slot off the screen until a
                // later load succeeds.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLoaded() {
                Log.i("admobHelper","bannerAds finished loading");
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }



    /** Return auxiliary Bundle to configure non-personalized ads */
    private Bundle getNonPersonalizedAdsBundle(String type) {
        // Starts as npa, so any type other than CCPA, including GDPR, gives npa=1; CCPA switches
        // the key, so type CCPA returns a bundle holding rdp=1.
        String npaKey = "npa";

        if (type.equals("GDPR")) {
            npaKey = "npa";
        } else if (type.equals("CCPA")) {

            npaKey = "rdp";
        }

        // A new bundle on each call, so callers can add keys such as max_ad_content_rating without
        // touching other requests.
        Bundle extras = new Bundle();
        extras.putString(npaKey, "1");
        return extras;
    }

    /**
     * Casts the context to Activity, so callers must pass an Activity context; the form is skipped
     * when it is null or when that activity is already finishing.
     */
    private void showForm(Context context) {
        if (form == null) {
            Log.i("admobHelper","Consent form is null");
        }
        if (form != null) {
            Log.i("admobHelper","Showing consent form");
            if (!((Activity) context).isFinishing()) {
                form.show();
            }
        } else {
            Log.i("admobHelper","Not Showing consent form");
        }
    }

    /**
     * Shows a non-cancelable dialog whose intro names CCPA or GDPR, preselects the ads radio
     * button at the stored index and the analytics switch at its stored state, and saves both to
     * preferences when Continue is pressed. Any regulationType other than CCPA gives the GDPR
     * wording.
     */
    private void showCustomConsentDialog(Context mContext, String regulationType) {
        if (regulationType.equals("CCPA")){
            formType="California Consumer Privacy Act (CCPA)";
        } else {
            formType="European Plan Protection Regulation (GDPR)";
        }


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View dialogView = inflater.inflate(R.layout.custom_ads_consent_form, null);

        // Preferences are read each time the dialog opens, so it shows the last saved choice.
        sharedpreferences = mContext.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        isCrashReportingOn = sharedpreferences.getBoolean(analyticsReporting, true);
        AdsType = sharedpreferences.getInt(adsType, 0);

        TextView privacyLink = dialogView.findViewById(R.id.privacyLink);
        TextView intro = dialogView.findViewById(R.id.intro);
        Button button_continue = dialogView.findViewById(R.id.buttonContinue);

        SwitchCompat switchAnalytics = dialogView.findViewById(R.id.switchAnalytics);
        RadioGroup adsRadioGroup = dialogView.findViewById(R.id.adsRadioGroup);

        intro.setText("We care about your privacy and data security. We keep this app free by showing ads. In line with the new " + formType + ", we need your consent to serve tailored ads for you, Can we continue to use your data for tailored ads?");
        ((RadioButton)adsRadioGroup.getChildAt(AdsType)).setChecked(true);
        switchAnalytics.setChecked(isCrashReportingOn);


        // The switch only updates the field; nothing is written until Continue is pressed.
        switchAnalytics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCrashReportingOn = switchAnalytics.isChecked();
            }
        }); // end setOnCheckedChangeListener


        button_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedId = adsRadioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioAdButton = dialogView.findViewById(selectedId);
                // indexOfChild turns the checked button's id into its position, the same index
                // used with getChildAt when the dialog opens. Example: with the third button
                // checked, 2 is stored.
                AdsType = adsRadioGroup.indexOfChild(radioAdButton);

                // update the values
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean(analyticsReporting, isCrashReportingOn);
                editor.putInt(adsType, AdsType);
                // apply writes in the background, so the dialog can close without waiting for the
                // disk write.
                editor.apply();

                Toast.makeText(mContext, "Preferences saved", Toast.LENGTH_SHORT).show();
                // Dismissing here is the only way out, because the dialog is built non-cancelable.
                consentDialog.dismiss();
            }
        });

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                launchPrivacyPolicy(mContext);

            }
        });


        // set title
        alertDialogBuilder

                .setTitle("")
                .setCancelable(false)
                .setView(dialogView)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
        // Assigned before show so the Continue listener, which runs later, can reach it.
        consentDialog = alertDialogBuilder.create();
        consentDialog.show();
    }
    /* @ This launches an intent to view a webpage */
    private void launchPrivacyPolicy(Context mContext) {

        Uri uriUrl = Uri.parse(privacySite);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);

        // If no app can open the link, the error is logged instead of crashing the app.
        try {
            mContext.startActivity(launchBrowser);
        } catch (ActivityNotFoundException ex){
            Log.e("launch_privacy_ads",ex.getLocalizedMessage());
        }
    }
}
