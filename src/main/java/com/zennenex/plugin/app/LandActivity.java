package com.zennenex.plugin.app;

/** Hosts a landscape plugin's entry screen, as PortraitActivity does (the manifest fixes the orientation). */
public class LandActivity extends PortraitActivity {
}
