package com.alex.onekey.main.dialog;

/**
 * One customer-service entry: "qq" entries carry qqNum, "wx" entries carry the WeChat id in the
 * title after "微信客服:".
 */
public class ServiceListInfo {

    public String qqNum;
    private String title;
    private int icon;
    private String desc;
    private String platform;

    public ServiceListInfo(String title, int icon, String desc) {
        this.title = title;
        this.icon = icon;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
