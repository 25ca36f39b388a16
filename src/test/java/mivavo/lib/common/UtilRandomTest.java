/*
 * Checks that getRandomIndex never returns an index it was told to exclude.
 */
package mivavo.lib.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilRandomTest {

    @Test
    public void excludedIndicesAreNeverReturned() {
        // Each call has only one result it may give, so 30 repeats make a random pass by chance
        // unlikely.
        for (int i = 0; i < 30; i++) {
            assertEquals(1, UtilRandom.getRandomIndex(0, 0, 1));
            assertEquals(0, UtilRandom.getRandomIndex(2, 1, 0, 2));
            assertEquals(2, UtilRandom.getRandomIndex(3, 0, 1, 0, 3));
            assertEquals(3, UtilRandom.getRandomIndex(0, 1, 2, 0, 3));
        }
    }
}
