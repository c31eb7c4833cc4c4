/*
 * Checks that a cached response is returned while fresh and is gone once its lifetime has passed.
 */
package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talvetro.runner.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseCacheTest {

    @Test
    public void valueLastsUntilItsTimeRunsOut() throws Exception {
        TestApp.reset();
        ResponseCache cache = ResponseCache.getInstance();
        // The lifetime 1 is in seconds, as the 1100 ms sleep shows: one second plus a 100 ms
        // margin before the entry must read null.
        cache.put("version/checkupdate", "{\"is_latest\":true}", 1);
        assertEquals("{\"is_latest\":true}", cache.get("version/checkupdate"));
        Thread.sleep(1100);
        assertNull(cache.get("version/checkupdate"));
    }
}
