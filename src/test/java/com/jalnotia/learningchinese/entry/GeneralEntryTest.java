/*
 * Checks that getPercent is the score as a share of 300, truncated and capped at 100: 200 gives
 * 66, 450 gives 100.
 */
package com.jalnotia.learningchinese.entry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeneralEntryTest {

    @Test
    public void percentIsOfThreeHundredPointsCappedAtHundred() {
        int[][] scoreAndPercent = {{0, 0}, {150, 50}, {200, 66}, {300, 100}, {450, 100}};
        for (int[] pair : scoreAndPercent) {
            GeneralEntry entry = new GeneralEntry();
            entry.setScore(pair[0]);
            assertEquals(pair[1], entry.getPercent());
        }
    }
}
