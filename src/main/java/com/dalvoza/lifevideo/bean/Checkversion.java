/*
 * Holds the version-check record: app id, title, version name, internal version, description,
 * platform, download address and force-update flag. Each field is a private String with a matching
 * getter and setter, and nothing here compares or validates the values.
 */
package com.dalvoza.lifevideo.bean;

/**
 * 检测版本
 */
public class Checkversion {
    private String appid;
    private String title;
    private String version;
    /**
     * Kept as a String like every other field, so a caller comparing versions must parse it to a
     * number first; a missing or non-numeric value fails at that point, not here.
     */
    private String intversion;
    private String desc;
    private String platform;
    private String downloadurl;
    /**
     * Also a String, so callers decide which text means an update is forced.
     */
    private String forceupdate;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIntversion() {
        return intversion;
    }

    public void setIntversion(String intversion) {
        this.intversion = intversion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }
}
