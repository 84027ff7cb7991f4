package app.ui.list3;

import android.view.animation.Animation;

/**
 * Animation listener for callers that only act when an animation ends.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    /**
     * Subclasses only implement onAnimationEnd; start and repeat do nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
