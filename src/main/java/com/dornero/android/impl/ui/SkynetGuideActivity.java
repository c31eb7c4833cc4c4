/*
 * Shows one string from GamePlugin in a view that is built in code.
 */
package com.dornero.android.impl.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dornero.android.game.GamePlugin;

/** Guide screen: the game's guide text. */
public class SkynetGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(GamePlugin.getInstance().getString("guide_text"));
        // The text is wrapped in a ScrollView so that a guide longer than the screen can be
        // scrolled; a ScrollView accepts only one child.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
