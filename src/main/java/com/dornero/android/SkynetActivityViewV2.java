/*
 * toJson includes total because Gson serializes the runtime class.
 */
package com.dornero.android;

/** 第二版活动列表，另带总数 */
public class SkynetActivityViewV2 extends SkynetActivityView {
    public int total;
}
