/*
 * Checks that ResourceManager takes confirm from the string-en_US values under the US locale and
 * from the plain string folder under other locales. confirmIn builds a new manager after changing
 * the default locale, so each load sees that locale.
 */
package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    /**
     * Captured when the test instance is built and restored after each test, so the changed
     * default does not leak into other tests.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    private static String confirmIn(Locale locale) {
        Locale.setDefault(locale);
        ResourceManager resources = new ResourceManager(RuntimeEnvironment.getApplication());
        resources.addResources("skynet/init", "string", new String[] {"values.xml"});
        resources.addResources("skynet/init", "string-en_US", new String[] {"values.xml"});
        resources.load();
        return resources.getString("confirm");
    }

    @Test
    public void localeStringWinsAndOtherLocalesFallBackToTheDefaultFile() {
        assertEquals("OK", confirmIn(Locale.US));
        // No French folder is registered, so under Locale.FRANCE the value comes from the default
        // string file.
        assertEquals("确定", confirmIn(Locale.FRANCE));
    }
}
