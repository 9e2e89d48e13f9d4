/*
 * Looks up ViewGroup's hidden suppressLayout(boolean) once by reflection and keeps it in
 * sSuppressLayoutMethod for later calls.
 */
package android.support.transition;

import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.Method;

/**
 * The hidden ViewGroup.suppressLayout(boolean) that ViewGroupUtils calls on API 18 and up.
 */
class ViewGroupUtilsApi18 {

    static Method sSuppressLayoutMethod;
    static boolean sSuppressLayoutMethodFetched;

    static void fetchSuppressLayoutMethod() {
        if (!sSuppressLayoutMethodFetched) {
            try {
                sSuppressLayoutMethod = ViewGroup.class.getDeclaredMethod("suppressLayout", boolean.class);
                sSuppressLayoutMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsApi18", "Failed to retrieve suppressLayout method", e);
            }
            // This is set whether or not the lookup worked, so after a failure the method stays
            // null, is not looked up again, and callers must check for null.
            sSuppressLayoutMethodFetched = true;
        }
    }
}
