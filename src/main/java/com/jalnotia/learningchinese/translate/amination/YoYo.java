/*
 * Each call builds and starts one new ObjectAnimator. with records the technique, duration stores
 * the length, and playOn turns the technique into a property and a value range.
 */
package com.jalnotia.learningchinese.translate.amination;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Plays a Techniques animation on a view: YoYo.with(technique).duration(ms).playOn(view).
 * Fading changes only the alpha; the view's visibility stays as it is.
 */
public class YoYo {

    public static AnimationComposer with(Techniques techniques) {
        return new AnimationComposer(techniques);
    }

    public static class AnimationComposer {
        private final Techniques techniques;
        /**
         * Stays 0 unless duration is called, so playOn then starts the animator with a length of
         * 0.
         */
        private long duration;

        private AnimationComposer(Techniques techniques) {
            this.techniques = techniques;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public void playOn(View target) {
            ObjectAnimator animator;
            switch (techniques) {
                case FadeIn:
                    // Starts from alpha 0 whatever the current alpha is, so a view already shown
                    // drops to transparent first.
                    animator = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
                    break;
                case FadeOut:
                    animator = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f);
                    break;
                // Rotate lands here and always starts from 0 degrees, so a view that is already
                // turned snaps to 0 before spinning.
                default:
                    animator = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 360f);
                    break;
            }
            animator.setDuration(duration);
            animator.start();
        }
    }
}
