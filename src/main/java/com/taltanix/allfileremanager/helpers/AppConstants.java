/*
 * Holds one application-wide Context in a public static field.
 */
package com.taltanix.allfileremanager.helpers;

import android.content.Context;

public class AppConstants {
    public static Context context;

}
