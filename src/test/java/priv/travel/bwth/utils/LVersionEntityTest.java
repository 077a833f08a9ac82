/*
 * Checks that LVersionEntity.compareTo compares dot-separated parts as numbers and returns 1 when
 * the left version is higher or equal, -1 when it is lower, and 1 against null.
 */
package priv.travel.bwth.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LVersionEntityTest {

    private static int compare(String left, String right) {
        return new LVersionEntity(left).compareTo(right == null ? null : new LVersionEntity(right));
    }

    @Test
    public void higherOrEqualGiveOneLowerGivesMinusOne() {
        assertEquals(1, compare("1.2.10", "1.2.9"));
        assertEquals(1, compare("1.2.0", "1.2.0"));
        assertEquals(-1, compare("1.2.9", "1.10.0"));
        assertEquals(1, compare("1.2", "1.2.0.0"));
        assertEquals(-1, compare("1.2", "1.2.0.1"));
        assertEquals(1, compare("1.2.0", "1.2"));
        assertEquals(1, compare("1.2", null));
    }
}
