/*
 * Read-only holder for a share link, its icon and an integer code.
 */
package com.dalvoza.lifevideo.bean;

/**
 * 分享链接和分享图标
 */
public class ShareUrl {

    private int code;
    private String url;
    private String icon;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
