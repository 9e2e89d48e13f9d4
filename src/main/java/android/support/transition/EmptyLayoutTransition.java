package android.support.transition;

import android.animation.LayoutTransition;

/**
 * The empty layout transition that ViewGroupUtils sets while layout is suppressed: it runs no
 * animation and always reports a layout change, so the ViewGroup holds its layout meanwhile.
 */
class EmptyLayoutTransition extends LayoutTransition {

    @Override
    public boolean isChangingLayout() {
        // ViewGroup.layout() defers layout while its transition reports a change in progress.
        return true;
    }
}
