/*
 * Defines the notification kinds: each pairs a display label with the integer ID that NoticManager
 * uses both to post and to cancel that notification.
 */
package com.zenmeza.liufreeocrpro.Notic;

//通知枚举类
public enum NoticEnum {

    CutNotic("通知栏工具", 6001);

    private String name;
    private int noticID;

    NoticEnum(String name, int noticID) {
        this.name = name;
        this.noticID = noticID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoticID() {
        return noticID;
    }

    public void setNoticID(int noticID) {
        this.noticID = noticID;
    }
}
