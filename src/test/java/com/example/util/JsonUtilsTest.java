/*
 * Checks the count abbreviations of JsonUtils.Format, and that getJSONString returns a response
 * body for a known API request and null for a request it can't serve.
 */
package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import videoapi.StubVideoApi;

public class JsonUtilsTest {

    @Test
    public void formatKeepsSmallCountsAndShortensLargeOnesWithoutRoundingUp() {
        int[] counts = {0, 999, 1000, 1500, 999999, 1000000, 2500000, 1771652, Integer.MAX_VALUE};
        // Shortening cuts to one decimal without rounding and drops a ".0". For example, 999999
        // gives 999.9K rather than 1000K, 1771652 gives 1.7M, 1000 gives 1K, and Integer.MAX_VALUE
        // (2147483647) gives 2.1B.
        String[] shown = {"0", "999", "1K", "1.5K", "999.9K", "1M", "2.5M", "1.7M", "2.1B"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(shown[i], JsonUtils.Format(counts[i]));
        }
    }

    @Test
    public void getJSONStringGivesTheBodyOrNull() throws Exception {
        // The API must be serving before the requests below are made.
        StubVideoApi.start();
        assertTrue(JsonUtils.getJSONString("http://media.example/api.php").startsWith("{\"HD_VIDEO\":[{"));
        // An unknown query and an image request both yield null rather than throwing.
        assertNull(JsonUtils.getJSONString("http://media.example/api.php?unknown"));
        assertNull(JsonUtils.getJSONString("http://img.youtube.com/vi/x/hqdefault.jpg"));
    }
}
