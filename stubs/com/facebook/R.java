// Stand-in for the Facebook SDK's R class, whose style names the plugin-list screen (com.zennenex.plugin) uses as view
// ids: each constant is the id of the app's own view (res/values/public.xml pins them).
package com.facebook;

public final class R {
    public static final class style {
        /** ListView of the plugin list (id/plugin_list) */
        public static final int CardView_Dark = 0x7f040000;
        /** Bind button (id/plugin_bind) */
        public static final int CardView = 0x7f040001;
        /** Reset button (id/plugin_reset) */
        public static final int Base_CardView = 0x7f040002;
        /** A list row's plugin part (id/plugin_item) */
        public static final int CardView_Light = 0x7f040003;
        /** A row's plugin name (id/plugin_name) */
        public static final int MessengerButton_Blue_Large = 0x7f040004;
        /** A row's plugin version (id/plugin_version) */
        public static final int MessengerButton_Blue_Small = 0x7f040005;
        /** A row's empty or failure message (id/plugin_empty) */
        public static final int MessengerButton_White = 0x7f040006;
    }
}
