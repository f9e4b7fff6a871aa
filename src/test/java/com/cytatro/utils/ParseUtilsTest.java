/*
 * Checks that parseIntOrDefault accepts decimal text and falls back to the default otherwise.
 */
package com.cytatro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParseUtilsTest {

    @Test
    public void intFallsBackToTruncatedDoubleThenDefault() {
        assertEquals(5, ParseUtils.parseIntOrDefault("5.60", -1));
        // -2.9 gives -2, not -3: the decimal is truncated toward zero, not floored.
        assertEquals(-2, ParseUtils.parseIntOrDefault("-2.9", -1));
        assertEquals(-1, ParseUtils.parseIntOrDefault("five", -1));
        assertEquals(-1, ParseUtils.parseIntOrDefault(null, -1));
    }
}
