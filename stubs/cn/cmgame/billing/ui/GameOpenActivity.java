// Stand-in for the opening screen of China Mobile's game billing SDK (the launcher hands over to it with config pay =
// cm), which is not rebuilt: a plain screen with the game's name for a moment, then the game activity named by the
// string g_class_name.
package cn.cmgame.billing.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class GameOpenActivity extends Activity {
    static final long SHOW_TIME_MS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        name.setGravity(Gravity.CENTER);
        name.setTextColor(Color.WHITE);
        name.setBackgroundColor(Color.rgb(0, 90, 160));
        setContentView(name);
        new Thread(() -> {
            try {
                Thread.sleep(SHOW_TIME_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            runOnUiThread(this::startGame);
        }).start();
    }

    private void startGame() {
        startActivity(new Intent().setClassName(this,
                getString(getResources().getIdentifier("g_class_name", "string", getPackageName()))));
        finish();
    }
}
