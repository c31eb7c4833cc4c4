// Stand-in for the Facebook Audience Network SDK's R class: the plugin-list screen sets its layout through this name,
// which holds the app's layout/plugin_list (pinned in res/values/public.xml).
package com.facebook.ads;

public final class R {
    public static final class mipmap {
        public static final int ic_ad_choices = 0x7f030000;
    }
}
