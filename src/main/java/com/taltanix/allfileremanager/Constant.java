/*
 * Holds static ad unit identifier strings and a contact email string that the app shares.
 */
package com.taltanix.allfileremanager;

public class Constant {

    public static String bannerId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String contactEmail = "support@mail.example";
}
