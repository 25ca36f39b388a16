package com.jalnotia.learningchinese.voice;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

/**
 * A recognizer that listens for an expected text and reports to a VoiceRecognitionListener, and
 * the scoring of a result against the expected text.
 */
public abstract class BaseVoiceRecognizer {

    protected Context context;
    protected VoiceRecognitionListener listener;

    public BaseVoiceRecognizer(Context context, VoiceRecognitionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void listen(String expected);

    public abstract void stop();

    /**
     * How alike two texts are, from 0 (nothing alike) to 1 (the same text), ignoring case, spaces
     * and punctuation: 1 minus the edit distance of the two cleaned texts divided by the longer
     * length. A text that is empty once cleaned matches nothing and gives 0. For example "Ni hao!"
     * and "nihao" give 1, "你好吗" and "你好" give 0.67.
     */
    public static double similarity(String s1, String s2) {
        int[] a = normalize(s1);
        int[] b = normalize(s2);
        if (a.length == 0 || b.length == 0)
            return 0;
        return 1 - (double) levenshtein(a, b) / Math.max(a.length, b.length);
    }

    /**
     * The text's letters and digits, lower case, as code points.
     */
    private static int[] normalize(String s) {
        if (s == null)
            return new int[0];
        s = s.toLowerCase(Locale.ROOT);
        int[] codePoints = new int[s.length()];
        int count = 0;
        for (int i = 0; i < s.length(); ) {
            int codePoint = s.codePointAt(i);
            if (Character.isLetterOrDigit(codePoint))
                codePoints[count++] = codePoint;
            i += Character.charCount(codePoint);
        }
        return Arrays.copyOf(codePoints, count);
    }

    /**
     * The fewest insertions, deletions and substitutions that turn a into b.
     */
    private static int levenshtein(int[] a, int[] b) {
        int[] previous = new int[b.length + 1];
        int[] current = new int[b.length + 1];
        for (int j = 0; j <= b.length; j++)
            previous[j] = j;
        for (int i = 1; i <= a.length; i++) {
            current[0] = i;
            for (int j = 1; j <= b.length; j++) {
                int cost = a[i - 1] == b[j - 1] ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length];
    }
}
