package br.com.velsaro.suvinil.utils.simulator.android.listener;

import android.animation.Animator;

/**
 * Animator.AnimatorListener with empty callbacks, so a subclass overrides only the ones it needs.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationEnd(Animator animation) { }

    @Override
    public void onAnimationCancel(Animator animation) { }

    @Override
    public void onAnimationRepeat(Animator animation) { }
}
