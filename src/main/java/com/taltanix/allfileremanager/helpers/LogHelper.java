/*
 * Logging entry points that take a tag and a message; every body is empty, so calls produce no
 * output.
 */
package com.taltanix.allfileremanager.helpers;

public class LogHelper {

    public static void logI(String tag, String msg) {
    }

    public static void logD(String tag, String msg) {
    }

    public static void logE(String tag, String msg) {
    }
}
