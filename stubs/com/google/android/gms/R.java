// Stand-in for Google Play services' R class: the plugin-list screen inflates its menu through this name, which holds
// the app's menu/plugin_menu (pinned in res/values/public.xml).
package com.google.android.gms;

public final class R {
    public static final class raw {
        public static final int gtm_analytics = 0x7f050000;
    }
}
