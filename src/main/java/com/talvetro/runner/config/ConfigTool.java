package com.talvetro.runner.config;

import android.content.Context;

import com.talvetro.runner.FileManager;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * The game's key/value settings (assets/game_config.properties) and its text files.
 */
public class ConfigTool {
    private static final String CONFIG_FILE = "game_config.properties";
    private static final ConfigTool INSTANCE = new ConfigTool();
    private Properties config;

    public static ConfigTool getInstance() {
        return INSTANCE;
    }

    /** The setting's value, "" when it is not set. */
    public synchronized String GetConfigData(String key) {
        if (config == null) {
            config = new Properties();
            try {
                config.load(new StringReader(ReadText(UnityPlayer.currentActivity, CONFIG_FILE)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return config.getProperty(key, "");
    }

    /** The text file, "" when it is missing. */
    public String ReadText(Context context, String name) {
        String text = FileManager.GetInstance().GetText(context, name);
        return text == null ? "" : text;
    }
}
