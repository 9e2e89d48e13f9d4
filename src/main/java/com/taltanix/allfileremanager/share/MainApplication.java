/*
 * At startup the application stores itself as a static singleton, gives AppConstants the
 * application context, and starts loading one interstitial ad. requestNewInterstitial shows that
 * ad only once loading has finished.
 */
package com.taltanix.allfileremanager.share;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taltanix.allfileremanager.Constant;
import com.taltanix.allfileremanager.helpers.AppConstants;

public class MainApplication extends Application {

    public static MainApplication instance;
    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        AppConstants.context = getApplicationContext();
        LoadAds();
    }

    public void LoadAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constant.interstitialId);
        ins_adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ins_adRequest);
    }

    /**
     * Returns true only if the ad had loaded and was shown. It returns false while the ad is still
     * loading or if loading failed, so the caller can go on without the ad.
     */
    public boolean requestNewInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }
}
