/*
 * Gives the screen width in pixels from the system display metrics, needing no Context.
 */
package com.taltanix.allfileremanager.share;

import android.content.res.Resources;

public class DisplayMetricsHandler {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
