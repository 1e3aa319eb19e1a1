/*
 * Single-method callback invoked with no arguments when an animation ends.
 */
package com.melrera.suvinil.uikit.widget.suvinil_button.customViews;

@FunctionalInterface
public interface OnAnimationEndListener {
    void onAnimationEnd();
}
