/*
 * Checks that PluginManager resolves the id "config" to the SkynetPlugin singleton and returns the
 * same object on a second lookup. The plugin is initialised with an application context and loaded
 * strings. findAllPlugins returns it as the only ConfigInterface plugin, and an unknown id gives
 * null.
 */
package com.s1.lib.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dornero.android.impl.SkynetPlugin;
import com.s1.lib.plugin.interfaces.ConfigInterface;
import com.talvetro.runner.TestApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void idResolvesToItsSingleInitialisedPluginAndUnknownIdToNull() throws Exception {
        TestApp.reset();
        PluginManager manager = PluginManager.getDefault(RuntimeEnvironment.getApplication());
        SkynetPlugin config = (SkynetPlugin) manager.findPlugin("config");
        assertSame(SkynetPlugin.getInstance(), config);
        // The repeated lookup returning the same object shows the manager does not build a new
        // plugin per call.
        assertSame(config, manager.findPlugin("config"));
        assertNotNull(config.getApplicationContext());
        assertNotNull("onInitialize loaded the strings", config.getString("confirm"));
        assertEquals(List.of(config), manager.findAllPlugins(ConfigInterface.class));
        assertNull(manager.findPlugin("no_such_plugin"));
    }
}
