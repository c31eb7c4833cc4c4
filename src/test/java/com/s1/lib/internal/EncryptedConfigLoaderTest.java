/*
 * Checks that the config loader reads channel_id from the app's config as "1000". It answers an
 * empty string, not null, for a key it does not have.
 */
package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedConfigLoaderTest {

    @Test
    public void readsPlainJsonConfigAndGivesEmptyForMissingKey() {
        EncryptedConfigLoader loader = EncryptedConfigLoader.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1000", loader.getValue("channel_id"));
        assertEquals("", loader.getValue("no_such_key"));
    }
}
