/*
 * Cancels a LayoutTransition through its hidden cancel method, found once by reflection and kept
 * in sCancelMethod. A fetched flag guards the lookup, so a failed lookup is never retried and
 * later calls just skip the cancel. The other static fields hold shared state for layout
 * suppression.
 */
package android.support.transition;

import android.animation.LayoutTransition;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * State that ViewGroupUtils keeps to suppress layout before API 18: the empty layout transition
 * swapped in while suppressed, and the reflective handles on ViewGroup.mLayoutSuppressed and
 * LayoutTransition.cancel().
 */
class ViewGroupUtilsApi14 {

    static LayoutTransition sEmptyLayoutTransition;
    static Field sLayoutSuppressedField;
    static boolean sLayoutSuppressedFieldFetched;
    static Method sCancelMethod;
    static boolean sCancelMethodFetched;

    /**
     * Reflection failures are logged at info level and swallowed, so the caller gets no sign that
     * the transition was not cancelled.
     */
    static void cancelLayoutTransition(LayoutTransition transition) {
        if (!sCancelMethodFetched) {
            try {
                sCancelMethod = LayoutTransition.class.getDeclaredMethod("cancel");
                sCancelMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewGroupUtilsApi14", "Failed to access cancel method by reflection");
            }
            // This is set even when the lookup failed, so a missing method costs one lookup and
            // sCancelMethod then stays null.
            sCancelMethodFetched = true;
        }
        if (sCancelMethod != null) {
            try {
                sCancelMethod.invoke(transition);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.i("ViewGroupUtilsApi14", "Failed to invoke cancel method by reflection");
            }
        }
    }
}
