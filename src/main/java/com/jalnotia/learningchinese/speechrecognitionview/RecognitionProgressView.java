package com.jalnotia.learningchinese.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of coloured bars that shows a SpeechRecognizer at work. The view listens to the recogniser
 * itself and passes every event on to the listener given with setRecognitionListener. While
 * playing, the bars bob gently when idle, stretch with the sound level while speech is heard, and
 * turn round in a circle between the end of speech and the result.
 */
public class RecognitionProgressView extends View implements RecognitionListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_SPEECH = 1;
    private static final int STATE_THINKING = 2;
    /** The usual range of onRmsChanged's level, in dB. */
    private static final float RMS_MIN = -2f;
    private static final float RMS_MAX = 10f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    private RecognitionListener recognitionListener;
    private int[] colors;
    private float[] barMaxHeights;
    private float circleRadius;
    private float spacing;
    private float idleStateAmplitude;
    private float rotationRadius;

    private int state = STATE_IDLE;
    private float rmsLevel;
    private boolean isPlaying;
    private long startTime;

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Makes this view the recogniser's listener.
     */
    public void setSpeechRecognizer(SpeechRecognizer speechRecognizer) {
        speechRecognizer.setRecognitionListener(this);
    }

    /**
     * The listener that receives the recogniser's events after this view.
     */
    public void setRecognitionListener(RecognitionListener recognitionListener) {
        this.recognitionListener = recognitionListener;
    }

    /**
     * One bar per colour.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /**
     * The height of each bar at full sound level.
     */
    public void setBarMaxHeightsInDp(int[] heights) {
        barMaxHeights = new float[heights.length];
        for (int i = 0; i < heights.length; i++) {
            barMaxHeights[i] = heights[i] * density;
        }
        invalidate();
    }

    /**
     * Half a bar's width; a bar at rest is a dot of this radius.
     */
    public void setCircleRadiusInDp(int radius) {
        circleRadius = radius * density;
        invalidate();
    }

    public void setSpacingInDp(int spacing) {
        this.spacing = spacing * density;
        invalidate();
    }

    /**
     * How far the dots bob up and down while idle.
     */
    public void setIdleStateAmplitudeInDp(int amplitude) {
        idleStateAmplitude = amplitude * density;
    }

    /**
     * The radius of the circle the dots turn on after the end of speech.
     */
    public void setRotationRadiusInDp(int radius) {
        rotationRadius = radius * density;
    }

    /**
     * Starts animating, from the idle state.
     */
    public void play() {
        isPlaying = true;
        state = STATE_IDLE;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * Stops animating and shows the dots at rest.
     */
    public void stop() {
        isPlaying = false;
        state = STATE_IDLE;
        rmsLevel = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors == null)
            return;
        int count = colors.length;
        float barWidth = circleRadius * 2;
        float left = (getWidth() - (count * barWidth + (count - 1) * spacing)) / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        long time = SystemClock.uptimeMillis() - startTime;

        for (int i = 0; i < count; i++) {
            paint.setColor(colors[i]);
            if (isPlaying && state == STATE_THINKING) {
                double angle = time / 200.0 + 2 * Math.PI * i / count;
                canvas.drawCircle(centerX + rotationRadius * (float) Math.cos(angle),
                        centerY + rotationRadius * (float) Math.sin(angle), circleRadius, paint);
                continue;
            }
            float height = barWidth;
            float offset = 0;
            if (isPlaying && state == STATE_SPEECH) {
                if (barMaxHeights != null && i < barMaxHeights.length)
                    height = Math.max(barWidth, barMaxHeights[i] * rmsLevel);
            } else if (isPlaying) {
                offset = idleStateAmplitude * (float) Math.sin(time / 150.0 + i);
            }
            float x = left + i * (barWidth + spacing);
            rect.set(x, centerY - height / 2 + offset, x + barWidth, centerY + height / 2 + offset);
            canvas.drawRoundRect(rect, circleRadius, circleRadius, paint);
        }

        if (isPlaying)
            postInvalidateOnAnimation();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (recognitionListener != null)
            recognitionListener.onReadyForSpeech(params);
    }

    @Override
    public void onBeginningOfSpeech() {
        state = STATE_SPEECH;
        if (recognitionListener != null)
            recognitionListener.onBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        rmsLevel = Math.max(0f, Math.min(1f, (rmsdB - RMS_MIN) / (RMS_MAX - RMS_MIN)));
        if (recognitionListener != null)
            recognitionListener.onRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (recognitionListener != null)
            recognitionListener.onBufferReceived(buffer);
    }

    @Override
    public void onEndOfSpeech() {
        state = STATE_THINKING;
        if (recognitionListener != null)
            recognitionListener.onEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        state = STATE_IDLE;
        if (recognitionListener != null)
            recognitionListener.onError(error);
    }

    @Override
    public void onResults(Bundle results) {
        state = STATE_IDLE;
        if (recognitionListener != null)
            recognitionListener.onResults(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (recognitionListener != null)
            recognitionListener.onPartialResults(partialResults);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (recognitionListener != null)
            recognitionListener.onEvent(eventType, params);
    }
}
