/*
 * Turns layout suppression on or off for a ViewGroup, using one of two mechanisms depending on the
 * platform level. On API 18 and above it calls the platform suppressLayout method, found by
 * reflection through ViewGroupUtilsApi18. Below that it emulates suppression with layout
 * transitions. Suppressing saves the parent's transition in a view tag and installs a shared
 * transition that has no animators. Unsuppressing clears the hidden mLayoutSuppressed flag,
 * requests layout if that flag was set, and restores the saved transition. The reflected members
 * and the empty transition are cached in static fields of the helper classes.
 */
package android.support.transition;

import android.animation.LayoutTransition;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewGroupUtils {
    public static void suppressLayout(@NonNull ViewGroup parent, boolean suppress) {
        boolean layoutSuppressed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroupUtilsApi18.fetchSuppressLayoutMethod();
            // A null method means the reflective lookup failed; in that case the call does nothing
            // on these platforms.
            Method suppressLayoutMethod = ViewGroupUtilsApi18.sSuppressLayoutMethod;
            if (suppressLayoutMethod != null) {
                String message = "Error invoking suppressLayout method";
                ReflectiveOperationException error;
                try {
                    suppressLayoutMethod.invoke(parent, suppress);
                    // Returning on success skips the logging below.
                    return;
                } catch (IllegalAccessException e) {
                    error = e;
                    // Only an access failure gets this message; an exception thrown inside
                    // suppressLayout keeps the default message.
                    message = "Failed to invoke suppressLayout method";
                } catch (InvocationTargetException e) {
                    error = e;
                }
                Log.i("ViewUtilsApi18", message, error);
            }
        } else {
            // Older platforms: emulate suppression by swapping in an empty layout transition
            if (ViewGroupUtilsApi14.sEmptyLayoutTransition == null) {
                // The shared empty transition is built once, with all five animator slots cleared,
                // so installing it runs no animations.
                ViewGroupUtilsApi14.sEmptyLayoutTransition = new EmptyLayoutTransition();
                ViewGroupUtilsApi14.sEmptyLayoutTransition.setAnimator(LayoutTransition.APPEARING, null);
                ViewGroupUtilsApi14.sEmptyLayoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
                ViewGroupUtilsApi14.sEmptyLayoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
                ViewGroupUtilsApi14.sEmptyLayoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
                ViewGroupUtilsApi14.sEmptyLayoutTransition.setAnimator(LayoutTransition.CHANGING, null);
            }
            LayoutTransition transition;
            if (suppress) {
                LayoutTransition currentTransition = parent.getLayoutTransition();
                if (currentTransition != null) {
                    if (currentTransition.isRunning()) {
                        ViewGroupUtilsApi14.cancelLayoutTransition(currentTransition);
                    }
                    // Saving the empty transition itself is skipped, so a second suppress call
                    // does not overwrite the real transition saved earlier.
                    if (currentTransition != ViewGroupUtilsApi14.sEmptyLayoutTransition) {
                        parent.setTag(R.id.transition_layout_save, currentTransition);
                    }
                }
                transition = ViewGroupUtilsApi14.sEmptyLayoutTransition;
            } else {
                parent.setLayoutTransition(null);
                // The field lookup runs only once; the flag is set even when the field is missing,
                // so a failed lookup is not retried.
                if (!ViewGroupUtilsApi14.sLayoutSuppressedFieldFetched) {
                    try {
                        ViewGroupUtilsApi14.sLayoutSuppressedField = ViewGroup.class
                                .getDeclaredField("mLayoutSuppressed");
                        ViewGroupUtilsApi14.sLayoutSuppressedField.setAccessible(true);
                    } catch (NoSuchFieldException e) {
                        Log.i("ViewGroupUtilsApi14", "Failed to access mLayoutSuppressed field by reflection");
                    }
                    ViewGroupUtilsApi14.sLayoutSuppressedFieldFetched = true;
                }
                Field layoutSuppressedField = ViewGroupUtilsApi14.sLayoutSuppressedField;
                if (layoutSuppressedField != null) {
                    try {
                        layoutSuppressed = layoutSuppressedField.getBoolean(parent);
                        // When the flag was set, it is cleared here and the requestLayout below
                        // runs any layout that was held back.
                        if (layoutSuppressed) {
                            ViewGroupUtilsApi14.sLayoutSuppressedField.setBoolean(parent, false);
                        }
                    } catch (IllegalAccessException e) {
                        Log.i("ViewGroupUtilsApi14", "Failed to get mLayoutSuppressed field by reflection");
                    }
                }
                if (layoutSuppressed) {
                    parent.requestLayout();
                }
                // With nothing saved, the parent keeps the null transition set above.
                transition = (LayoutTransition) parent.getTag(R.id.transition_layout_save);
                if (transition == null) {
                    return;
                }
                // The tag is cleared so a later unsuppress cannot install the same transition
                // again.
                parent.setTag(R.id.transition_layout_save, null);
            }
            parent.setLayoutTransition(transition);
        }
    }
}
