/*
 * Formats a byte count as a short size string in B, KB, MB or GB.
 */
package com.taltanix.allfileremanager.utils;

import java.text.DecimalFormat;

public class Utility {

    public static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String bytes2String(long sizeInBytes) {
        double size = sizeInBytes;
        int unit = 0;
        // Divides by 1024 until the size is under 1024 or GB is reached, so 2048 gives "2 KB" and
        // 1536 gives "1.5 KB".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(size) + " " + UNITS[unit];
    }
}
