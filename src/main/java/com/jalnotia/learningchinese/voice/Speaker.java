package com.jalnotia.learningchinese.voice;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The round speaker button of the test screen: hidden until a speaking question shows it, it
 * rises while listening and grows with the sound level.
 */
public class Speaker {

    private View view;
    private boolean isVoicing = false;

    public Speaker(Activity activity, View view) {
        this.view = view;
    }

    /**
     * Paints the button as a circle of the color.
     */
    public void setColorDefault(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        view.setBackground(background);
    }

    public boolean isVoicing() {
        return isVoicing;
    }

    public void setVoicing(boolean voicing) {
        isVoicing = voicing;
    }

    /**
     * Fades the button in at its resting place.
     */
    public void show() {
        view.animate().cancel();
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1).setDuration(300).start();
    }

    /**
     * Grows the button with the sound level: -2.5 or less is its own size, 10 or more one and a
     * half times it.
     */
    public void update(double level) {
        float fraction = (float) Math.max(0, Math.min(1, (level + 2.5) / 12.5));
        float scale = 1 + fraction * 0.5f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
    }

    /**
     * Ends listening: the button goes back to its own size.
     */
    public void stop() {
        isVoicing = false;
        view.animate().scaleX(1).scaleY(1).setDuration(100).start();
    }

    /**
     * Raises the button by its height, over duration ms.
     */
    public void moveUp(int duration) {
        view.animate().translationY(-view.getHeight()).setDuration(duration).start();
    }

    /**
     * Brings the button back to its resting place, over duration ms.
     */
    public void moveDown(int duration) {
        view.animate().translationY(0).scaleX(1).scaleY(1).setDuration(duration).start();
    }

    /**
     * Ends listening and fades the button out over duration ms, then hides it.
     */
    public void hideAnimation(int duration) {
        isVoicing = false;
        view.animate().cancel();
        view.animate().alpha(0).translationY(0).scaleX(1).scaleY(1).setDuration(duration)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    /**
     * Hides the button after the system speech screen has answered; the button never rose then.
     */
    public void hideAnimationForGgSpeak(int duration) {
        hideAnimation(duration);
    }
}
