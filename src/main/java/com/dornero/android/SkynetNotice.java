/*
 * Plain announcement holder whose three public strings are filled by the caller.
 */
package com.dornero.android;

/** 一条公告 */
public class SkynetNotice {
    public String id;
    public String title;
    public String content;
}
