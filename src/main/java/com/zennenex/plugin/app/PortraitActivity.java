package com.zennenex.plugin.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennenex.plugin.app.loader.PluginClassLoader;
import com.zennenex.plugin.model.PluginInfo;

/**
 * Hosts a plugin's entry screen (extras "_plugin", "_entry", and "_apk" when the plugin has its own apk): the entry
 * class, a View taking a Context, is loaded from the plugin's apk or from the app and shown. An entry that cannot be
 * loaded leaves a message naming it.
 */
public class PortraitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginInfo plugin = (PluginInfo) getIntent().getSerializableExtra("_plugin");
        String entry = getIntent().getStringExtra("_entry");
        ClassLoader loader = getIntent().hasExtra("_apk") ? PluginClassLoader.forPlugin(plugin) : getClassLoader();
        try {
            setContentView((View) loader.loadClass(entry).getConstructor(android.content.Context.class).newInstance(this));
        } catch (Exception e) {
            TextView message = new TextView(this);
            message.setText("cannot open " + entry + ": " + e);
            setContentView(message);
        }
    }
}
